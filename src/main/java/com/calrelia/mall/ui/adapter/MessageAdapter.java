/*
 * Shows a caller-owned list of messages as rows with a name, a time, and either the message body
 * or a look link. The body is rendered only for type "1". For other types the body is hidden and
 * lookTv is shown. As in the other BaseAdapters here, a ViewHolder kept in the row tag spares
 * repeated findViewById calls.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.MessageBean;
import com.calrelia.mall.utils.GlideLoadUtils;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
    private ArrayList<MessageBean> beans;
    private LayoutInflater inflater;
    private GlideLoadUtils utils;
    private Activity context;

    public MessageAdapter(Activity context, ArrayList<MessageBean> beans) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.beans = beans;
        utils = new GlideLoadUtils(context);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not tied to a particular message.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Children are looked up only when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_message, null);
            holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
            holder.lookTv = (TextView) convertView.findViewById(R.id.lookTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MessageBean bean = beans.get(position);
        holder.nameTv.setText(bean.getName());
        holder.timeTv.setText(bean.getCreate_at());

        // This calls equals on the bean's value, so type must be non-null. Both views have their
        // visibility set in each branch because a recycled row may have shown the other kind of
        // message.
        if (bean.getType().equals("1")) {
            // The content is parsed as HTML, so tags in it are rendered as formatting and not
            // shown as text.
            holder.contentTv.setText(Html.fromHtml(bean.getContent()));
            holder.contentTv.setVisibility(View.VISIBLE);
            holder.lookTv.setVisibility(View.GONE);
        } else {
            holder.lookTv.setVisibility(View.VISIBLE);
            holder.contentTv.setVisibility(View.GONE);
        }


        holder.lookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView timeTv, nameTv, contentTv, lookTv;
    }
}

/*
 * Renders a list of category names and highlights the one whose isCheck flag is set, using larger
 * bold text and a colored background. Taps report the row position through OperateIF.choice. The
 * adapter never changes isCheck itself, so a row's highlight changes only after the caller updates
 * the beans and the list is redrawn. Rows are recycled through a ViewHolder in the tag.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrelia.mall.CateBean;
import com.calrelia.mall.R;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class CateAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<CateBean> goodsBeans;
    LayoutInflater inflater;
    private GlideLoadUtils utils;
    private OperateIF operateIF;

    public CateAdapter(Activity context, ArrayList<CateBean> goodsBeans, OperateIF operateIF) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        utils = new GlideLoadUtils(context);
        this.goodsBeans = goodsBeans;
        this.operateIF = operateIF;
    }

    @Override
    public int getCount() {
        return goodsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_cate_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CateBean bean = goodsBeans.get(position);
        holder.text.setText(bean.getName());
        holder.text.setTypeface(TypeFaceUtil.getTypeFaceQuJian());
        // Both branches set size, style and background, so a recycled row never keeps the look of
        // the row it showed before.
        if (bean.isCheck){
            // A selected row uses 14dip bold text on the qujian_c color.
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            holder.text.setTypeface(TypeFaceUtil.getTypeFaceQuJian(), Typeface.BOLD);
            holder.text.setBackgroundResource(R.color.qujian_c);

        }else{
            // An unselected row uses 12dip normal-weight text on a transparent background.
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            holder.text.setTypeface(TypeFaceUtil.getTypeFaceQuJian(), Typeface.NORMAL);
            holder.text.setBackgroundResource(R.color.transparent);
        }
        // The listener is rebound on every call so a recycled row reports its current position.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operateIF.choice(position);
            }
        });
        return convertView;
    }
    class ViewHolder{
        TextView text;
    }

    public interface OperateIF{
        void choice(int pos);//选中
    }
}

/*
 * Builds an expandable question list in which each row shows a title, and its HTML-parsed answer
 * appears below only while the bean's isChoice flag is set. Tapping a row flips that flag on the
 * bean and redraws the whole list. Because the state lives in the beans, it survives scrolling and
 * view recycling. Rows open and close independently, so opening one does not close the others.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.QuestionBean;
import com.calrelia.mall.utils.GlideLoadUtils;

import java.util.ArrayList;

public class QuestionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity context;
    private ArrayList<QuestionBean> beans;
    private GlideLoadUtils utils;

    public QuestionAdapter(Activity context, ArrayList<QuestionBean> beans) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.beans = beans;
        utils = new GlideLoadUtils(context);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The holder is kept in the view's tag, so findViewById runs only when a row is inflated.
        if (null == view) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_question, null);
            holder.nameTv = view.findViewById(R.id.nameTv);
            holder.arrowIv = view.findViewById(R.id.arrowIv);
            holder.contentTv = view.findViewById(R.id.contentTv);
            holder.layout = view.findViewById(R.id.layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final QuestionBean bean = beans.get(i);
        holder.nameTv.setText(bean.getProblem_title());
        // The content is run through Html.fromHtml on every bind, even while the answer is hidden.
        holder.contentTv.setText(Html.fromHtml(bean.getContent()));
        // isChoice drives both the arrow and the answer's visibility: true shows the up arrow and
        // the expanded text, false the down arrow and nothing below.
        if (bean.isChoice) {
            holder.arrowIv.setImageResource(R.mipmap.arrow_up);
            holder.contentTv.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIv.setImageResource(R.mipmap.arrow_down);
            holder.contentTv.setVisibility(View.GONE);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is toggled on the bean rather than on the view, so notifyDataSetChanged
                // rebinds every row from its own flag and the tapped row now takes the other
                // branch.
                bean.isChoice = !bean.isChoice;
                notifyDataSetChanged();
            }
        });
        return view;
    }

    private class ViewHolder {
        TextView nameTv, contentTv;
        ImageView arrowIv;
        View layout;
    }
}

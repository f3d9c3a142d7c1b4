/*
 * Renders FeedbackTypeBean entries as a grid of selectable labels, styled by each bean's isChoice
 * flag. A tap on a cell hands its position to the listener given through setOnItemClickListener.
 * Nothing here changes isChoice. A tap therefore changes a label's look only if the listener's
 * code updates the flags and the adapter is redrawn.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.FeedbackTypeBean;

import java.util.ArrayList;

public class FeedbackFenLeiGridViewAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater inflater;

    private ArrayList<FeedbackTypeBean> beans;
    /**
     * Optional callback; while it is null, taps on cells are ignored.
     */
    private OnItemClickListener listener;

    public FeedbackFenLeiGridViewAdapter(Activity context, ArrayList<FeedbackTypeBean> beans) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.beans = beans;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a new cell is inflated and its holder is stored as the tag;
        // otherwise the recycled cell's holder is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_feedback_fenlei, null);
            viewHolder.tv = convertView.findViewById(R.id.tv);
            viewHolder.ll_layout = convertView.findViewById(R.id.ll_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FeedbackTypeBean bean = beans.get(position);
        viewHolder.tv.setText(bean.getCate_name());
        // Both branches set the background and the text color, so a recycled cell never keeps the
        // styling of the bean it showed before.
        if (bean.isChoice) {
            viewHolder.tv.setBackgroundResource(R.drawable.bg_orange_orangeborder_4);
            viewHolder.tv.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            viewHolder.tv.setBackgroundResource(R.drawable.bg_gray_4);
            viewHolder.tv.setTextColor(context.getResources().getColor(R.color.gray_d));
        }

        // A new click listener is attached on every bind, so the captured position always matches
        // the bean the recycled cell now shows.
        viewHolder.ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after the cells were
                // drawn still receives taps.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        View ll_layout;
        TextView tv;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}

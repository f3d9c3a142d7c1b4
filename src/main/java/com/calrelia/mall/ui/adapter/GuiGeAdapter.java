/*
 * Shows one row per GuiGeBean group: the group name in nameTv and the group's GuiGeChildBean
 * entries as tags in a FlowTag, inflated from adapter_guige. Rows are recycled through a
 * ViewHolder stored in the view's tag. On each bind, a tag listener is attached that turns a
 * tapped tag position into the matching child. It then passes the group and child to the OperateIF
 * supplied at construction.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.GuiGeBean;
import com.calrelia.mall.bean.GuiGeChildBean;
import com.calrelia.mall.ui.view.FlowTag;
import com.calrelia.mall.utils.GlideLoadUtils;

import java.util.ArrayList;

public class GuiGeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity context;
    /**
     * Assigned the caller's list in the constructor; getCount, getItem and getView read it without
     * copying.
     */
    private ArrayList<GuiGeBean> beans = new ArrayList<>();
    private GlideLoadUtils utils;
    /**
     * 上次点击的时间
     */
    private long lastClickTime = 0;
    /**
     * 最小点击间隔时间;毫秒
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    public GuiGeAdapter(Activity context, ArrayList<GuiGeBean> beans,OperateIF operateIF) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.beans = beans;
        this.operateIF = operateIF;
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
    /**
     * Invoked on each tag tap with no null check, so the constructor must receive a non-null
     * OperateIF.
     */
    private OperateIF operateIF;
    public interface OperateIF {
        public void choice(GuiGeBean bean, GuiGeChildBean child);
    }
    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // With no recycled view, a new row is inflated and its two child views are cached in the
        // tag for reuse.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_guige, null);
            holder.nameTv = convertView.findViewById(R.id.nameTv);
            holder.flowTag = convertView.findViewById(R.id.flowTag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GuiGeBean bean = beans.get(i);
        holder.nameTv.setText(bean.getName());
        String[] names = new String[bean.getList().size()];
        for (int j = 0; j < bean.getList().size(); j++) {
            names[j] = bean.getList().get(j).getName();
        }
        // The child beans go into the FlowTag as tags in their list order, so tag positions line
        // up with list indexes.
        holder.flowTag.setTags(bean.getList().toArray());
        // Replaced on every bind so that a recycled row never reports the group it showed before.
        // For example, tapping the third tag of group i sends group i and its child at index 2.
        holder.flowTag.setOnTagClickListener(new FlowTag.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                operateIF.choice(bean, bean.getList().get(position));
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView nameTv;
        FlowTag flowTag;
    }
}

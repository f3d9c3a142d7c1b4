/*
 * Renders sub-category entries, each with a cover image and a name, styled like the parent
 * category list. The entry whose isCheck is set gets 14dip bold text on the qujian_c background,
 * and the others get 12dip normal text on transparent. Tapping anywhere in an entry's ll_layout
 * reports its position through OperateIF.choice. The adapter only reads isCheck, so the caller
 * must change the flags and refresh the list for the highlight to move; rows are recycled through
 * a ViewHolder in the tag.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelia.mall.CateBean;
import com.calrelia.mall.R;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class CateChildAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<CateBean> goodsBeans;
    LayoutInflater inflater;
    private GlideLoadUtils utils;
    private OperateIF operateIF;

    public CateChildAdapter(Activity context, ArrayList<CateBean> goodsBeans, OperateIF operateIF) {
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
            convertView = inflater.inflate(R.layout.adapter_cate_child_item, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            // Kept as a plain View because it is used only for tap handling.
            holder.ll_layout = (View) convertView.findViewById(R.id.ll_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CateBean bean = goodsBeans.get(position);
        holder.text.setText(bean.getName());
        holder.text.setTypeface(TypeFaceUtil.getTypeFaceQuJian());
        // Every style attribute is set in both branches so recycled rows do not carry over a
        // previous selection.
        if (bean.isCheck){
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            holder.text.setTypeface(TypeFaceUtil.getTypeFaceQuJian(), Typeface.BOLD);
            holder.text.setBackgroundResource(R.color.qujian_c);

        }else{
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            holder.text.setTypeface(TypeFaceUtil.getTypeFaceQuJian(), Typeface.NORMAL);
            holder.text.setBackgroundResource(R.color.transparent);
        }
        // The cover is loaded on each bind so a recycled row replaces the image left from its
        // earlier position.
        new GlideLoadUtils(context).loadImage(bean.getCover(), holder.iv,false);

        // The whole ll_layout container is the tap target, not just the text. It is rebound on
        // each call so the captured position stays current.
        holder.ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operateIF.choice(position);
            }
        });
        return convertView;
    }
    class ViewHolder{
        ImageView iv;
        TextView text;
        View ll_layout;
    }

    public interface OperateIF{
        void choice(int pos);//选中
    }
}

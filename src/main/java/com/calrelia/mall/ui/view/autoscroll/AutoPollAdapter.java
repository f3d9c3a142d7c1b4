/*
 * Feeds an endlessly scrolling list built from a list of BoxDanmuBean entries. getItemCount
 * reports Integer.MAX_VALUE and onBindViewHolder wraps the position with a modulo, so the entries
 * repeat in order. Each row shows two circular images and the phone and description joined into
 * one string. The constructor keeps the caller's list by reference, so later changes to that list
 * show on later binds.
 */
package com.calrelia.mall.ui.view.autoscroll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxDanmuBean;
import com.calrelia.mall.utils.GlideLoadUtils;

import java.util.List;

public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.BaseViewHolder> {

    private final    Context             mContext;
    private final    List<BoxDanmuBean>  mData;
    private GlideLoadUtils utils;
    private          DanmuClickListener  danmuClickListener;

    public AutoPollAdapter(Context context, List<BoxDanmuBean> data,DanmuClickListener danmuClickListener) {
        this.mContext = context;
        this.mData = data;
        utils=new GlideLoadUtils(context);
        this.danmuClickListener = danmuClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.auto_list_item, viewGroup, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        // This guards the modulo below, since i % 0 would throw an ArithmeticException, and it
        // leaves the row unbound. With 5 entries, position 12 shows entry 2 (12 % 5).
        if (mData.size() == 0) return;
        BoxDanmuBean data = mData.get(i % mData.size());
        utils.loadCircularImage(data.getHeadimg(),R.mipmap.default_headimg,R.mipmap.default_headimg, baseViewHolder.iv);
        utils.loadCircularImage(data.getGoods_cover(),R.mipmap.default_headimg,R.mipmap.default_headimg, baseViewHolder.iv2);
        baseViewHolder.content.setText(data.getIphone()+data.getDescribe());
    }

    @Override
    public int getItemCount() {
        // This is an endless count so auto-scrolling never reaches the end. The real content comes
        // from the wrapping in onBindViewHolder.
        return Integer.MAX_VALUE;
    }


    /**
     * Caches a row's views, looked up once when the row is inflated.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        View layout;
        TextView content;
        ImageView iv;
        ImageView iv2;

        public BaseViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            content = itemView.findViewById(R.id.content);
            iv = itemView.findViewById(R.id.iv);
            iv2 = itemView.findViewById(R.id.iv2);
        }
    }

    public interface DanmuClickListener {
        void onDanmuClickListener(long boxId);
    }

}

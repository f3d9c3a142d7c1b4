/*
 * Binds a RecyclerView of box listings, where each entry is either an advertisement image or a
 * product card with name, subheading, tip text, price range, price and draw count.
 * onBindViewHolder passes the bean at a position to MyViewHolder.setData. setData picks the branch
 * from the bean's data_type and loads images through one GlideLoadUtils built in the constructor.
 * Taps on a card are forwarded by position to the OnItemClickListener that was set last; if none
 * is set, taps do nothing.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxBean;
import com.calrelia.mall.ui.view.CustomRoundAngleImageView;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class BoxAdapter extends RecyclerView.Adapter<BoxAdapter.MyViewHolder> {
    private ArrayList<BoxBean> list;
    /**
     * Read when the tap happens, not when the row is bound, so a listener set after rows are bound
     * still receives taps.
     */
    public OnItemClickListener listener;
    private Activity context;
    private GlideLoadUtils utils;
    public BoxAdapter(Activity context, ArrayList<BoxBean> list) {
        this.context = context;
        this.list= list;
        this.utils = new GlideLoadUtils(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        MyViewHolder itemHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_box_item,null));
        return itemHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int i) {
        //绘制内容
        viewHolder.setData(list.get(i),i);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Base holder whose setData does nothing; MyViewHolder overrides it to bind a BoxBean.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder{
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
        void setData(Object info,int position){

        }
    }


    class MyViewHolder extends BaseViewHolder{

        LinearLayout rl_layout;
        LinearLayout ll_layout;
        ImageView adIv;
        TextView tv_price1;
        TextView moneyAreaTv;
        TextView tv_name;
        TextView tv_content;
        TextView jiazhiTipTv;
        TextView tv_price2;
        CustomRoundAngleImageView iv_goods_img;



        public MyViewHolder(@NonNull View view) {
            super(view);
            rl_layout = view.findViewById(R.id.rl_layout);
            ll_layout = view.findViewById(R.id.ll_layout);
            adIv = (ImageView) view.findViewById(R.id.adIv);
            tv_price1 = view.findViewById(R.id.tv_price1);
            moneyAreaTv = view.findViewById(R.id.moneyAreaTv);
            tv_name = view.findViewById(R.id.tv_name);
            tv_content = view.findViewById(R.id.tv_content);
            jiazhiTipTv = view.findViewById(R.id.jiazhiTipTv);
            tv_price2 = view.findViewById(R.id.tv_price2);
            iv_goods_img = view.findViewById(R.id.iv_goods_img);


        }
        /**
         * Overrides the empty base method. The Object is cast to BoxBean, so callers must pass the
         * bean at the same position.
         */
        void setData(Object info, final int position){

            BoxBean bean = (BoxBean) info;
            // A data_type of "1" is an advertisement row that shows only adIv; "2" is a product
            // row that hides adIv and fills the card fields.
            if (bean.getData_type().equals("1")){
                //广告
                adIv.setVisibility(View.VISIBLE);
                // The default image is passed twice, once for while the image loads and once for
                // when loading fails.
                utils.loadImage(bean.getImg(),R.mipmap.default_image,R.mipmap.default_image, adIv,true);

            }else if (bean.getData_type().equals("2")){
                adIv.setVisibility(View.GONE);

                String money = bean.getPrice();
                String name = bean.getName();
                String typename = bean.getSubheading();
                String moneyarea = bean.getPrice_selling();

                tv_name.setText(name);
                tv_content.setText(typename);
                jiazhiTipTv.setText(bean.getTips_name());
                moneyAreaTv.setText(moneyarea);
                // The price range is drawn in the Rubik Regular face from TypeFaceUtil.
                moneyAreaTv.setTypeface(TypeFaceUtil.getTypeFaceRubikRegular());
                // Adds the yuan sign in front, so a price of "59" shows as "¥59".
                tv_price1.setText("¥"+money);
                // Adds the draw-count suffix, so a sales_count of 120 shows as "120人已抽".
                tv_price2.setText(bean.getSales_count()+"人已抽");
                utils.loadImage(bean.getImg(),iv_goods_img,true);
            }
            // Set on every bind so the captured position matches the row this recycled holder now
            // shows.
            ll_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener !=null){
                        listener.onRecyclerItemClick(position);
                    }
                }
            });
        }
    }


    public interface OnItemClickListener {
        void onRecyclerItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener =listener;
    }

}

/*
 * Renders a list of saved shipping addresses, each row showing the name, a masked phone number,
 * the full address and a default badge. Rows are recycled through a ViewHolder stored in the
 * view's tag. The type passed in decides whether each row shows a selection icon. Editing is not
 * done here: tapping a row's edit icon reports the row position to the caller's OperationIF, which
 * must keep the beans list in step with the positions it receives.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.AddressBean;
import com.calrelia.mall.utils.StringUtil;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {
    private ArrayList<AddressBean> beans;
    private LayoutInflater inflater;
    private Activity context;
    private OperationIF operationIF;
    /**
     * Display mode: 0 shows the choice or no-choice icon on each row, and any other value hides
     * it.
     */
    int type;
    public AddressAdapter(Activity context, ArrayList<AddressBean> beans, int type, OperationIF operationIF) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.beans = beans;
        this.operationIF = operationIF;
        this.type = type;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
         // The first use of a row slot inflates the layout and caches its child views in a holder;
         // recycled rows take that holder back from the tag, so findViewById runs once per slot.
         if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_address_item, null);
            holder.llLayout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.phoneTv = (TextView) convertView.findViewById(R.id.phoneTv);
            holder.morenTv = (TextView) convertView.findViewById(R.id.morenTv);
            holder.addressTv = (TextView) convertView.findViewById(R.id.addressTv);
            holder.editIv = (ImageView) convertView.findViewById(R.id.editIv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddressBean bean = beans.get(position);
        // Both branches set visibility explicitly because a recycled row may arrive in either
        // state.
        if (type==0){
            holder.iv.setVisibility(View.VISIBLE);
            if (bean.isChoice()){
                holder.iv.setImageResource(R.mipmap.choice);
            }else{
                holder.iv.setImageResource(R.mipmap.nochoice);
            }
        }else{
            holder.iv.setVisibility(View.GONE);
        }
        holder.nameTv.setText(bean.getName());
        // The parts are joined with no separator, so province "Zhejiang", city "Hangzhou", area
        // "Xihu" and address "No. 1" show as "ZhejiangHangzhouXihuNo. 1".
        holder.addressTv.setText(bean.getProvince()+bean.getCity()+bean.getArea()+bean.getAddress());
        holder.phoneTv.setText(StringUtil.hidePhoneNum(bean.getPhone()));
        // A type of "0" hides the default badge, and any other value shows it.
        if (bean.getType().equals("0")){
            holder.morenTv.setVisibility(View.GONE);
        }else{
            holder.morenTv.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind so that a recycled row reports its current
        // position, not the one it was first built for.
        holder.editIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationIF.edit(position);
            }
        });
        return convertView;
    }
    private class ViewHolder{
        LinearLayout llLayout;
        ImageView iv;
        TextView nameTv;
        TextView phoneTv;
        TextView morenTv;
        TextView addressTv;
        ImageView editIv;
    }
    public interface OperationIF{
        void edit(int pos);
    }
}

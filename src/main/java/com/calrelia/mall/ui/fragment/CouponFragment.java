/*
 * Pages through the user's coupons in one of two states and shows them in a ListView with
 * pull-to-refresh and load-more. The "type" argument picks the state, and getListData posts the
 * page request. Each response replaces or extends the shared list, updates the tab count on the
 * hosting MyCouponActivity and toggles the empty view. Tapping a coupon opens either the main
 * screen or a box detail page, and returning from either reloads page one.
 */
package com.calrelia.mall.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.CouponBean;
import com.calrelia.mall.bean.GouponListBean;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.box.BoxDetailActivity;
import com.calrelia.mall.ui.activity.self.MyCouponActivity;
import com.calrelia.mall.ui.adapter.MyCouponAdapter;
import com.calrelia.mall.ui.base.BaseFragment;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponFragment extends BaseFragment  implements MyCouponAdapter.OperationIF {


    private ArrayList<CouponBean> list=new ArrayList<>();
    private MyCouponAdapter adapter;
    private ListView listView;
    int t; //0 可使用 1 不可使用

    private String type = "available";//available(可使用)  notAvailable(不可使用)

    /**
     * Starts at 1. Load-more raises it before requesting and a failure steps it back, so after a
     * failed load the next attempt asks for the same page.
     */
    private int page = 1;
    private int limit = 10;

    View noData;
    ImageView nodataIv;
    TextView nodataTv;
    private SmartRefreshLayout refreshLayout;


    @Override
    public void initView() {

        nodataIv = view.findViewById(R.id.nodataIv);
        nodataTv = view.findViewById(R.id.nodataTv);
        noData = view.findViewById(R.id.noData);
        nodataIv.setImageResource(R.mipmap.noyhq);
        nodataTv.setText("暂无优惠券");


        // getArguments must not be null. A missing "type" gives 0, and any value other than 0
        // selects the not-available list.
        t=getArguments().getInt("type",0);

        if(t==0){
            type="available";
        }else{
            type="notAvailable";
        }

        refreshLayout=view.findViewById(R.id.refreshLayout);
        listView = view.findViewById(R.id.listView);
        // The adapter holds the same list object, so clearing and refilling it and then calling
        // notifyDataSetChanged updates the rows.
        adapter = new MyCouponAdapter(getActivity(),t,list,this);
        listView.setAdapter(adapter);

        setListener();

        getListData();

    }

    private void setListener() {

        //上拉
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; onComplete or onError undoes this if the request
                // fails.
                page ++;
                getListData();
            }
        });
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page =1;
                getListData();
            }
        });
    }


    @Override
    public void refresh() {
        page = 1;
        getListData();
    }

    public void getListData() {

        HashMap<String,String> map = new HashMap<>();
        map.put("type",type);
        map.put("page",page+"");
        map.put("limit",limit+"");

        HttpSender httpSender = new HttpSender("/Personal/coupon","我的优惠券",map,
                new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String url, int state, String msg, String data) {
                        // Both indicators are stopped whichever gesture started the request.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        if (state== 200){

                            GouponListBean couponListBean = GsonUtil.getInstance().json2Bean(data,GouponListBean.class);

                            // The hosting activity must be MyCouponActivity, or the cast throws.
                            // The tab text ends with the server total, so a total of 7 gives a
                            // label ending in (7).
                            if(t==0){
                                ((MyCouponActivity) getActivity()).setNum(t,"可使用("+couponListBean.getTotal()+")");
                            }else{
                                ((MyCouponActivity) getActivity()).setNum(t,"不可使用("+couponListBean.getTotal()+")");
                            }

                            // Page one replaces the list and later pages append, so a refresh does
                            // not duplicate rows.
                            if(page ==1){
                                list.clear();
                            }

                            list.addAll(couponListBean.getData());
                            adapter.notifyDataSetChanged();

                            // The empty view shows only when no rows have been loaded so far.
                            if(list.size()==0){
                                noData.setVisibility(View.VISIBLE);
                            }else{
                                noData.setVisibility(View.GONE);
                            }

                        }else {
                            AppUtils.showToast(msg);
                            // Undoes the load-more increment; page 1 is never lowered, so page
                            // stays at least 1.
                            if (page > 1) page--;
                        }
                    }
                    @Override
                    public void onError(String e) {
                        // The same rollback applies to transport errors.
                        if (page > 1) page--;
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                },false);
        httpSender.setContext(getActivity());
        httpSender.sendPost();
    }


    @Override
    public void toChaiHeJi(int position) {
        // The position indexes the shared list, in the same order the adapter shows.
        CouponBean bean= list.get(position);
        // With no box id, or "0", the coupon opens the main screen at tab index 2 with an empty
        // coupon id. Otherwise the box page receives both the box id and the coupon id.
        if(TextUtils.isEmpty(bean.getManghe_id())||"0".equals(bean.getManghe_id())){
            //去主页
            Intent intent=new Intent(getActivity(), MainActivity.class);
            intent.putExtra("index",2);
            intent.putExtra("user_coupon_id","");
            startActivityForResult(intent,1);

        }else{
            Intent intent = new Intent(getActivity(), BoxDetailActivity.class);
            intent.putExtra("id", bean.getManghe_id());
            intent.putExtra("user_coupon_id", bean.getId());
            startActivityForResult(intent,1);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any return from a started screen, whatever the request or result code, reloads page one
        // so the list reflects changes made there.
        page=1;
        getListData();
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mycoupon_list;
    }

    /**
     * Empty, so the base fragment's status-bar setup does not run here.
     */
    @Override
    protected void setStatusBar() {

    }

    @Override
    public String getPageName() {
        return "优惠券";
    }

}

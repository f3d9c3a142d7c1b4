/*
 * Shows a paged list of orders filtered by a status derived from the "type" argument, loading each
 * page from "/Personal/order" into the shared list that backs MyOrderAdapter. Pull-to-refresh
 * resets the page to 1 and load-more advances it, and a failed request steps it back so the next
 * load retries the same page. Row actions from the adapter post their own requests and reload from
 * page 1 on success, while pay first fetches pay options and then opens PayActivity. Each order
 * with status "0" gets a CountDownTimer that redraws the list every second, and these timers are
 * cancelled before a successful reload is merged and when the view is destroyed.
 */
package com.calrelia.mall.ui.fragment;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.MyOrderBean;
import com.calrelia.mall.bean.MyOrderListBean;
import com.calrelia.mall.bean.OrderConfirmBean;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.ui.activity.pay.PayActivity;
import com.calrelia.mall.ui.activity.self.MyOrderDetailActivity;
import com.calrelia.mall.ui.adapter.MyOrderAdapter;
import com.calrelia.mall.ui.base.BaseFragment;
import com.calrelia.mall.ui.view.dialog.DelTipDialog;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 订单列表
 */
public class OrderFragment extends BaseFragment implements MyOrderAdapter.OperationIF{

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private MyOrderAdapter adapter;
    /**
     * One-based page counter that is sent with each list request.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Backing store handed to the adapter by reference, so rows change by mutating it and then
     * calling notifyDataSetChanged; every position passed to the adapter callbacks indexes into
     * it.
     */
    private ArrayList<MyOrderBean> list = new ArrayList<>();
    private String status = "all";
    TextView nodataTv;
    ImageView nodataIv;
    View noData;
    /**
     * Assigned only in getPayMethod, from the last successful pay-options response.
     */
    OrderConfirmBean orderConfirmBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myorder_list;
    }

    @Override
    public void initView() {

        refreshLayout = view.findViewById(R.id.refreshLayout);
        nodataIv = view.findViewById(R.id.nodataIv);
        nodataTv = view.findViewById(R.id.nodataTv);
        noData = view.findViewById(R.id.noData);
        nodataIv.setImageResource(R.mipmap.nogoods);
        nodataTv.setText("暂无订单");

        // Maps the type argument 0 to "all" and 1 to 4 to "0" to "3"; any other value keeps the
        // default "all". getArguments() is dereferenced directly, so arguments must be set before
        // initView runs.
        switch (getArguments().getInt("type")) {
            case 0:
                status = "all";
                break;
            case 1:
                status = "0";
                break;
            case 2:
                status = "1";
                break;
            case 3:
                status = "2";
                break;
            case 4:
                status = "3";
                break;
        }

        listView = view.findViewById(R.id.listView);
        // Passing this as the OperationIF lets row buttons call cancle, pay, lookWuliu and shouHuo
        // with the row position.
        adapter = new MyOrderAdapter(getActivity(), list, this);
        listView.setAdapter(adapter);
        setListener();
        getListData();
    }

    //设置监听
    private void setListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                // Request code 10 is shared with PayActivity and handled in onActivityResult.
                intent.putExtra("order_id", list.get(i).getId());
                startActivityForResult(intent, 10);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, and a failure in the response handlers
                // rolls it back.
                page++;
                getListData();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getListData();
            }
        });
    }

    @Override
    public void refresh() {
        page = 1;
        getListData();
    }

    //获取订单列表

    public void getListData() {
        HashMap<String, String> map = new HashMap();
        map.put("status", status);
        map.put("page", page + "");
        map.put("limit", limit + "");
        HttpSender httpSender = new HttpSender("/Personal/order", "我的订单", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int code, String msg, String data) {
                // Both indicators are finished on every response, so whichever one is running
                // stops.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                if (code == 200) {
                    MyOrderListBean bean = (MyOrderListBean) GsonUtil.getInstance().json2List(data, MyOrderListBean.class);

                    // Old timers are cancelled first because the loop below starts a new timer for
                    // every status "0" order in the whole list, including rows kept from earlier
                    // pages; without this, duplicate timers would keep ticking.
                    for (MyOrderBean bean1 : list) {
                        if (bean1.timer != null) {
                            bean1.timer.cancel();
                        }
                    }
                    // Page 1 replaces the list contents, and later pages are appended.
                    if (page == 1) {
                        list.clear();
                    }

                    list.addAll(bean.getData());

                    for (final MyOrderBean b : list) {
                        if ("0".equals(b.getStatus())) {
                            Date date = new Date();
                            // end_time is treated as epoch seconds and compared with the current
                            // time in milliseconds; an order ending 600 seconds from now gives
                            // 600000 ms, so the timer ticks about 600 times. A non-numeric
                            // end_time makes parseLong throw.
                            long time = (Long.parseLong(b.getEnd_time()) * 1000) - date.getTime();
                            b.timer = new CountDownTimer(time, 1000) {
                                @Override
                                public void onTick(long l) {
                                    // Stores the remaining milliseconds on the order and redraws
                                    // the whole list, so each running timer causes one redraw per
                                    // second.
                                    b.time = l;
                                    adapter.notifyDataSetChanged();

                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            b.timer.start();
                        }
                    }

                    adapter.notifyDataSetChanged();
                    // The empty view depends on the merged list, so an empty later page still
                    // leaves existing rows visible.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                } else {
                    // A non-200 response steps the page back, but never below 1.
                    if (page > 1) {
                        page--;
                    }
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String e) {
                // Network errors stop the indicators and roll the page back without showing a
                // message.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                if (page > 1) {
                    page--;
                }
            }
        }, false);
        httpSender.setContext(getActivity());
        httpSender.sendPost();
    }

    /**
     * 取消订单
     *
     * @param position
     */
    @Override
    public void cancle(int position) {
        HashMap<String, String> map = new HashMap();
        map.put("order_id", list.get(position).getId());
        HttpSender httpSender = new HttpSender("/Personal/cancellation", "取消订单", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int code, String msg, String data) {
                if (code == 200) {
                    // A reload from page 1 also cancels and rebuilds every countdown timer.
                    page = 1;
                    getListData();
                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String e) {

            }
        }, false);
        httpSender.setContext(getActivity());
        httpSender.sendPost();
    }

    @Override
    public void pay(int position) {
        // The order type picks the mode that getPayMethod passes to PayActivity.
        getPayMethod(list.get(position).getOrder_no(), list.get(position).getType());
    }

    @Override
    public void lookWuliu(int position) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", "物流详情");
        // getOrderSend() is dereferenced directly, so the row must carry shipping data.
        intent.putExtra("url", list.get(position).getOrderSend().getLogistics_link());
        startActivity(intent);
    }

    /**
     * 确认收货
     */

    @Override
    public void shouHuo(int index) {
        // The request is sent only after the user confirms, and the cancel callback does nothing.
        new DelTipDialog(getActivity(), "确认收货", "是否确认收货？", "取消", "确定", new DelTipDialog.OperationIF() {
            @Override
            public void comfirm() {
                HashMap map = new HashMap();
                map.put("order_no", list.get(index).getOrder_no());
                HttpSender httpSender = new HttpSender("/Personal/confirmReceipt", "确认收货", map, new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String url, int code, String msg, String data) {
                        if (code == 200) {
                            page = 1;
                            getListData();
                        }
                        // The server message is shown on success and on failure alike.
                        AppUtils.showToast(msg);
                    }

                    @Override
                    public void onError(String e) {

                    }
                }, false);
                httpSender.setContext(getActivity());
                httpSender.sendPost();
            }

            @Override
            public void cancal() {

            }
        }).show();
    }

    /**
     * 确认下单
     */
    private void getPayMethod(String orderNo, String type) {
        HashMap<String, String> map = new HashMap();
        map.put("order_no", orderNo);
        HttpSender httpSender = new HttpSender("/Order/pay_type", "确认下单", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int code, String msg, String data) {
                if (code == 200) {
                    orderConfirmBean = GsonUtil.getInstance().json2Bean(data, OrderConfirmBean.class);
                    //跳转到支付方式选择页面
                    Intent intent = new Intent(getActivity(), PayActivity.class);
                    intent.putExtra("orderConfirmBean", orderConfirmBean);
                    // Type "4" sends extra 2 and type "5" sends extra 3; any other type adds no
                    // "type" extra.
                    if("4".equals(type)){
                        intent.putExtra("type",2);
                    }else if("5".equals(type)){
                        intent.putExtra("type",3);
                    }
                    // Reuses request code 10, so a result code of 1 from the pay screen reloads
                    // the list.
                    startActivityForResult(intent, 10);
                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String e) {
            }
        }, false);
        httpSender.setContext(getActivity());
        httpSender.sendPost();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 from either screen triggers a reload. The list reloads from page 1.
        if (requestCode == 10 && resultCode == 1) {
            page = 1;
            getListData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Stops every timer so none keeps calling notifyDataSetChanged after the view is gone.
        for (MyOrderBean bean1 : list) {
            if (bean1.timer != null) {
                bean1.timer.cancel();
            }
        }
        super.onDestroyView();
    }


    /**
     * This empty override means the fragment makes no status bar changes of its own.
     */
    @Override
    protected void setStatusBar() {
    }

    @Override
    public String getPageName() {
        return "订单";
    }
}

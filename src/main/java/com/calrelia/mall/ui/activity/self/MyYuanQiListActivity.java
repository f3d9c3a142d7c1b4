/*
 * Shows an account balance with its explanation text and a record list, and lets the user switch
 * between an explanation tab and a record tab. getData posts to /Personal/rawGas for the balance
 * and explanation, then immediately calls getListData, which posts the current data_type filter to
 * /Personal/record and refills the list. initView binds the views, hands the shared beans list to
 * the adapter, and wires pull-to-refresh and load-more so that both re-run getListData.
 * onNoDoubleClick opens the filter dialog or starts MyYuanQiActivity. Choosing a filter resets
 * page and reloads everything through initData.
 */
package com.calrelia.mall.ui.activity.self;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.MyYuanLiBean;
import com.calrelia.mall.bean.MyYuanLiListBean;
import com.calrelia.mall.ui.adapter.MyYuanLiAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.view.dialog.ShaiXuanDialog;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MyYuanQiListActivity extends BaseActivity {
    private String id;
    private ImageView backIv;
    private TextView titleTv;
    private RelativeLayout layout;
    private RelativeLayout llLayout;
    private ImageView rightIv;
    private TextView rightTv;
    private RelativeLayout layout2;
    private RelativeLayout layout1;
    private LinearLayout typeLayout;
    private ImageView typeIv;
    private TextView numTv;
    private LinearLayout tipLayout;
    private TextView recordTv;
    private TextView tipTv;
    private LinearLayout shaixuanLayout;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private TextView jieshaoTv;
    private ImageView nodataIv;
    private TextView nodataTv;
    private View noData;
    private View btn;

    @Override
    public String getPageName() {
        return "我的喜气";
    }

    @Override
    protected void initView() {
        setTitle("我的喜气");
        layout = findViewById(R.id.layout);
        llLayout = findViewById(R.id.ll_layout);
        titleTv = findViewById(R.id.titleTv);
        backIv = findViewById(R.id.backIv);
        rightIv = findViewById(R.id.rightIv);
        rightTv = findViewById(R.id.rightTv);
        layout2 = findViewById(R.id.layout2);
        layout1 = findViewById(R.id.layout1);
        typeLayout = findViewById(R.id.typeLayout);
        typeIv = findViewById(R.id.typeIv);
        numTv = findViewById(R.id.numTv);
        tipLayout = findViewById(R.id.tipLayout);
        recordTv = findViewById(R.id.recordTv);
        tipTv = findViewById(R.id.tipTv);
        shaixuanLayout = findViewById(R.id.shaixuanLayout);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.listView);
        jieshaoTv = findViewById(R.id.jieshaoTv);
        nodataIv = findViewById(R.id.nodataIv);
        nodataTv = findViewById(R.id.nodataTv);
        noData = findViewById(R.id.noData);
        btn = findViewById(R.id.btn);
        // The adapter holds this same beans instance. Every update therefore has to mutate it in
        // place and call notifyDataSetChanged; reassigning beans would leave the adapter showing
        // the old list.
        adapter = new MyYuanLiAdapter(this, beans);
        listView.setAdapter(adapter);
        shaixuanLayout.setOnClickListener(this);
        tipTv.setOnClickListener(this);
        recordTv.setOnClickListener(this);
        shaixuanLayout.setOnClickListener(this);
        btn.setOnClickListener(this);
        nodataIv.setImageResource(R.mipmap.noyuanqi);
        nodataTv.setText("暂无喜气记录");
        // Refresh resets page to 1 before reloading. The same callback in getListData closes both
        // the refresh and the load-more indicator.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getListData();
            }
        });
        // page is advanced here, but the request built by getListData carries only data_type. Each
        // successful response still replaces the whole list.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getListData();
            }
        });
    }

    MyYuanLiAdapter adapter;
    private ArrayList<MyYuanLiBean> beans = new ArrayList<>();
    /**
     * Holds whichever response was parsed last. The balance callback and the record callback both
     * overwrite it.
     */
    MyYuanLiListBean bean;

    /**
     * The record request is started right after the balance request, without waiting for it. Both
     * are in flight together and may complete in either order. They update different views (numTv
     * and jieshaoTv versus the list), so the order only affects which parsed response ends up in
     * bean.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        HttpSender sender = new HttpSender("/Personal/rawGas", "原气余额", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String name, int code, String msg, String data) {
                // Only code 200 updates the views; any other code shows the server message as a
                // toast. Transport errors reach onError, which does nothing, so the previous
                // balance text stays.
                if (code == 200) {
                    bean = GsonUtil.getInstance().json2Bean(data, MyYuanLiListBean.class);
                    numTv.setText(bean.getBalance());
                    jieshaoTv.setText(bean.getExplain());
                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
        getListData();
    }

    /**
     * Sent unchanged with every record request until the filter dialog replaces it.
     */
    private String data_type = "";

    private void getListData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("data_type", data_type);
        HttpSender sender = new HttpSender("/Personal/record", "原气记录", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String name, int code, String msg, String data) {
                // The callback cannot tell whether a refresh or a load-more started the request,
                // so it closes both indicators. It does this on success here and again in onError.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (code == 200) {
                    bean = GsonUtil.getInstance().json2Bean(data, MyYuanLiListBean.class);
                    // Clearing before adding means each response replaces the list rather than
                    // appending to it.
                    beans.clear();
                    beans.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                    // The empty view is tied to the list contents after every successful load, so
                    // an empty response shows the no-record placeholder.
                    if (beans.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String error) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_my_yuanqi_list;
    }

    /**
     * page is reset to 1 by refresh and by the filter, and incremented by load-more.
     */
    private int page = 1;
    private int limit = 10;

    /**
     * Switches between the two tabs by visibility alone; no request is made. The selected tab gets
     * bg_white_7 and the other becomes transparent. The explanation tab hides the list, the empty
     * view and the filter button together.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tipTv) {
            jieshaoTv.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            noData.setVisibility(View.GONE);
            shaixuanLayout.setVisibility(View.GONE);
            tipTv.setBackgroundResource(R.drawable.bg_white_7);
            recordTv.setBackgroundResource(R.color.transparent);
        } else if (v.getId() == R.id.recordTv) {
            jieshaoTv.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            // The explanation tab hid noData unconditionally, so returning to the records
            // recomputes it from the current list size.
            if (beans.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
            shaixuanLayout.setVisibility(View.VISIBLE);
            recordTv.setBackgroundResource(R.drawable.bg_white_7);
            tipTv.setBackgroundResource(R.color.transparent);
        }
        // The superclass handler runs after the tab switch, for every clicked view.
        super.onClick(v);
    }

    @Override
    public void onNoDoubleClick(View v) {
        if (v.getId() == R.id.shaixuanLayout) {
            // The callback parameter shadows the field, so the field is assigned through the outer
            // instance. initData re-runs getData, so the balance is fetched again along with the
            // filtered records.
            new ShaiXuanDialog(this, new ShaiXuanDialog.OperationIF() {
                @Override
                public void shaixuan(String data_type) {
                    MyYuanQiListActivity.this.data_type = data_type;
                    page = 1;
                    initData();
                }
            }).show();
        } else if (v.getId() == R.id.btn) {
            // Opens MyYuanQiActivity with index 1 as its only extra.
            Intent intent = new Intent(this, MyYuanQiActivity.class);
            intent.putExtra("index", 1);
            startActivity(intent);
        }
        super.onNoDoubleClick(v);
    }
}

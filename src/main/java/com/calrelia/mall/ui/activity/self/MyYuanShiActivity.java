/*
 * Shows a balance, explanation text and a paged record list, all taken from one endpoint.
 * getYuanLiData posts data_type, page and limit to /Personal/rough; every successful response
 * updates the list rows, the explanation and the balance together. Pull-to-refresh sets page to 1
 * and load-more advances it before the request. Page 1 replaces the list, later pages append, and
 * a failed request steps page back so the same page is requested on the next load-more. onClick
 * switches between the explanation and record tabs, and onNoDoubleClick handles the filter dialog
 * and the button that opens MainActivity.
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
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.adapter.MyYuanLiAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.view.dialog.ShaiXuanDialog;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MyYuanShiActivity extends BaseActivity {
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
        return "我的喜豆";
    }

    @Override
    protected void initView() {
        setTitle("我的喜豆");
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
        // The adapter shares the beans instance, so results are applied by clearing or appending
        // to it in place, followed by notifyDataSetChanged.
        adapter = new MyYuanLiAdapter(this, beans);
        listView.setAdapter(adapter);
        shaixuanLayout.setOnClickListener(this);
        tipTv.setOnClickListener(this);
        recordTv.setOnClickListener(this);
        shaixuanLayout.setOnClickListener(this);
        btn.setOnClickListener(this);
        nodataIv.setImageResource(R.mipmap.noyuanli);
        nodataTv.setText("暂无喜豆记录");
        // Refresh restarts from page 1, so the response replaces everything shown.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getYuanLiData();
            }
        });
        // page is incremented before the request; the callback undoes the increment if the request
        // fails.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getYuanLiData();
            }
        });
    }

    MyYuanLiAdapter adapter;
    private ArrayList<MyYuanLiBean> beans = new ArrayList<>();
    /**
     * Last parsed response; overwritten on every successful load.
     */
    MyYuanLiListBean bean;
    private void getYuanLiData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("data_type", data_type);
        // page and limit go as decimal strings; for example, the third load-more after a refresh
        // sends page "4" and limit "10".
        map.put("page", page + "");
        map.put("limit", limit + "");
        HttpSender sender = new HttpSender("/Personal/rough", "我的原石", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String name, int code, String msg, String data) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (code == 200) {
                    bean = GsonUtil.getInstance().json2Bean(data, MyYuanLiListBean.class);
                    // Only page 1 clears. With limit 10, page 2's rows are appended after page 1's
                    // ten rows, giving up to twenty rows.
                    if (page == 1) {
                        beans.clear();
                    }
                    beans.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                    // The explanation and balance are refreshed from every successful response,
                    // including load-more pages, so they always match the latest reply.
                    jieshaoTv.setText(bean.getExplain());
                    numTv.setText(bean.getBalance());
                    if (beans.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                } else {
                    // Rolls page back after a non-200 reply. If page 3 fails, page returns to 2
                    // and the next load-more asks for page 3 again. Page 1 is never decremented,
                    // so page stays at 1 or more.
                    if (page > 1) {
                        page--;
                    }
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String error) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Transport errors get the same rollback as non-200 replies but no toast; the list
                // is left as it was.
                if (page > 1) {
                    page--;
                }
            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    @Override
    protected void initData() {
        getYuanLiData();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_my_yuanshi;
    }

    /**
     * limit stays at 10; data_type is sent as-is until the filter dialog sets it.
     */
    private String data_type = "";
    private int page = 1;
    private int limit = 10;

    /**
     * Toggles the explanation tab and the record tab by visibility only, without a request. The
     * selected tab gets bg_white_7 and the other becomes transparent.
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
            // noData was hidden unconditionally by the explanation tab, so it is recomputed here
            // from the rows already loaded.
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
            // The filter callback stores the chosen type through the outer instance, because the
            // parameter shadows the field. It then sets page to 1 so the reload clears the list
            // instead of appending.
            new ShaiXuanDialog(this, new ShaiXuanDialog.OperationIF() {
                @Override
                public void shaixuan(String data_type) {
                    MyYuanShiActivity.this.data_type = data_type;
                    page = 1;
                    initData();
                }
            }).show();
        } else if (v.getId() == R.id.btn) {
            // Starts MainActivity with index 1 as its extra.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("index", 1);
            startActivity(intent);
        }
        super.onNoDoubleClick(v);
    }
}

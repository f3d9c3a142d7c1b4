/*
 * Shows the user's balance and a paged history of entries, with a tab that swaps the history for a
 * text explanation. getYuanLiData posts the current data_type filter, page and limit to
 * /Personal/force. A page 1 response replaces the shared beans list, later pages append to it, and
 * each successful response also updates the balance and explanation text. Pull-to-refresh resets
 * page to 1, load-more increments it first, and both failure paths step it back. The filter dialog
 * stores the chosen type, resets page and reloads through initData.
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
import java.util.Map;

/**
 * 我的喜币
 */
public class MyYuanLiActivity extends BaseActivity {

    private LinearLayout typeLayout, shaixuanLayout, tipLayout;
    private ImageView typeIv, backIv, rightIv;
    private TextView numTv, tipTv, recordTv, jieshaoTv, titleTv, rightTv;
    private RelativeLayout layout, llLayout, layout2, layout1;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private ImageView nodataIv;
    private TextView nodataTv;
    MyYuanLiAdapter adapter;
    MyYuanLiListBean bean;
    private ArrayList<MyYuanLiBean> beans = new ArrayList<>();
    /**
     * Filter sent as data_type with every request. It starts empty and is changed only by the
     * filter dialog's choice.
     */
    private String data_type = "";
    /**
     * page is the 1-based page requested next; limit is the page size sent with every request.
     */
    private int page = 1, limit = 10;
    private View noData;
    private View btn;

    @Override
    protected void initView() {
        setTitle("我的喜币");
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
        adapter = new MyYuanLiAdapter(this, beans);
        listView.setAdapter(adapter);
        shaixuanLayout.setOnClickListener(this);
        tipTv.setOnClickListener(this);
        recordTv.setOnClickListener(this);
        shaixuanLayout.setOnClickListener(this);
        btn.setOnClickListener(this);
        nodataIv.setImageResource(R.mipmap.noyuanli);
        nodataTv.setText("暂无喜币记录");
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, so the response clears beans before its items
                // are added.
                page = 1;
                getYuanLiData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request is sent. The response callbacks decrement it
                // again on failure, keeping it equal to the last page that actually loaded.
                page++;
                getYuanLiData();
            }
        });
    }

    private void getYuanLiData() {
        Map<String, String> params = new HashMap<>();
        params.put("data_type", data_type);
        params.put("page", page + "");
        params.put("limit", limit + "");
        HttpSender httpSender = new HttpSender("/Personal/force", "我的原力", params, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {
                // Both finish calls run whichever gesture started the request, so neither the
                // refresh nor the load-more indicator is left spinning.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Example: a load-more from page 2 sets page to 3. If that request fails, page
                // drops back to 2 and the next load-more asks for page 3 again. page is never
                // lowered below 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onComplete(String url, int id, String msg, String response) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (id == 200) {
                    bean = GsonUtil.getInstance().json2Bean(response, MyYuanLiListBean.class);
                    // Only a first-page response clears the list. Later pages append, so each
                    // successful load-more adds up to limit items.
                    if (page == 1) {
                        beans.clear();
                    }
                    beans.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                    // The balance and explanation are taken from every successful page, so the
                    // header always shows the latest response.
                    jieshaoTv.setText(bean.getExplain());
                    numTv.setText(bean.getPower_balance());
                    if (beans.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                } else {
                    if (page > 1) {
                        page--;
                    }
                    AppUtils.showToast(msg);
                }
            }
        }, false);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    @Override
    public String getPageName() {
        return "我的喜币";
    }

    @Override
    protected void initData() {
        getYuanLiData();
    }

    @Override
    public void onClick(View v) {
        // The two tabs are exclusive. tipTv shows the explanation and hides the list, empty view
        // and filter; recordTv restores them. It decides on the empty view from the items already
        // loaded rather than fetching again.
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
            if (beans.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
            shaixuanLayout.setVisibility(View.VISIBLE);
            recordTv.setBackgroundResource(R.drawable.bg_white_7);
            tipTv.setBackgroundResource(R.color.transparent);
        }
        // super.onClick runs after the tab handling, for every clicked view.
        super.onClick(v);
    }

    @Override
    public void onNoDoubleClick(View v) {
        if (v.getId() == R.id.shaixuanLayout) {
            // Choosing a filter resets page to 1 before reloading. The new filter's first response
            // then replaces the old filter's items instead of being appended to them.
            new ShaiXuanDialog(this, new ShaiXuanDialog.OperationIF() {
                @Override
                public void shaixuan(String str) {
                    data_type = str;
                    page = 1;
                    initData();
                }
            }).show();
        } else if (v.getId() == R.id.btn) {
            // Sends index 2 to MainActivity as an extra; what that index selects is decided by
            // MainActivity.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("index", 2);
            startActivity(intent);
        }
        super.onNoDoubleClick(v);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_my_yuanli;
    }
}

/*
 * Lists boxes in a two-column grid, ten per page, with pull-to-refresh and load-more. The page
 * field is the shared cursor. Refresh resets it to 1, and load-more raises it before initData
 * posts page and limit to the hot-box endpoint. A failed request steps it back so that page is
 * asked for again. A page-1 reply replaces the list and later pages append. Tapping a box either
 * passes its URL to AppUtils.toWeb or opens BoxDetailActivity, depending on data_type.
 */
package com.calrelia.mall.ui.activity.box;

import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calrelia.mall.CateBean;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxBean;
import com.calrelia.mall.bean.BoxListBean;
import com.calrelia.mall.ui.adapter.BoxAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.view.GridDividerItemDecoration;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;

//更多盒盒
public class MoreBoxActivity extends BaseActivity {

    private CateBean bean;
    private TextView titleTv;
    private RelativeLayout llLayout;
    private SmartRefreshLayout refreshLayout;
    private NestedScrollView scrollView;
    private RecyclerView recyclerView;
    private ArrayList<BoxBean> list = new ArrayList<>();
    private BoxAdapter adapter;
    /**
     * Holds the 1-based page number. It is decremented only while above 1, so it never drops below
     * 1.
     */
    private int page = 1;
    private int limit = 10;
    private String sort="";


    @Override
    protected void initView() {
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText("更多盲盒");
        llLayout = (RelativeLayout) findViewById(R.id.ll_layout);
        refreshLayout =  findViewById(R.id.refreshLayout);
        scrollView =(NestedScrollView) findViewById(R.id.scrollView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new BoxAdapter(this, list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridDividerItemDecoration(false, AppUtils.dp2px(10), getResources().getColor(R.color.app_background)));
        recyclerView.setAdapter(adapter);
        setListener();
    }

    private void setListener() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                initData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request, and onError or a non-200 reply undo it. For example,
                // if page 3 fails the cursor returns to 2, so the next load-more asks for 3 again.
                page++;
                initData();
            }
        });



        adapter.setOnItemClickListener(new BoxAdapter.OnItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                //1 跳转url  2跳转详情
                BoxBean bean = list.get(position);
                // data_type "1" opens the url, and "2" opens the detail page by id. Any other
                // value ignores the tap.
                if ("1".equals(bean.getData_type())) {
                    AppUtils.toWeb(MoreBoxActivity.this,bean.getUrl());
                } else if ("2".equals(bean.getData_type())) {
                    Intent intent = new Intent(MoreBoxActivity.this, BoxDetailActivity.class);
                    intent.putExtra("id",bean.getId());
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void initData() {
        HashMap<String, String> params = new HashMap<>();
        // Sends type "1" as a fixed filter on every request from this screen.
        params.put("type", "1");
        params.put("page", page  + "");
        params.put("limit", limit + "");
        HttpSender sender = new HttpSender("/manghe/hot_v2", "获取盲盒列表", params, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {
                // Both spinners are stopped on every outcome, because either a refresh or a
                // load-more may have started this call.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onComplete(String url, int code, String g, String data) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (code == 200) {
                    BoxListBean bean = (BoxListBean) GsonUtil.getInstance().json2List(data, BoxListBean.class);
                    // A page-1 reply replaces the list so a refresh does not duplicate boxes, and
                    // later pages append.
                    if (page==1) {
                        list.clear();
                    }
                    // A later page that comes back empty adds nothing, and page keeps its raised
                    // value.
                    list.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    if (page > 1) {
                        page--;
                    }
                    AppUtils.showToast(g);
                }
            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }



    @Override
    public String getPageName() {
        return "更多盲盒";
    }

    @Override
    public int initLayout() {
        return R.layout.activity_more_box;
    }
}

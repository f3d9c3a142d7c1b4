/*
 * Shows goods that can be exchanged, in a two-column grid, along with an explanation panel and a
 * back-to-top button. initData loads the first goods page from /Personal/exchangeGoods and
 * separately fetches /Personal/rawGas into bean. The explanation text from bean appears only when
 * the user taps yuanqiLayout after that second call has succeeded. Refresh resets page to 1 and
 * replaces the grid, load-more increments page and appends, and failures step page back. Scrolling
 * the NestedScrollView toggles the back-to-top button, and tapping that button scrolls to the top.
 */
package com.calrelia.mall.ui.activity.self;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.MyYuanLiListBean;
import com.calrelia.mall.bean.YuanQiDuiHuanGoodsBean;
import com.calrelia.mall.bean.YuanQiDuiHuanGoodsListBean;
import com.calrelia.mall.ui.adapter.YuanQiGoodsAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.view.GridDividerItemDecoration;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 喜气商城
 */
public class MyYuanQiActivity extends BaseActivity {

    private TextView numTv, jieshaoTv, tipTv;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Filled only by the rawGas response. It stays null until that request succeeds, which is why
     * the explanation tap checks it.
     */
    MyYuanLiListBean bean;
    private YuanQiGoodsAdapter adapter;
    /**
     * page is the 1-based goods page to request; limit is sent as the page size.
     */
    private int page = 1, limit = 10;
    private ArrayList<YuanQiDuiHuanGoodsBean> beans = new ArrayList<>();
    /**
     * Scroll distance over which the back-to-top threshold is measured; the scroll listener
     * divides scrollY by it.
     */
    private int height;
    private NestedScrollView scrollView;

    @Override
    protected void initView() {
        setTitle("喜气商城");
        scrollView = findViewById(R.id.scrollView);
        numTv = findViewById(R.id.numTv);
        tipTv = findViewById(R.id.tipTv);
        jieshaoTv = findViewById(R.id.jieshaoTv);

        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        adapter = new YuanQiGoodsAdapter(this, beans);
        // Lays out two columns, with a 10dp divider in the app background colour between items.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridDividerItemDecoration(false, AppUtils.dp2px(10), getResources().getColor(R.color.app_background)));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.yuanqiIv).setOnClickListener(this);
        findViewById(R.id.layout).setOnClickListener(this);
        findViewById(R.id.layout2).setOnClickListener(this);
        findViewById(R.id.yuanqiLayout).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getGoods();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getGoods();
            }
        });
        findViewById(R.id.zhiding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.scrollTo(0, 0);
            }
        });
        // Show the back-to-top button once the scroll passes the threshold
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Within height, scrollY is scaled to 0..255 and the button appears once that
                // value passes 40. Example with height 300: scrollY 30 gives 25, so the button
                // stays hidden; scrollY 60 gives 51, so it shows. Past height it is always shown.
                if (scrollY <= height) {
                    int alpha = (int) ((((float) (scrollY)) / ((float) height)) * 255f);
                    if (alpha > 40) {
                        findViewById(R.id.zhiding).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.zhiding).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.zhiding).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The goods request and the rawGas request are sent independently and neither waits for
        // the other. bean may therefore arrive before or after the first goods page.
        getGoods();
        // 喜气说明取自 /Personal/rawGas
        HttpSender sender = new HttpSender("/Personal/rawGas", "原气余额", new HashMap<>(), new MyOnHttpResListener() {
            @Override
            public void onComplete(String name, int code, String msg, String data) {
                if (code == 200) {
                    // Parsed into the same bean type the history screen uses; here only getExplain
                    // is read from it.
                    bean = GsonUtil.getInstance().json2Bean(data, MyYuanLiListBean.class);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    private void getGoods() {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("limit", limit + "");
        HttpSender httpSender = new HttpSender("/Personal/exchangeGoods", "兑换商品", params, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {
                // Steps page back after a failed load-more, so the next attempt asks for the same
                // page again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onComplete(String url, int id, String msg, String response) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (id == 200) {
                    YuanQiDuiHuanGoodsListBean b = (YuanQiDuiHuanGoodsListBean) GsonUtil.getInstance().json2List(response, YuanQiDuiHuanGoodsListBean.class);
                    // A first-page result replaces the grid contents; later pages are appended
                    // after the existing items.
                    if (page == 1) {
                        beans.clear();
                    }
                    beans.addAll(b.getData());
                    adapter.notifyDataSetChanged();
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
    public void onClick(View v) {
        // The explanation is shown only once the rawGas data has arrived, so tapping yuanqiLayout
        // earlier does nothing here. Tapping layout or layout2 hides it again.
        if (v.getId() == R.id.yuanqiLayout && bean != null) {
            jieshaoTv.setText(bean.getExplain());
            jieshaoTv.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.layout || v.getId() == R.id.layout2) {
            jieshaoTv.setVisibility(View.GONE);
        }
        super.onClick(v);
    }

    @Override
    public void onNoDoubleClick(View v) {
        if (v.getId() == R.id.yuanqiIv) {
            // The icon opens the list screen. It is handled in onNoDoubleClick rather than
            // onClick.
            startActivity(new Intent(this, MyYuanQiListActivity.class));
        }
        super.onNoDoubleClick(v);
    }

    /**
     * Builds a focusable pop-up holding the explanation text and shows it 135dp below the top of
     * the window, shifted 30dp left. bean must be non-null here because its explanation is read
     * directly.
     */
    private void initPopWindow(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_tip, null, false);
        TextView tipTv = (TextView) view.findViewById(R.id.text);
        tipTv.setText(bean.getExplain());
        tipTv.setBackgroundResource(R.mipmap.popbg);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves each touch unconsumed, so the pop-up handles touches
                // normally.
                return false;
            }
        });
        // Sets a transparent background drawable so that touches outside the focusable pop-up can
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(v, Gravity.TOP, -AppUtils.dp2px(30), AppUtils.dp2px(135));
    }

    @Override
    public String getPageName() {
        return "喜气商城";
    }

    @Override
    public int initLayout() {
        return R.layout.activity_my_yuanqi;
    }
}

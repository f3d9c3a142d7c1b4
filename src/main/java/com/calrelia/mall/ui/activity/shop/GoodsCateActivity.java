/*
 * Shows the goods of one category, passed in the intent as "bean", in a two-column grid that can
 * be paged and sorted. Pull-to-refresh sets page to 1 and load-more increments it; both then call
 * initData, which posts page, limit, sort and the category id. On success, page 1 replaces the
 * list and later pages are appended; on failure a later page number is rolled back. Taps on the
 * sort controls change sort, reset page to 1, reload and restyle the controls. The search icon
 * opens a search page for the same category.
 */
package com.calrelia.mall.ui.activity.shop;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.calrelia.mall.bean.GoodsBean;
import com.calrelia.mall.bean.GoodsListBean;
import com.calrelia.mall.ui.adapter.ZhiHuanGoodsAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.view.GridDividerItemDecoration;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The adapter receives this activity as its OperationIF callback, which is how toDetail is reached
 * from an item.
 */
public class GoodsCateActivity extends BaseActivity implements ZhiHuanGoodsAdapter.OperationIF {
    private TextView titleTv;
    private ImageView rightIv;
    private NestedScrollView scrollView;
    private TextView zonghe, renqi, yuanshiTv;
    private LinearLayout yuanshi;
    private ImageView paixu;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ZhiHuanGoodsAdapter adapter;

    /**
     * Handed to the adapter in initView; afterwards it is only cleared and appended to in place,
     * each time followed by notifyDataSetChanged.
     */
    private ArrayList<GoodsBean> goodsBeans = new ArrayList<>();
    /**
     * page is 1-based and moves before the request is sent, so failure handlers must undo it;
     * limit stays 10 for every request.
     */
    private int page = 1, limit = 10;
    /**
     * Sent unchanged in every request, and only onClick changes it.
     */
    private String sort = "";//默认综合排序：空，升序：roughJust ，降序：roughReverse，人气：popularity
    /**
     * Read once in initView; the banner, title, request parameters and search intent all read from
     * it.
     */
    private CateBean bean;

    @Override
    public String getPageName() {
        return "商品分类";
    }

    @Override
    public int initLayout() {
        return R.layout.activity_goods_cate;
    }

    @Override
    protected void initView() {
        // The category must arrive under the extra key "bean", since everything below reads from
        // it.
        bean = (CateBean) getIntent().getSerializableExtra("bean");
        ImageView bannerIv = findViewById(R.id.bannerIv);
        new GlideLoadUtils(this).loadImage(bean.getBackground_img(), bannerIv, false);

        titleTv = findViewById(R.id.titleTv);
        titleTv.setText(bean.getName());
        rightIv = findViewById(R.id.rightIv);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.mipmap.search_black);
        // 13dp padding on every side shrinks the search icon inside its view.
        rightIv.setPadding(AppUtils.dp2px(13), AppUtils.dp2px(13), AppUtils.dp2px(13), AppUtils.dp2px(13));

        zonghe = findViewById(R.id.zonghe);
        renqi = findViewById(R.id.renqi);
        yuanshi = findViewById(R.id.yuanshi);
        yuanshiTv = findViewById(R.id.yuanshiTv);
        paixu = findViewById(R.id.paixu);

        refreshLayout = findViewById(R.id.refreshLayout);
        scrollView = findViewById(R.id.scrollView);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new ZhiHuanGoodsAdapter(this, goodsBeans, this);
        GridLayoutManager layManager = new GridLayoutManager(this, 2);//网格布局，一行两个
        recyclerView.setLayoutManager(layManager);
        // Adds a 10dp gap between cells, drawn in the app_background colour.
        recyclerView.addItemDecoration(new GridDividerItemDecoration(false, AppUtils.dp2px(10), getResources().getColor(R.color.app_background)));
        recyclerView.setAdapter(adapter);
        setListener();
    }

    /**
     * Connects refresh and load-more to initData, and sends taps on the three sort controls and
     * the search icon to onClick.
     */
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
                // Incremented before the request; if that page fails, onComplete or onError
                // decrements it. For example, a failed page 3 leaves page at 2, so the next
                // load-more asks for 3 again.
                page++;
                initData();
            }
        });
        zonghe.setOnClickListener(this);
        renqi.setOnClickListener(this);
        yuanshi.setOnClickListener(this);
        rightIv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        HashMap params = new HashMap<>();
        params.put("page", page + "");
        params.put("limit", limit + "");
        params.put("sort", sort);//排序类型，空为默认，roughJust升序，roughReverse降序，popularity人气
        params.put("cate_id", bean.getId());//分类id

        HttpSender sender = new HttpSender("/substitutionShopV2/cateGoodsList", "分类商品列表", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int code, String msg, String info) {
                // Both finish calls run whatever the outcome, so whichever indicator is showing
                // stops.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (code == 200) {
                    GoodsListBean listBean = (GoodsListBean) GsonUtil.getInstance().json2List(info, GoodsListBean.class);
                    // Page 1 means a refresh or a new sort, so the old items are dropped; any
                    // higher page appends.
                    if (page == 1) {
                        goodsBeans.clear();
                    }
                    goodsBeans.addAll(listBean.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    AppUtils.showToast(msg);
                    // Only pages above 1 are rolled back, so page never goes below 1.
                    if (page > 1) page--;
                }

            }

            @Override
            public void onError(String url) {
                // Same rollback as a non-200 reply, but without a toast.
                if (page > 1) page--;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    @Override
    public void onClick(View v) {
        // Each sort branch highlights its own control with qujian_c and bold, and sets the other
        // two to gray_d and normal.
        if (v.getId() == R.id.zonghe) {//默认综合排序：空，升序：roughJust ，降序：roughReverse，人气：popularity
            sort = "";
            page = 1;
            initData();
            zonghe.setTextColor(getColor(R.color.qujian_c));
            renqi.setTextColor(getColor(R.color.gray_d));
            yuanshiTv.setTextColor(getColor(R.color.gray_d));
            // paixu goes back to the morenpx image whenever a non-direction sort is chosen.
            paixu.setImageResource(R.mipmap.morenpx);

            yuanshiTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            renqi.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            zonghe.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (v.getId() == R.id.renqi) {
            sort = "popularity";
            page = 1;
            initData();
            zonghe.setTextColor(getColor(R.color.gray_d));
            renqi.setTextColor(getColor(R.color.qujian_c));
            yuanshiTv.setTextColor(getColor(R.color.gray_d));
            paixu.setImageResource(R.mipmap.morenpx);

            yuanshiTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            renqi.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            zonghe.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else if (v.getId() == R.id.yuanshi) {
            // Only roughJust flips to roughReverse; any other value, including empty, popularity
            // or roughReverse, becomes roughJust. From the default, taps therefore give roughJust,
            // roughReverse, roughJust and so on.
            if ("roughJust".equals(sort)) {
                sort = "roughReverse";
                paixu.setImageResource(R.mipmap.jiangxu);
            } else {
                sort = "roughJust";
                paixu.setImageResource(R.mipmap.shengxu);
            }
            zonghe.setTextColor(getColor(R.color.gray_d));
            renqi.setTextColor(getColor(R.color.gray_d));
            yuanshiTv.setTextColor(getColor(R.color.qujian_c));

            yuanshiTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            renqi.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            zonghe.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            page = 1;
            initData();
        } else if (v.getId() == R.id.rightIv) {
            // The search page gets the same category bean under the same "bean" key.
            Intent intent = new Intent(this, SearchGoodsActivity.class);
            intent.putExtra("bean", bean);
            startActivity(intent);
        }
    }

    @Override
    public void toDetail(GoodsBean bean) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        AppUtils.showLog("商品id=" + bean.getId());
        // The detail page gets the item id, type "2" and request code 1.
        intent.putExtra("id", bean.getId());
        intent.putExtra("type", "2");
        startActivityForResult(intent, 1);
    }
}

/*
 * Searches goods within one category, passed in as the intent extra "bean", and shows saved
 * keywords as tappable tags. A keyword comes from a tag tap or from the keyboard's search action.
 * The keyboard path first stores the keyword in a comma-joined preference string through
 * saveHistory. Both paths end in search(), which resets paging and sort and calls getData to post
 * the category id, keyword, page, limit and sort. page, sort and keyword are shared state read by
 * every request, so each listener sets them before calling getData. Pull-to-refresh, load-more and
 * the three sort headers reuse whatever keyword was last searched.
 */
package com.calrelia.mall.ui.activity.shop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.calrelia.mall.ui.view.FlowTag;
import com.calrelia.mall.ui.view.GridDividerItemDecoration;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.SpUtils;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the adapter's OperationIF so that tapping a grid item reaches toDetail.
 */
public class SearchGoodsActivity extends BaseActivity implements ZhiHuanGoodsAdapter.OperationIF {
    private ImageView iv;
    private EditText searchEt;
    private TextView searchTv;
    private ScrollView sv;
    private LinearLayout recordLayout;
    private ImageView delIv;
    private FlowTag flowTag;
    private LinearLayout resultLayout;
    private TextView zonghe;
    private TextView renqi;
    private LinearLayout yuanshi;
    private TextView yuanshiTv;
    private ImageView paixu;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private CateBean bean;

    /**
     * The adapter and this activity share this list; getData clears it for page 1 and appends to
     * it for later pages, then notifies the adapter.
     */
    private ArrayList<GoodsBean> goodsBeans = new ArrayList<>();
    private ZhiHuanGoodsAdapter adapter;
    /**
     * 1-based page number: set to 1 before each fresh query, incremented by load-more and stepped
     * back by one when a later page fails.
     */
    private int page = 1;
    private int limit = 10;
    private View noData;
    /**
     * Sort key sent as is: empty for the default order, "popularity", or
     * "roughJust"/"roughReverse", which the yuanshi header toggles between.
     */
    private String sort = "";
    private String keyword;
    /**
     * Preference key whose value holds the history as one string of keywords joined by commas,
     * e.g. "shoes,bag".
     */
    private String spKey = "good_history";

    @Override
    public int initLayout() {
        return R.layout.activity_search_goods;
    }

    @Override
    protected void initView() {
        // Must be non-null, because getData reads its id for every request.
        bean = (CateBean) getIntent().getSerializableExtra("bean");
        iv = findViewById(R.id.iv);
        searchEt = findViewById(R.id.searchEt);
        searchTv = findViewById(R.id.searchTv);
        sv = findViewById(R.id.sv);
        recordLayout = findViewById(R.id.recordLayout);
        delIv = findViewById(R.id.delIv);
        flowTag = findViewById(R.id.flowTag);
        resultLayout = findViewById(R.id.resultLayout);
        zonghe = findViewById(R.id.zonghe);
        renqi = findViewById(R.id.renqi);
        yuanshi = findViewById(R.id.yuanshi);
        yuanshiTv = findViewById(R.id.yuanshiTv);
        paixu = findViewById(R.id.paixu);
        refreshLayout = findViewById(R.id.refreshLayout);
        noData = findViewById(R.id.noData);

        String history = SpUtils.getInstance().getString(spKey, "");

        if (TextUtils.isEmpty(history)) {
            sv.setVisibility(View.GONE);
        } else {
            sv.setVisibility(View.VISIBLE);
            // The tag array is built only here, so keywords that saveHistory writes to preferences
            // later are not handed to flowTag again by this class.
            String[] temp = history.split(",");
            flowTag.setTags(temp);
            flowTag.setOnTagClickListener(new FlowTag.OnTagClickListener() {
                @Override
                public void onTagClick(int position) {
                    // The listener captures temp, so a tag position maps to the keyword list as it
                    // was read in initView.
                    keyword = temp[position];
                    search();
                }
            });
        }


        //设置recyclerview
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter is given goodsBeans itself, so later changes to the list need only
        // notifyDataSetChanged.
        adapter = new ZhiHuanGoodsAdapter(this, goodsBeans, this);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        GridDividerItemDecoration decoration = new GridDividerItemDecoration(false, AppUtils.dp2px(10.0F), getResources().getColor(R.color.app_background));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        setListener();
    }

    /**
     * Starts a new query: hides the history block, goes back to page 1 and the default sort, and
     * restores the matching header colours and sort icon, so a new keyword never keeps a previous
     * sort.
     */
    private void search() {
        recordLayout.setVisibility(View.GONE);
        page = 1;
        sort = "";
        zonghe.setTextColor(getColor(R.color.red));
        renqi.setTextColor(getColor(R.color.gray_d));
        yuanshiTv.setTextColor(getColor(R.color.gray_d));
        paixu.setImageResource(R.mipmap.morenpx);
        getData();
    }

    private void setListener() {
        delIv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action saves and queries; returning false leaves the event
                // unconsumed, so the keyboard's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    saveHistory();
                    hideInput();
                }
                return false;
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reloads page 1 with the current keyword and sort, and getData then
                // replaces the list.
                page = 1;
                getData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request and undone by getData's callbacks on failure:
                // page 2 becomes 3, the request fails, and page returns to 2, so the next pull
                // asks for 3 again.
                page++;
                getData();
            }
        });

        zonghe.setOnClickListener(this);
        renqi.setOnClickListener(this);
        yuanshi.setOnClickListener(this);
    }

    private void saveHistory() {
        keyword = searchEt.getText().toString().trim();
        // An empty or blank keyword, or one containing the history separator, is not saved, but
        // the search below still runs with it as the title.
        if (!TextUtils.isEmpty(keyword) && !keyword.contains(",")) {
            //先保存关键字

            String history = SpUtils.getInstance().getString(spKey, "");
            if (!TextUtils.isEmpty(history)) {
                // Each saved entry is matched exactly and case-sensitively: with history "a,b",
                // keyword "b" leaves it unchanged, while "c" gives "a,b,c".
                String[] split = history.split(",");
                boolean exit = false;
                for (String s : split) {
                    if (keyword.equals(s)) {
                        exit = true;
                        break;
                    }
                }
                if (!exit) {
                    history = history + "," + keyword;
                }
            } else {
                history = keyword;
            }
            SpUtils.getInstance().save(spKey, history);
        }
        // The history block is hidden whether or not the keyword was saved.
        sv.setVisibility(View.GONE);
        search();

    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", limit + "");
        map.put("sort", sort);
        map.put("cate_id", bean.getId());
        // keyword is still null if a sort header or refresh fires before any search has run.
        map.put("title", keyword);
        HttpSender sender = new HttpSender("/substitutionShopV2/cateGoodsList", "分类商品列表", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String tag, int code, String msg, String data) {
                // Both spinners are stopped on every reply, because this one callback serves both
                // refresh and load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (code == 200) {
                    // This local bean hides the CateBean field of the same name for the rest of
                    // the callback.
                    GoodsListBean bean = (GoodsListBean) GsonUtil.getInstance().json2List(data, GoodsListBean.class);
                    // Page 1 replaces the list; later pages are appended to it.
                    if (page == 1) {
                        goodsBeans.clear();
                    }
                    goodsBeans.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                    sv.setVisibility(View.GONE);
                    // An empty first page shows noData instead of the grid; an empty later page
                    // keeps the grid, since earlier pages already filled the list.
                    if (goodsBeans.size() == 0) {
                        resultLayout.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        resultLayout.setVisibility(View.VISIBLE);
                        noData.setVisibility(View.GONE);
                    }
                } else {
                    // Rolls back the load-more increment so the failed page can be retried; page 1
                    // is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String error) {
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Tapping searchTv closes the screen rather than searching; searches run only from the
        // keyboard action or a history tag.
        if (v.getId() == R.id.searchTv) {
            finish();
        } else if (v.getId() == R.id.delIv) {
        } else if (v.getId() == R.id.zonghe) {
            sort = "";
            page = 1;
            getData();
            zonghe.setTextColor(getColor(R.color.red));
            renqi.setTextColor(getColor(R.color.gray_d));
            yuanshiTv.setTextColor(getColor(R.color.gray_d));
            paixu.setImageResource(R.mipmap.morenpx);
        } else if (v.getId() == R.id.renqi) {
            sort = "popularity";
            page = 1;
            getData();
            zonghe.setTextColor(getColor(R.color.gray_d));
            renqi.setTextColor(getColor(R.color.red));
            yuanshiTv.setTextColor(getColor(R.color.gray_d));
            paixu.setImageResource(R.mipmap.morenpx);
        } else if (v.getId() == R.id.yuanshi) {

            // Toggles price order: from any other sort the first tap gives roughJust with the
            // ascending icon, the next gives roughReverse with the descending icon, and the one
            // after that returns to roughJust.
            if ("roughJust".equals(sort)) {
                sort = "roughReverse";
                paixu.setImageResource(R.mipmap.jiangxu);
            } else {
                sort = "roughJust";
                paixu.setImageResource(R.mipmap.shengxu);
            }
            zonghe.setTextColor(getColor(R.color.gray_d));
            renqi.setTextColor(getColor(R.color.gray_d));
            yuanshiTv.setTextColor(getColor(R.color.red));
            page = 1;
            getData();

        }
    }

    @Override
    public void toDetail(GoodsBean bean) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        AppUtils.showLog("商品id=" + bean.getId());
        // The detail screen receives the goods id and the type string "2".
        intent.putExtra("id", bean.getId());
        intent.putExtra("type", "2");
        startActivityForResult(intent, 1);
    }

    @Override
    public String getPageName() {
        return "搜索";
    }
}

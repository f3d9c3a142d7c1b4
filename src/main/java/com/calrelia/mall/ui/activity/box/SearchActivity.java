/*
 * Runs a product search screen that stores the user's own search words in preferences, fetches
 * suggested terms from the server, and shows search results in a two-column grid. initView wires
 * the views and listeners, then initData shows the stored history as tags and requests the
 * suggested terms. A search can start from the keyboard's search action, a history tag, a
 * suggested tag or one of four type buttons. Every path sets the keyword field and/or index, then
 * calls setTypeChoice, which picks data_type, recolours the buttons and posts the request. The
 * response fills searchBeans, which the adapter shares, and swaps the history view for the result
 * view.
 */
package com.calrelia.mall.ui.activity.box;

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

import com.google.gson.reflect.TypeToken;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.SearchBean;
import com.calrelia.mall.bean.SearchListBean;
import com.calrelia.mall.bean.SearchTermBean;
import com.calrelia.mall.ui.adapter.SearchAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.view.FlowTag;
import com.calrelia.mall.ui.view.GridDividerItemDecoration;
import com.calrelia.mall.ui.view.dialog.DelTipDialog;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.SpUtils;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity {

    private ImageView iv;
    private EditText searchEt;
    private TextView searchTv;
    private ScrollView sv;
    private LinearLayout recordLayout;
    private ImageView delIv;
    private FlowTag flowTag;
    private FlowTag flowTag2;
    /**
     * Preference key for the history, stored as one comma-joined string, for example
     * "shoes,bag,hat".
     */
    private String spKey = "good_history";
    /**
     * Split history last shown in flowTag; tag positions from flowTag index into this array.
     */
    private String[] historys;

    private RecyclerView recyclerView;
    private SearchAdapter adapter;
    ArrayList<SearchBean> searchBeans = new ArrayList<>();

    private TextView btn1;
    private TextView btn2;
    private TextView btn3;
    private TextView btn4;

    /**
     * Selected type button, from 0 to 3. It starts from the "index" intent extra (default 0) and
     * is changed by the four buttons.
     */
    private int index;

    /**
     * Current query. It is sent as "name" and may be empty, in which case the request is still
     * posted.
     */
    private String keyword = "";
    /**
     * Type filter sent with each search; setTypeChoice derives it from index.
     */
    private String data_type = "";

    private View noData;

    private View resultLayout;

    @Override
    protected void initView() {
        index = getIntent().getIntExtra("index", 0);
        iv = findViewById(R.id.iv);
        searchEt = findViewById(R.id.searchEt);
        searchTv = findViewById(R.id.searchTv);
        sv = findViewById(R.id.sv);
        recordLayout = findViewById(R.id.recordLayout);
        delIv = findViewById(R.id.delIv);
        flowTag = findViewById(R.id.flowTag);
        flowTag2 = findViewById(R.id.flowTag2);
        noData = findViewById(R.id.noData);
        resultLayout = findViewById(R.id.resultLayout);
        adapter = new SearchAdapter(this, searchBeans);
        recyclerView = findViewById(R.id.recyclerView);

        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        btn4 = findViewById(R.id.btn4);

        // Two columns, so results are laid out in pairs.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);// 创建布局管理
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new GridDividerItemDecoration(false, AppUtils.dp2px(10.0F), getResources().getColor(R.color.app_background)));
        recyclerView.setAdapter(adapter);
        setListener();
    }

    @Override
    protected void initData() {
        // An empty or missing history hides the history header and tags together.
        String history = SpUtils.getInstance().getString(spKey, "");
        if (TextUtils.isEmpty(history)) {
            recordLayout.setVisibility(View.GONE);
            flowTag.setVisibility(View.GONE);
        } else {
            recordLayout.setVisibility(View.VISIBLE);
            flowTag.setVisibility(View.VISIBLE);
            historys = history.split(",");
            flowTag.setTags(historys);
        }
        // Suggested terms are requested after the local history is drawn, so they do not depend on
        // each other.
        getFaxian();
    }

    private void getFaxian() {
        HashMap params = new HashMap<>();
        HttpSender sender = new HttpSender("/search/searchTerms", "搜索词汇", params,
                new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String url, int code, String msg, String data) {
                        // Only a 200 code updates the suggested tags; other codes and errors leave
                        // them as they are.
                        if (code == 200) {
                            searchTermBeans = (ArrayList<SearchTermBean>) GsonUtil.getInstance().json2List(data, new TypeToken<List<SearchTermBean>>() {
                            }.getType());
                            AppUtils.showLog((searchTermBeans == null ? 0 : searchTermBeans.size()) + "====");
                            // With no terms, both the tag view and its tip label are hidden.
                            if (searchTermBeans == null || searchTermBeans.size() == 0) {
                                flowTag2.setVisibility(View.GONE);
                                findViewById(R.id.tip2).setVisibility(View.GONE);
                            } else {
                                // This local array shadows the historys field, so the history
                                // tags' lookup array is left untouched.
                                String[] historys = new String[searchTermBeans.size()];
                                for (int i = 0; i < searchTermBeans.size(); i++) {
                                    historys[i] = searchTermBeans.get(i).getName();
                                    AppUtils.showLog(historys[i] + "====");
                                }
                                flowTag2.setTags(historys);
                            }
                        }
                    }

                    @Override
                    public void onError(String err) {
                    }
                }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    /**
     * Posts keyword and data_type, then shows the result area in place of the history scroll view.
     */
    private void search() {
        HashMap params = new HashMap<>();
        params.put("name", keyword);
        params.put("data_type", data_type);
        HttpSender sender = new HttpSender("/search/search", "首页搜索", params,
                new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String url, int code, String msg, String data) {
                        // On a non-200 code the previous results stay in searchBeans, but the
                        // result area is still shown.
                        if (code == 200) {
                            SearchListBean searchListBean = (SearchListBean) GsonUtil.getInstance().json2List(data, SearchListBean.class);
                            searchBeans.clear();
                            // The list is cleared and refilled in place rather than replaced,
                            // because the adapter holds this same list object.
                            searchBeans.addAll(searchListBean.getData());
                        }
                        resultLayout.setVisibility(View.VISIBLE);
                        sv.setVisibility(View.GONE);
                        // An empty result shows the noData view instead of the grid.
                        if (searchBeans.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            noData.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String err) {
                    }
                }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    private void setListener() {
        delIv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        flowTag.setOnTagClickListener(new FlowTag.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // The position is valid because flowTag was given this same historys array.
                keyword = historys[position];
                setTypeChoice();
            }
        });
        flowTag2.setOnTagClickListener(new FlowTag.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // The suggested tags are built from searchTermBeans in order, so the position maps
                // straight back to a bean.
                keyword = searchTermBeans.get(position).getName();
                setTypeChoice();
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p1, int p2, KeyEvent p3) {
                // Other editor actions are ignored. Returning false lets the default IME handling
                // go on as well.
                if (p2 == EditorInfo.IME_ACTION_SEARCH) {
                    saveHistory();
                    hideInput();
                }
                return false;
            }
        });
    }

    /**
     * Reads the typed keyword, appends it to stored history if new, then searches. An empty
     * keyword, or one containing the history separator, is not stored but is still searched.
     */
    private void saveHistory() {
        keyword = searchEt.getText().toString().trim();
        // A keyword containing a comma would split into extra entries when read back, so it is not
        // stored.
        if (!TextUtils.isEmpty(keyword) && !keyword.contains(",")) {
            String history = SpUtils.getInstance().getString(spKey, "");
            // For example, history "shoes,bag" with keyword "hat" becomes "shoes,bag,hat", while
            // keyword "bag" leaves it unchanged.
            if (!TextUtils.isEmpty(history)) {
                boolean has = false;
                String[] historys = history.split(",");
                for (String str : historys) {
                    if (keyword.equals(str)) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    history = history + "," + keyword;
                }
            } else {
                history = keyword;
            }
            SpUtils.getInstance().save(spKey, history);
        }
        // Hides the history and suggestion area so that only results are left.
        sv.setVisibility(View.GONE);
        setTypeChoice();
    }

    /**
     * searchTv closes the screen, delIv asks before clearing the history, and btn1 to btn4 set
     * index 0 to 3 and search again.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searchTv) {
            finish();
        } else if (v.getId() == R.id.delIv) {
            new DelTipDialog(this, "删除历史记录", "历史记录删除后不可恢复，是否继续删除？", "取消", "删除", new DelTipDialog.OperationIF() {
                @Override
                public void comfirm() {
                    // Saves an empty string and reads it back, so the empty branch runs and hides
                    // the history views.
                    SpUtils.getInstance().save(spKey, "");
                    String history = SpUtils.getInstance().getString(spKey, "");
                    if (TextUtils.isEmpty(history)) {
                        recordLayout.setVisibility(View.GONE);
                        flowTag.setVisibility(View.GONE);
                    } else {
                        recordLayout.setVisibility(View.VISIBLE);
                        flowTag.setVisibility(View.VISIBLE);
                        historys = history.split(",");
                        flowTag.setTags(historys);
                    }
                }

                @Override
                public void cancal() {
                }
            }).show();
        } else if (v.getId() == R.id.btn1) {
            index = 0;
            setTypeChoice();
        } else if (v.getId() == R.id.btn2) {
            index = 1;
            setTypeChoice();
        } else if (v.getId() == R.id.btn3) {
            index = 2;
            setTypeChoice();
        } else if (v.getId() == R.id.btn4) {
            index = 3;
            setTypeChoice();
        }
    }

    /**
     * Maps index to data_type (0 to "", 1 to "0", 2 to "2", 3 to "3") and turns the chosen button
     * red and the others gray. Any other index leaves data_type and the colours unchanged. It
     * always ends by searching with the current keyword.
     */
    public void setTypeChoice() {
        if (index == 0) {
            data_type = "";
            btn1.setTextColor(getResources().getColor(R.color.red));
            btn2.setTextColor(getResources().getColor(R.color.gray_d));
            btn3.setTextColor(getResources().getColor(R.color.gray_d));
            btn4.setTextColor(getResources().getColor(R.color.gray_d));
        } else if (index == 1) {
            data_type = "0";
            btn1.setTextColor(getResources().getColor(R.color.gray_d));
            btn2.setTextColor(getResources().getColor(R.color.red));
            btn3.setTextColor(getResources().getColor(R.color.gray_d));
            btn4.setTextColor(getResources().getColor(R.color.gray_d));
        } else if (index == 2) {
            data_type = "2";
            btn1.setTextColor(getResources().getColor(R.color.gray_d));
            btn2.setTextColor(getResources().getColor(R.color.gray_d));
            btn3.setTextColor(getResources().getColor(R.color.red));
            btn4.setTextColor(getResources().getColor(R.color.gray_d));
        } else if (index == 3) {
            data_type = "3";
            btn1.setTextColor(getResources().getColor(R.color.gray_d));
            btn2.setTextColor(getResources().getColor(R.color.gray_d));
            btn3.setTextColor(getResources().getColor(R.color.gray_d));
            btn4.setTextColor(getResources().getColor(R.color.red));
        }
        search();


    }

    @Override
    public int initLayout() {
        return R.layout.activity_search;
    }

    @Override
    public String getPageName() {
        return "搜索页面";
    }

    /**
     * Stays null until the suggested-terms response arrives, and is replaced by each successful
     * response.
     */
    ArrayList<SearchTermBean> searchTermBeans;
}

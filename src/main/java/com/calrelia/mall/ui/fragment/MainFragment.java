/*
 * Builds the "推荐" home page: a horizontal category strip above a ViewPager2 with one BoxFragment
 * per category, plus an image banner. getFenleiData rebuilds the category list and pager on first
 * load and on every pull-to-refresh, and puts a synthetic "全部" entry with cate_id "0" first.
 * Selection stays in sync both ways: page changes set the isCheck flags and redraw the strip, and
 * taps in the strip reach choice() through FenLeiAdapter.OperateIF and move the pager. The index
 * field keeps the selected page across refreshes. getBanner loads banner images once in initView
 * and routes banner taps either to login or to a web page.
 */
package com.calrelia.mall.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.reflect.TypeToken;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.BannerBean;
import com.calrelia.mall.bean.FenLeiBean;
import com.calrelia.mall.bean.FenLeiRespBean;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.ui.activity.box.SearchActivity;
import com.calrelia.mall.ui.activity.login.OnekeyLoginActivity;
import com.calrelia.mall.ui.activity.self.QuestionActivity;
import com.calrelia.mall.ui.adapter.FenLeiAdapter;
import com.calrelia.mall.ui.base.BaseFragment;
import com.calrelia.mall.ui.fragment.child.BoxFragment;
import com.calrelia.mall.ui.view.banner.FlyBanner;
import com.calrelia.mall.ui.view.widget.ComboSwipeRefreshLayout;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainFragment extends BaseFragment implements FenLeiAdapter.OperateIF {
    private RecyclerView recyclerView;
    private FenLeiAdapter fenLeiAdapter;
    private FlyBanner mBannerNet;
    private int page = 1;
    private int limit = 10;
    private ArrayList<FenLeiBean> fenLeiBeans = new ArrayList<>();
    /**
     * Position of the selected category page. It survives refreshes, so the same page is
     * reselected when the new list is long enough.
     */
    private int index = 0;
    private ViewPager2 viewPager;
    /**
     * Kept in a field so a refresh can unregister the old callback before registering a new one.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    private RelativeLayout tsjy;
    private LinearLayout titleLayout, sc;
    private ImageView iv;
    private ImageView hz, bannerBgIv;

    ComboSwipeRefreshLayout swipe_refresh;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main2;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public String getPageName() {
        return "推荐";
    }

    @Override
    public void initView() {
        tsjy = (RelativeLayout) view.findViewById(R.id.tsjy);
        titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
        iv = (ImageView) view.findViewById(R.id.iv);
        sc = (LinearLayout) view.findViewById(R.id.sc);
        swipe_refresh = (ComboSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mBannerNet = (FlyBanner) view.findViewById(R.id.vp);//轮播图
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        //设置adapter
        fenLeiAdapter = new FenLeiAdapter(getActivity(), fenLeiBeans, this);
        recyclerView.setAdapter(fenLeiAdapter);
        // Categories load before the pager is looked up; the pager is only used inside the
        // response callback, after initView has assigned it.
        getFenleiData();

        //获取控件
        viewPager = (ViewPager2) view.findViewById(R.id.combo_content_view);

        getBanner();

        setListener();
    }

    private void setListener() {
        // Pull-to-refresh reloads only the categories and pages. The banner is not requested
        // again.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFenleiData();
            }
        });

        sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
            }
        });

        tsjy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), QuestionActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
    }

    private void getFenleiData() {
        HashMap params = new HashMap<>();
        HttpSender request = new HttpSender("/recommend/getCate", "获取盲盒分类", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int stateCode, String message, String data) {
                // Stops the refresh spinner before any other handling, so it also stops on error
                // status, on empty data (via the early return) and in onError.
                swipe_refresh.setRefreshing(false);
                if (stateCode == 200) {
                    FenLeiRespBean fenLeiRespBean = (FenLeiRespBean) GsonUtil.getInstance().json2List(data, FenLeiRespBean.class);
                    // Null or empty category data returns early and keeps the previous list and
                    // pages on screen.
                    if (fenLeiRespBean == null || fenLeiRespBean.getData() == null || fenLeiRespBean.getData().size() == 0) {
                        return;
                    }
                    fenLeiBeans.clear();
                    // Inserts "全部" at position 0 with cate_id "0" and marks it checked, so strip
                    // position i matches pager page i. For example, three server categories give
                    // four entries and four pages.
                    FenLeiBean fenLeiBean = new FenLeiBean();
                    fenLeiBean.isCheck = true;
                    fenLeiBean.setCate_id("0");
                    fenLeiBean.setName("全部");
                    fenLeiBeans.add(fenLeiBean);
                    fenLeiBeans.addAll(fenLeiRespBean.getData());
                    fenLeiAdapter.notifyDataSetChanged();

                    List<Fragment> list = new ArrayList<>();
                    // Each page gets its category id through the "cate_id" argument, in the same
                    // order as fenLeiBeans.
                    for (int i = 0; i < fenLeiBeans.size(); i++) {
                        BoxFragment boxFragment = new BoxFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("cate_id", fenLeiBeans.get(i).getCate_id());
                        boxFragment.setArguments(bundle);
                        list.add(boxFragment);
                    }

                    // A new adapter is set on every load, so all pages are recreated with the
                    // current category list.
                    SimplePagerAdapter adapter = new SimplePagerAdapter(getActivity(), list);
                    viewPager.setAdapter(adapter);
                    if (pageChangeCallback != null) {
                        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
                    }
                    pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageSelected(int position) {
                            // Exactly one entry, the selected page, is marked checked. The strip
                            // is then redrawn and index is saved for the next refresh.
                            for (int i = 0; i < fenLeiBeans.size(); i++) {
                                if (i == position) {
                                    fenLeiBeans.get(i).isCheck = true;
                                } else {
                                    fenLeiBeans.get(i).isCheck = false;
                                }
                            }
                            index = position;
                            fenLeiAdapter.notifyDataSetChanged();
                            super.onPageSelected(position);
                        }
                    };
                    viewPager.registerOnPageChangeCallback(pageChangeCallback);
                    // Restores the earlier page only if it still exists. For example, index 4 with
                    // a new list of three entries is skipped and the pager stays on page 0.
                    if (index < fenLeiBeans.size()) {
                        viewPager.setCurrentItem(index);
                    }
                } else {
                    AppUtils.showToast(message);
                }
            }

            @Override
            public void onError(String error) {
                swipe_refresh.setRefreshing(false);
            }
        }, false);
        request.setContext(getActivity());
        request.sendPost();
    }

    /**
     * 获取banner数据
     */
    private void getBanner() {
        HashMap params = new HashMap<>();
        HttpSender request = new HttpSender("/banner/index", "获取轮播图", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int stateCode, String message, String data) {
                Log.d("json===", result);
                if (stateCode == 200) {
                    // The data is parsed as a BannerBean list. Image URLs are collected in the
                    // same order, so a clicked position maps directly back to banners.
                    ArrayList<BannerBean> banners = (ArrayList<BannerBean>) GsonUtil.getInstance().json2List(data, new TypeToken<List<BannerBean>>() {
                    }.getType());
                    List<String> bannerList = new ArrayList<>();
                    for (int i = 0; i < banners.size(); i++) {
                        bannerList.add(banners.get(i).getImg());
                    }
                    mBannerNet.setImagesUrl(bannerList);
                    mBannerNet.setOnItemClickListener(new FlyBanner.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // A banner with no URL does nothing. Without a login token the tap
                            // opens the one-key login screen. Otherwise it opens the URL in
                            // WebViewActivity titled "活动".
                            if (TextUtils.isEmpty(banners.get(position).getUrl())) return;
                            if (TextUtils.isEmpty(Constants.oauthToken)) {
                                Intent intent = new Intent(getActivity(), OnekeyLoginActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("title", "活动");
                                intent.putExtra("url", banners.get(position).getUrl());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
            }
        }, false);
        request.setContext(getActivity());
        request.sendPost();
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the status bar style every time the page becomes visible again.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void choice(int position) {
        viewPager.setCurrentItem(position, true);
    }


    /**
     * Serves the prebuilt BoxFragment instances by position instead of creating new ones. The item
     * count is the list size, so it always matches fenLeiBeans at the time the adapter was built.
     */
    public class SimplePagerAdapter extends FragmentStateAdapter {

        private List<Fragment> data;

        public SimplePagerAdapter(@NonNull FragmentActivity activity, List<Fragment> data) {
            super(activity);
            this.data = data;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return data.get(position);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

}

/*
 * Shows the mall as a horizontal strip of shop categories above a ViewPager2 that holds one
 * ShopFragment page per category. initView builds the strip and asks the server for categories.
 * Each successful reply rebuilds the list with a leading "全部" entry whose id is "0", puts a new
 * adapter on the pager and replaces the page callback. The strip and the pager share the
 * fenLeiBeans list and its isCheck flags, so strip position i matches page i. Selecting a page
 * marks its entry and scrolls the strip to it, and tapping the strip calls choice, which moves the
 * pager.
 */
package com.calrelia.mall.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.reflect.TypeToken;
import com.calrelia.mall.CateBean;
import com.calrelia.mall.R;
import com.calrelia.mall.ui.activity.box.SearchActivity;
import com.calrelia.mall.ui.activity.shop.MoreCateActivity;
import com.calrelia.mall.ui.adapter.MallFenLeiAdapter;
import com.calrelia.mall.ui.base.BaseFragment;
import com.calrelia.mall.ui.fragment.child.ShopFragment;
import com.calrelia.mall.ui.view.widget.ComboSwipeRefreshLayout;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商城
 */
public class MallFragment extends BaseFragment implements MallFenLeiAdapter.OperateIF {

    /**
     * Search entry; a tap opens SearchActivity.
     */
    private LinearLayout sc;
    ComboSwipeRefreshLayout swipe_refresh;
    private ViewPager2 viewPager;
    private RecyclerView recyclerView;
    private MallFenLeiAdapter fenLeiAdapter;
    /**
     * Shared with the strip adapter; the same list also decides how many pages the pager gets, in
     * the same order.
     */
    private ArrayList<CateBean> fenLeiBeans = new ArrayList<>();
    /**
     * Last selected page, restored after a reload. For example, if the user is on page 3 and
     * refreshes, and the new list has 5 entries, the pager returns to page 3; with only 2 entries
     * the restore is skipped.
     */
    private int index = 0;
    /**
     * Kept so the previous callback can be unregistered before a new one is added, which stops
     * callbacks from piling up across refreshes.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void initView() {
        sc = view.findViewById(R.id.sc);
        view.findViewById(R.id.more);

        swipe_refresh = (ComboSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        // A horizontal, non-reversed list gives the scrolling category strip.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Passing this as OperateIF sends strip taps back through choice.
        fenLeiAdapter = new MallFenLeiAdapter(getActivity(), fenLeiBeans, this);
        recyclerView.setAdapter(fenLeiAdapter);
        getFenleiData();

        viewPager = view.findViewById(R.id.combo_content_view);
        setListener();

    }

    private void setListener() {
        view.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MoreCateActivity.class);
                startActivity(intent);
            }
        });
        // Pull-to-refresh refetches the categories and rebuilds every page from scratch.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFenleiData();
            }
        });
        sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // Passes the integer 2 under "index"; SearchActivity reads it.
                intent.putExtra("index", 2);
                startActivity(intent);
            }
        });

    }

    /**
     * Posts an empty parameter map to the category endpoint and, on code 200, rebuilds the strip
     * and the pager from the returned list.
     */
    private void getFenleiData() {
        HashMap map = new HashMap();
        HttpSender httpSender = new HttpSender("/substitutionShopV2/cate", "获取商城一级分类", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int code, String msg, String bodyStr) {
                // Stopped before the code is checked, so the spinner ends on server errors too.
                swipe_refresh.setRefreshing(false);
                if (code == 200) {
                    ArrayList<CateBean> list = (ArrayList<CateBean>) GsonUtil.getInstance().json2List(bodyStr, new TypeToken<List<CateBean>>() {
                    }.getType());
                    // A null or empty list returns early and leaves the current categories and
                    // pages on screen.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    fenLeiBeans.clear();
                    // Synthetic first entry, checked by default, that stands for all categories
                    // with id "0".
                    CateBean quanBuBean = new CateBean();
                    quanBuBean.isCheck = true;
                    quanBuBean.setId("0");
                    quanBuBean.setName("全部");
                    fenLeiBeans.add(quanBuBean);
                    fenLeiBeans.addAll(list);
                    fenLeiAdapter.notifyDataSetChanged();

                    // one page per category
                    List<Fragment> list1 = new ArrayList<>();
                    // Each page gets its category id as the "cate_id" argument, so the "全部" page
                    // receives "0".
                    for (int i = 0; i < fenLeiBeans.size(); i++) {
                        CateBean bean = fenLeiBeans.get(i);
                        ShopFragment f = new ShopFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("cate_id", bean.getId());
                        f.setArguments(bundle);
                        list1.add(f);
                    }
                    // A fresh adapter replaces every old page on each successful load.
                    SimplePagerAdapter adapter = new SimplePagerAdapter(getActivity(), list1);
                    viewPager.setAdapter(adapter);

                    if (pageChangeCallback != null) {
                        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
                    }
                    pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageSelected(int position) {
                            // Leaves exactly one entry checked, the one at the selected position.
                            for (int i = 0; i < fenLeiBeans.size(); i++) {
                                if (i == position) {
                                    fenLeiBeans.get(i).isCheck = true;
                                } else {
                                    fenLeiBeans.get(i).isCheck = false;
                                }
                            }
                            fenLeiAdapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(position);
                            index = position;
                            super.onPageSelected(position);
                        }
                    };
                    viewPager.registerOnPageChangeCallback(pageChangeCallback);
                    // Guards against a shorter list after a reload, where the saved index would be
                    // past the last page.
                    if (index < fenLeiBeans.size()) {
                        viewPager.setCurrentItem(index);
                    }
                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String msg) {
                // On a network error only the spinner stops; the existing categories and pages
                // stay.
                swipe_refresh.setRefreshing(false);
            }
        }, false);
        httpSender.setContext(getActivity());
        httpSender.sendPost();
    }

    /**
     * Serves prebuilt fragments by position; its page count is the size of the given list.
     */
    public class SimplePagerAdapter extends FragmentStateAdapter {
        private List<Fragment> data;

        public SimplePagerAdapter(FragmentActivity fragmentActivity, List<Fragment> data) {
            super(fragmentActivity);
            this.data = data;
        }

        @Override
        public Fragment createFragment(int position) {
            return data.get(position);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall;
    }

    @Override
    public String getPageName() {
        return "置换商城";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
    }

    /**
     * Reapplies the status bar styling whenever this fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    /**
     * The strip position equals the page position, so the pager jumps there with a smooth scroll;
     * onPageSelected then updates the check flags.
     */
    @Override
    public void choice(int position) {
        viewPager.setCurrentItem(position, true);
    }
}

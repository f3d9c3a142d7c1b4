/*
 * Shows one category tab of the exchange mall: a two-column goods grid whose single header holds a
 * banner, a paged category grid and an ad image, plus a horizontal group filter bar. initView
 * wires the lists and calls refresh, which starts four requests: goods, the group menu, the user's
 * balance, and a chain of banner, then categories, then ad. The header is only added in getAd's
 * callbacks, so the header always reads bannerBeans, cateBeans, adUrl and adpic as filled by that
 * chain. Picking a group through the OperateIF callback reloads only the goods list, filtered by
 * searchGroupId.
 */
package com.calrelia.mall.ui.fragment.child;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.calrelia.mall.CateBean;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.BannerBean;
import com.calrelia.mall.bean.FenLeiBoxBean;
import com.calrelia.mall.bean.GoodsBean;
import com.calrelia.mall.bean.GoodsListBean;
import com.calrelia.mall.bean.QuJianBean;
import com.calrelia.mall.bean.QuJianResponseBean;
import com.calrelia.mall.bean.SelfMessageBean;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.ui.activity.login.OnekeyLoginActivity;
import com.calrelia.mall.ui.activity.shop.GoodsCateActivity;
import com.calrelia.mall.ui.activity.shop.GoodsDetailActivity;
import com.calrelia.mall.ui.adapter.GoodsFenLeiGridViewAdapter;
import com.calrelia.mall.ui.adapter.MyLunboPagerAdapter;
import com.calrelia.mall.ui.adapter.QuJianAdapter;
import com.calrelia.mall.ui.base.BaseFragment;
import com.calrelia.mall.ui.view.CustomRoundAngleImageView;
import com.calrelia.mall.ui.view.GridDividerItemDecoration;
import com.calrelia.mall.ui.view.banner.FlyBanner;
import com.calrelia.mall.ui.view.recycle.HeaderAndFooterWrapper;
import com.calrelia.mall.ui.view.recycle.MyViewHolder;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.ChildGridView;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.TypeFaceUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 商城分类-子页面
 */
public class ShopFragment extends BaseFragment implements QuJianAdapter.OperateIF{
    /**
     * Page number sent to the goods endpoint; refresh and a group change reset it to 1, and
     * getGoods clears the old list only when it is 1.
     */
    private int page = 1;
    private String adUrl;
    private String adpic;
    /**
     * Page size sent with each goods request.
     */
    private int limit = 10;
    private TextView yuanshiTv;
    private TextView ystip;
    private TextView allTv;
    /**
     * Banner entries filled by getBanner and read when the header binds; a failed or non-200 reply
     * keeps the previous entries.
     */
    private ArrayList<BannerBean> bannerBeans = new ArrayList<>();
    /**
     * Second-level categories from getCate, split into pages of 10 for the header's category
     * pager.
     */
    private ArrayList<CateBean> cateBeans = new ArrayList<>();
    /**
     * Page views for the category pager; the header binding clears and rebuilds this list on every
     * bind.
     */
    private ArrayList<View> viewlist2 = new ArrayList<>();

    /**
     * One indicator dot per category page, in page order, so a page index is also a dot index in
     * onPageSelected.
     */
    ArrayList<TextView> tvs = new ArrayList<>();
    /**
     * Goods shown in the grid; a general item's generalPosition is its index into this list.
     */
    private ArrayList<GoodsBean> goodsBeans = new ArrayList<>();
    /**
     * Wrapper adapter whose header, general and footer slots are filled by getAd and getGoods.
     */
    private MyHeaderAndFooterWrapper adapter;
    private GridDividerItemDecoration gridDividerItemDecoration2;
    /**
     * Title filter sent with goods requests; every path shown sets it to an empty string.
     */
    private String title = "";
    Thread thread;
    private int height;

    private RecyclerView recyclerViewQuJian;
    private QuJianAdapter quJianAdapter;
    private RecyclerView recyclerView3;
    private GlideLoadUtils utils;
    private ImageView zhiding;
    private ArrayList<QuJianBean> qujianBeans = new ArrayList<>();
    /**
     * "-1" stands for all groups, in which case getGoods leaves searchGroupId out of the request.
     */
    private String searchGroupId = "-1";
    private ArrayList<FenLeiBoxBean> list = new ArrayList<>();
    /**
     * Category id from the fragment arguments; "0" means no category filter, so getCate and
     * getGoods then omit cate_id.
     */
    private String cate_id = "0";

    /**
     * Clicks on the group bar, registered with this fragment in initView, go only to the base
     * fragment's handler.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

    }
    @Override
    public void initView() {
        height = AppUtils.dp2px(105);
        utils = new GlideLoadUtils(getActivity());
        // Read before any request is made, since getCate and getGoods put it into their
        // parameters.
        cate_id = getArguments().getString("cate_id");
        recyclerView3 = view.findViewById(R.id.recyclerView3);
        // The adapter starts with no header or items; getAd adds the header and getGoods adds one
        // slot per goods bean.
        this.adapter = new MyHeaderAndFooterWrapper(getActivity());
        // Two columns, which the even/odd padding in onBindGeneralViewHolder matches.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView3.setLayoutManager(manager);
        zhiding = view.findViewById(R.id.zhiding);
        // A 7dp transparent divider, so the grid gets spacing without visible lines.
        gridDividerItemDecoration2 =  new GridDividerItemDecoration(true, AppUtils.dp2px(7),getResources().getColor(R.color.transparent));
        recyclerView3.addItemDecoration(gridDividerItemDecoration2);
        recyclerView3.setAdapter(adapter);
        yuanshiTv = view.findViewById(R.id.yuanshiTv);
        ystip = view.findViewById(R.id.ystip);
        ystip.setTypeface(TypeFaceUtil.getTypeFaceQuJian());
        allTv = view.findViewById(R.id.allTv);
        allTv.setTypeface(TypeFaceUtil.getTypeFaceQuJian());
        recyclerViewQuJian = view.findViewById(R.id.recyclerViewQuJian);
        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false);
        recyclerViewQuJian.setLayoutManager(manager2);
        // The list handed to the adapter is later cleared and refilled in place by getMenu,
        // followed by notifyDataSetChanged.
        quJianAdapter = new QuJianAdapter(getActivity(), qujianBeans, this);
        recyclerViewQuJian.setAdapter(quJianAdapter);
        // The group bar is clickable only so its touches are consumed and passed to onClick; it
        // also starts hidden or shown by the scroll listener below.
        view.findViewById(R.id.qujian).setOnClickListener(this);
        // Hides the back-to-top button and the floating group bar while the first row is fully
        // visible, and shows both once it scrolls away.
        recyclerView3.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast holds because GridLayoutManager is a LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int  topPosition= layoutManager.findFirstCompletelyVisibleItemPosition();
                AppUtils.showLog("滑动到顶部" + topPosition);
                // Returns 0 when the header at position 0 is fully visible and -1 when no item is,
                // so both count as at the top.
                if (topPosition <= 0)
                {
                    //说明第一个Item完全显示出来了
                    zhiding.setVisibility(View.GONE);
                    view.findViewById(R.id.qujian).setVisibility(View.GONE);
                }
                else
                {
                    view.findViewById(R.id.qujian).setVisibility(View.VISIBLE);
                    zhiding.setVisibility(View.VISIBLE);
                }
            }
        });
        // The back-to-top button jumps straight to position 0 without animated scrolling.
        zhiding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView3.scrollToPosition(0);
            }
        });
        // Called before the "all" listener is set, so the first load does not depend on it.
        refresh();
        // Clears every group selection and highlights "all", then refresh reloads banner,
        // categories, ad, balance, goods and menu.
        allTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "-1" sentinel makes getGoods stop sending a group filter.
                searchGroupId = "-1";
                allTv.setTextColor(getResources().getColor(R.color.qujian_c));
                for (QuJianBean bean : qujianBeans)
                {
                    bean.isCheck = false;
                }
                quJianAdapter.notifyDataSetChanged();
                refresh();
            }
        });
    }

    /**
     * Resets paging and the title filter, then starts the requests; only banner, categories and ad
     * run in a fixed order, the other three finish in any order.
     */
    @Override
    public void refresh() {
        page = 1;
        title = "";
        // Starts the banner, then categories, then ad chain that ends by rebuilding the header.
        getBanner();
        getSelfData();
        getGoods();
        getMenu();
    }

    /**
     * Loads the group filter entries and replaces qujianBeans with them; a failed or non-200 reply
     * leaves the current groups.
     */
    private void getMenu() {
        HashMap<String, String> params = new HashMap<>();
        HttpSender http = new HttpSender("/substitutionShop/searchGroup", "搜索菜单分组", params, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onComplete(String url, int code, String msg, String result) {
                if (code == 200) {
                    QuJianResponseBean responseBean = (QuJianResponseBean) GsonUtil.getInstance().json2List(result, QuJianResponseBean.class);
                    // Cleared and refilled in place instead of reassigned, since the same list
                    // instance was given to QuJianAdapter.
                    qujianBeans.clear();
                    qujianBeans.addAll(responseBean.getData());
                    quJianAdapter.notifyDataSetChanged();
                }
            }
        }, false);
        http.setContext(getActivity());
        http.sendPost();
    }

    /**
     * Only logs the hidden flag and cate_id; showing the tab again does not reload anything.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppUtils.showLog("显示吗="+hidden+cate_id);
    }

    /**
     * First link of the header chain; whatever the result, getCate runs next so the chain always
     * reaches getAd.
     */
    private void getBanner() {
        HashMap<String, String> params = new HashMap<>();
        HttpSender http = new HttpSender("/substitutionShop/banner", "商城获取轮播图", params, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {
                // A network error still moves on to categories, keeping the old banners.
                getCate();
            }

            @Override
            public void onComplete(String url, int code, String msg, String result) {
                // On any non-200 code the previous banners stay and the chain still continues
                // below.
                if (code == 200) {
                    ArrayList<BannerBean> beans = (ArrayList<BannerBean>) GsonUtil.getInstance().json2List(result, new TypeToken<List<BannerBean>>() {
                    }.getType());
                    bannerBeans.clear();
                    bannerBeans.addAll(beans);

                }
                getCate();
            }
        }, false);
        http.setContext(getActivity());
        http.sendPost();
    }

    /**
     * Second link of the chain, loading this tab's categories and then calling getAd on every
     * outcome.
     */
    private void getCate() {
        HashMap<String, String> params = new HashMap<>();
        // For cate_id "0" no parameter is sent.
        if (!"0".equals(cate_id))
            params.put("cate_id", cate_id);
        HttpSender http = new HttpSender("/SubstitutionShopV2/moreCate", "置换商城二级分类", params, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {
                getAd();
            }

            @Override
            public void onComplete(String url, int code, String msg, String result) {
                if (code == 200) {
                    ArrayList<CateBean> beans = (ArrayList<CateBean>) GsonUtil.getInstance().json2List(result, new TypeToken<List<CateBean>>() {
                    }.getType());
                    cateBeans.clear();
                    // A null parsed list leaves cateBeans empty, which later hides the category
                    // area.
                    if (beans != null) {
                        cateBeans.addAll(beans);
                    }

                }
                getAd();
            }
        }, false);
        http.setContext(getActivity());
        http.sendPost();
    }

    /**
     * Draws content under the status bar with light status bar icons.
     */
    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .init();
    }

    /**
     * Last link of the chain: stores the first ad's url and image, then rebuilds the single header
     * so it binds with all chain data.
     */
    private void getAd() {
        HashMap<String, String> params = new HashMap<>();

        HttpSender http = new HttpSender("/SubstitutionShop/advert", "商城首页广告位", params, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {
                // On a network error the old ad values stay and the header is still rebuilt, so
                // the header exists even when the ad request fails.
                adapter.clearHeader();
                adapter.addHeader(0);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete(String url, int code, String msg, String result) {
                if (code == 200) {
                    ArrayList<BannerBean> beans = (ArrayList<BannerBean>) GsonUtil.getInstance().json2List(result, new TypeToken<List<BannerBean>>() {
                    }.getType());
                    // Only the first ad is used; an empty reply sets both values to "", which
                    // hides the ad image and makes its click do nothing.
                    if (beans.size() > 0) {
                        adUrl = beans.get(0).getUrl();
                        adpic = beans.get(0).getImg();
                    } else {
                        adUrl = "";
                        adpic = "";
                    }
                    // clearHeader before addHeader keeps exactly one header after repeated
                    // refreshes, and notifyDataSetChanged makes it rebind with the new data.
                    adapter.clearHeader();
                    adapter.addHeader(0);
                    adapter.notifyDataSetChanged();
                } else {
                    // A non-200 reply keeps the previous ad values but still rebuilds the header.
                    adapter.clearHeader();
                    adapter.addHeader(0);
                    adapter.notifyDataSetChanged();
                }

            }
        }, false);
        http.setContext(getActivity());
        http.sendPost();
    }

    /**
     * Requests goods for the current page, category, title and group, then adds one grid slot per
     * held bean.
     */
    private void getGoods() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        if (!"0".equals(cate_id))
            params.put("cate_id", cate_id);
        params.put("limit", limit + "");
        params.put("title", title);
        // Only a real group id is sent; "-1" means all groups.
        if (!"-1".equals(searchGroupId))
            params.put("searchGroupId", searchGroupId);

        HttpSender http = new HttpSender("/SubstitutionShopV2/index", "商城商品列表", params, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onComplete(String url, int code, String msg, String result) {
                if (code == 200) {
                    GoodsListBean listBean = (GoodsListBean) GsonUtil.getInstance().json2List(result, GoodsListBean.class);
                    // Page 1 replaces the list: adapter slots and beans are cleared before the new
                    // data is added.
                    if (page == 1) {
                        adapter.clearItem();
                        goodsBeans.clear();
                    }
                    goodsBeans.addAll(listBean.getData());
                    // Adds one general slot of view type 0 for each bean now held; for example, a
                    // first page of 10 goods gives 10 slots after the clear.
                    for (int i = 0; i < goodsBeans.size(); i++) {
                        adapter.addGeneral(0);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A non-200 reply shows the server message and leaves the grid as it was.
                    AppUtils.showToast(msg);
                }
            }
        }, false);
        http.setContext(getActivity());
        http.sendPost();
    }

    /**
     * Called by QuJianAdapter when a group is tapped; selection is exclusive, so every other group
     * is unchecked first.
     */
    @Override
    public void getQuJianData(QuJianBean quJianBean) {
        // Dims "all" because a specific group is now chosen.
        allTv.setTextColor(getResources().getColor(R.color.qujian_n));
        for (QuJianBean bean : qujianBeans) {
            bean.isCheck = false;
        }
        quJianBean.isCheck = true;
        quJianAdapter.notifyDataSetChanged();
        // The chosen id replaces the "-1" sentinel, so the next goods request carries
        // searchGroupId.
        searchGroupId = quJianBean.getId();
        page = 1;
        title = "";
        // Only goods are reloaded from page 1; banner, categories and ad keep their current data.
        getGoods();
    }

    /**
     * Adapter that supplies the header, footer and goods views, binding them from the fragment's
     * lists and ad fields.
     */
    class MyHeaderAndFooterWrapper extends HeaderAndFooterWrapper {

        public MyHeaderAndFooterWrapper(Context context) {
            super(context);
        }

        @Override
        public MyViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
            // Inflates the header layout holding banner, category pager, dots and ad image.
            return new MyHeadViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.header_mall_child, parent, false));
        }

        @Override
        public MyViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerViewType) {
            // The footer is an empty 400 pixel tall view that leaves space below the last goods
            // row.
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
            return MyViewHolder.createViewHolder(parent.getContext(), textView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateGeneralViewHolder(ViewGroup parent, int generalViewType) {
            // One goods card per general slot.
            return new MyViewHolder1(LayoutInflater.from(getActivity()).inflate(R.layout.adapter_zhihuangoods_item, parent, false));


        }

        /**
         * Rebuilds the whole header on every bind: banner images, category pages with dots, and
         * the ad image.
         */
        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A fresh pager adapter over viewlist2, which is filled later in this method and then
            // announced with notifyDataSetChanged.
            MyLunboPagerAdapter vpAdapter = new MyLunboPagerAdapter(viewlist2);
            List<String> data = new ArrayList<>();
            for (int i = 0; i < bannerBeans.size(); i++) {
                data.add(bannerBeans.get(i).getImg());
            }
            MyHeadViewHolder myViewHolder = (MyHeadViewHolder) holder;
            myViewHolder.vp.setImagesUrl(data);
            myViewHolder.vp.setOnItemClickListener(new FlyBanner.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    // Banners without a url ignore taps; with one, a user without an oauth token
                    // is sent to login instead of the page.
                    if (!TextUtils.isEmpty(bannerBeans.get(index).getUrl()))
                    {
                        if (TextUtils.isEmpty(Constants.oauthToken)) {
                            Intent intent = new Intent(getActivity(), OnekeyLoginActivity.class);
                            startActivity(intent);
                        }
                        else {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("title", "活动");
                            intent.putExtra("url", bannerBeans.get(index).getUrl());
                            startActivity(intent);
                        }
                    }

                }
            });
            // The adapter is set before viewlist2 is rebuilt; the notifyDataSetChanged further
            // down shows the new pages.
            myViewHolder.vp2.setAdapter(vpAdapter);
            // Cleared on every bind, so category pages never pile up across rebinds.
            viewlist2.clear();
            // Page count is size divided by 10, rounded up: 23 categories give 3 pages, 20 give 2,
            // and 0 give none.
            int pageNumber = 0;
            if (cateBeans.size() % 10 != 0) {
                pageNumber = cateBeans.size() / 10 + 1;
            } else {
                pageNumber = cateBeans.size() / 10;
            }
            tvs.clear();
            myViewHolder.dot2.removeAllViews();
            // Height fits one row of five icons for up to 5 categories and two rows for more,
            // since each page shows 5 columns by 2 rows.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myViewHolder.vp2.getLayoutParams();
            if(cateBeans.size()<=5)
                layoutParams.height = AppUtils.dp2px(76);
            else
                layoutParams.height  =AppUtils.dp2px(152);
            myViewHolder.vp2.setLayoutParams(layoutParams);
            //按每页10个分类生成分页及指示点
            for (int page = 0; page < pageNumber; page++) {
                ChildGridView gv = new ChildGridView(getActivity());
                gv.setNumColumns(5);
                gv.setBackgroundResource(R.color.transparent);
                gv.setVerticalSpacing(AppUtils.dp2px(15));
                gv.setHorizontalScrollBarEnabled(false);
                gv.setVerticalScrollBarEnabled(false);
                gv.setCacheColorHint(getResources().getColor(R.color.transparent));
                // The loop variable page shadows the paging field and counts category pages only;
                // for page 1 it takes indices 10 to 19, stopping at the list end.
                ArrayList<CateBean> items = new ArrayList<>();
                //根据每页需要展示的条数依次添加
                for (int j = page * 10; j < cateBeans.size() && j < (page + 1) * 10; j++) {
                    items.add(cateBeans.get(j));
                }
                GoodsFenLeiGridViewAdapter gvAdapter = new GoodsFenLeiGridViewAdapter(getActivity(), items);
                gv.setAdapter(gvAdapter);
                viewlist2.add(gv);
                gvAdapter.setOnItemClickListener(new GoodsFenLeiGridViewAdapter.OnItemClickListener() {
                    @Override
                    public void onRecyclerItemClick(CateBean item) {
                        toFenLei(item);
                    }
                });

                // A 5dp dot with 2dp side margins is added per page, gray until selected.
                TextView tv = new TextView(getActivity());
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(AppUtils.dp2px( 5), AppUtils.dp2px(5));
                params2.setMargins(AppUtils.dp2px( 2), 0, AppUtils.dp2px( 2), 0);
                tv.setBackgroundResource(R.drawable.bg_gray2_120);
                tv.setLayoutParams(params2);
                tvs.add(tv);
                myViewHolder.dot2.addView(tv);
            }
            // A lone page hides its dot row; this method never makes it visible again.
            if (pageNumber == 1) {
                myViewHolder.dot2.setVisibility(View.GONE);
            }
            vpAdapter.notifyDataSetChanged();
            // Removes listeners from earlier binds so dot updates do not stack up on the same
            // pager.
            myViewHolder.vp2.clearOnPageChangeListeners();
            myViewHolder.vp2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Turns the dot for the selected page orange and all others gray.
                    for (int i = 0; i < tvs.size(); i++) {
                        if (i == position) {
                            tvs.get(i).setBackgroundResource(R.drawable.bg_orange_120);
                        } else {
                            tvs.get(i).setBackgroundResource(R.drawable.bg_gray2_120);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Starts with the first dot highlighted; with no categories there are no dots and the
            // whole category area is hidden.
            if (tvs.size() > 0) {
                tvs.get(0).setBackgroundResource(R.drawable.bg_orange_120);
                myViewHolder.childFlLayout.setVisibility(View.VISIBLE);
            } else
                myViewHolder.childFlLayout.setVisibility(View.GONE);
            // The ad image shows only when an image was returned by getAd; otherwise it is hidden.
            if (!TextUtils.isEmpty(adpic)) {
                AppUtils.showLog("广告链接+" + adUrl);
                myViewHolder.adIv.setVisibility(View.VISIBLE);
                utils.loadImage(adpic, myViewHolder.adIv, false);
            } else
                myViewHolder.adIv.setVisibility(View.GONE);
            // Opens the ad url in an outside app via ACTION_VIEW; an empty url makes the tap do
            // nothing.
            myViewHolder.adIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(adUrl)) {
                        Uri uri = Uri.parse(adUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            });


        }

        @Override
        public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int footerPosition) {

        }

        /**
         * Fills one goods card from goodsBeans at generalPosition, including its click to the
         * detail page.
         */
        @Override
        public void onBindGeneralViewHolder(RecyclerView.ViewHolder holder, int generalPosition) {
            if (goodsBeans.size() > 0 || (generalPosition < goodsBeans.size())) {
                GoodsBean bean = goodsBeans.get(generalPosition);
                String coverImg = bean.getCover();
                utils.loadImage(coverImg, ((MyViewHolder1) holder).ivGoodsImg, false);
                ((MyViewHolder1) holder).tvName.setText(bean.getName());
                ((MyViewHolder1) holder).tvPrice.setText(bean.getRough_price());
                ((MyViewHolder1) holder).tvPrice.setTypeface(TypeFaceUtil.getTypeFaceRubikMedium());
                ((MyViewHolder1) holder).tvPrice1.setText(bean.getPrice_selling());
                ((MyViewHolder1) holder).tvPrice1.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
                ((MyViewHolder1) holder).numTv.setText(bean.getStock_sales() + "人兑换");
                ((MyViewHolder1) holder).typeTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
                ((MyViewHolder1) holder).ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toDetail(bean);
                    }
                });
                // Even positions get 10dp on the left and odd ones 10dp on the right, alternating
                // with the two-column grid so each outer edge gets spacing.
                if (generalPosition % 2 == 0) {
                    ((MyViewHolder1) holder).ll_layout.setPadding(AppUtils.dp2px(10), 0, 0, 0);
                } else {
                    ((MyViewHolder1) holder).ll_layout.setPadding(0, 0, AppUtils.dp2px(10), 0);
                }
            }





        }

    }

    /**
     * Shows the user's stone balance; without a user id it shows "0" and sends no request.
     */
    private void getSelfData() {
        if (TextUtils.isEmpty(Constants.user_id)) {
            yuanshiTv.setText("0");
            yuanshiTv.setTypeface(TypeFaceUtil.getTypeFaceQuJian());
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "1");
            // type "1" is sent to the balance endpoint; errors and non-200 codes leave the current
            // text.
            HttpSender http = new HttpSender("/balance/index", "用户信息", params, new MyOnHttpResListener() {
                @Override
                public void onError(String error) {

                }

                @Override
                public void onComplete(String url, int code, String msg, String result) {
                    if (code == 200) {
                        SelfMessageBean bean = (SelfMessageBean) GsonUtil.getInstance().json2List(result, SelfMessageBean.class);
                        yuanshiTv.setText(bean.getStone_balance());
                        yuanshiTv.setTypeface(TypeFaceUtil.getTypeFaceQuJian());
                    }
                }
            }, false);
            http.setContext(getActivity());
            http.sendPost();
        }

    }

    /**
     * Opens the category screen for a tapped category, passing the whole bean, with request code
     * 1.
     */
    public void toFenLei(CateBean item) {
        Intent intent = new Intent(getActivity(), GoodsCateActivity.class);
        intent.putExtra("bean", item);
        startActivityForResult(intent, 1);
    }

    /**
     * Opens goods detail with the goods id and type "2", with request code 1.
     */
    public void toDetail(GoodsBean item) {
        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
        AppUtils.showLog("商品id=" + item.getId());
        intent.putExtra("id", item.getId());
        intent.putExtra("type", "2");
        startActivityForResult(intent, 1);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_child;
    }


    @Override
    public String getPageName() {

        return "置换商城-分类-商品";
    }

    /**
     * Holds the header views: banner, category pager, dot row, ad image and the category area
     * container.
     */
    class MyHeadViewHolder extends MyViewHolder {
        private FlyBanner vp;
        private ViewPager vp2;
        private LinearLayout dot2;
        private ImageView adIv;
        private View childFlLayout;

        public MyHeadViewHolder(View itemView) {
            super(itemView);
            vp = itemView.findViewById(R.id.vp);
            vp2 = itemView.findViewById(R.id.vp2);
            dot2 = itemView.findViewById(R.id.dot2);
            adIv = itemView.findViewById(R.id.adIv);
            childFlLayout = itemView.findViewById(R.id.childFlLayout);
        }
    }

    /**
     * Holds one goods card's views; priceLayout is looked up but not bound, and typeTv only gets
     * its typeface.
     */
    class MyViewHolder1 extends RecyclerView.ViewHolder {
        LinearLayout ll_layout;
        CustomRoundAngleImageView ivGoodsImg;
        TextView tvName;
        LinearLayout priceLayout;
        TextView tvPrice;
        TextView tvPrice1;
        TextView typeTv;
        TextView numTv;

        public MyViewHolder1(View itemView) {
            super(itemView);
            ll_layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
            ivGoodsImg = (CustomRoundAngleImageView) itemView.findViewById(R.id.iv_goods_img);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            priceLayout = itemView.findViewById(R.id.priceLayout);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvPrice1 = (TextView) itemView.findViewById(R.id.tv_price1);
            numTv = (TextView) itemView.findViewById(R.id.numTv);
            typeTv = (TextView) itemView.findViewById(R.id.typeTv);
        }
    }

}

/*
 * Shows a category browser: a banner carousel, a list of top-level categories and a grid of their
 * child categories. `initView` builds both adapters and requests the banners, and `initData` loads
 * the top-level list and the children for the current `cate_id`. Picking a top-level entry updates
 * `cate_id`, reloads the children and moves the check mark to that entry. Picking a child opens
 * `GoodsCateActivity` with that category. The carousel advances through a background thread that
 * posts to a Handler every two seconds, gated by the `isAuto` and `isRunning` flags.
 */
package com.calrelia.mall.ui.activity.shop;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.calrelia.mall.CateBean;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.BannerBean;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.ui.adapter.CateAdapter;
import com.calrelia.mall.ui.adapter.CateChildAdapter;
import com.calrelia.mall.ui.adapter.MyLunboPagerAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.view.BezierBannerDot;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreCateActivity extends BaseActivity {

    private TextView titleTv;
    private View bannerLayout;
    private ViewPager vp;
    private LinearLayout dot;
    private MyLunboPagerAdapter pagerAdapter;
    private ArrayList<View> viewlist = new ArrayList<>();
    private GlideLoadUtils utils;
    private GridView gridview;
    private ListView listView;
    CateAdapter adapter;
    CateChildAdapter adapter2;
    /**
     * Loop condition for the auto-scroll thread; onDestroy clears it so the loop ends after its
     * current sleep.
     */
    private boolean isRunning = true;
    /**
     * False while a finger is down on a banner image, so the pager does not jump under the user's
     * touch.
     */
    private boolean isAuto = true;
    /**
     * Backs the top-level list; index 0 is always the synthetic "all" entry with id "0" once data
     * has loaded.
     */
    ArrayList<CateBean> cateBeans = new ArrayList<>();
    ArrayList<CateBean> cateBeans2 = new ArrayList<>();
    /**
     * "0" selects the synthetic all entry, and for it getChild sends no cate_id parameter at all.
     */
    private String cate_id = "0";

    @Override
    public String getPageName() {
        return "更多分类";
    }

    @Override
    public int initLayout() {
        return R.layout.activity_more_cate;
    }

    @Override
    protected void initView() {
        utils = new GlideLoadUtils(this);
        titleTv = findViewById(R.id.titleTv);
        bannerLayout = findViewById(R.id.bannerLayout);
        vp = findViewById(R.id.vp);
        dot = findViewById(R.id.dot);
        pagerAdapter = new MyLunboPagerAdapter(viewlist);
        vp.setAdapter(pagerAdapter);
        listView = findViewById(R.id.listView);
        gridview = findViewById(R.id.gridview);
        titleTv.setText("更多分类");
        titleTv = findViewById(R.id.titleTv);
        adapter = new CateAdapter(this, cateBeans, new CateAdapter.OperateIF() {
            @Override
            public void choice(int pos) {
                // cate_id is updated before getChild runs, because the child request reads the
                // field when it is built.
                cate_id = cateBeans.get(pos).getId();
                getChild();
                // Keeps a single selection: only the tapped index ends up checked, and all others
                // are cleared.
                for (int i = 0; i < cateBeans.size(); i++) {
                    if (i == pos) {
                        cateBeans.get(i).isCheck = true;
                    } else {
                        cateBeans.get(i).isCheck = false;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);
        adapter2 = new CateChildAdapter(this, cateBeans2, new CateChildAdapter.OperateIF() {
            @Override
            public void choice(int pos) {
                Intent intent = new Intent(MoreCateActivity.this, GoodsCateActivity.class);
                // Passes the whole child CateBean to the next screen instead of just its id.
                intent.putExtra("bean", cateBeans2.get(pos));
                startActivityForResult(intent, 1);
            }
        });
        gridview.setAdapter(adapter2);

        getBanner();
    }

    /**
     * Requests the banner list; an empty list or a non-200 code hides the whole banner area, and a
     * network error leaves it as it is.
     */
    private void getBanner() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "6");
        HttpSender sender = new HttpSender("/substitutionShop/banner", "商城获取轮播图", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int code, String errorMessage, String data) {
                if (code == 200) {
                    List<BannerBean> bannerBeans = GsonUtil.getInstance().json2List(data, new TypeToken<List<BannerBean>>() {
                    }.getType());
                    if (bannerBeans == null || bannerBeans.size() == 0) {
                        bannerLayout.setVisibility(View.GONE);
                        return;
                    }
                    bannerLayout.setVisibility(View.VISIBLE);
                    beginLunbo((ArrayList<BannerBean>) bannerBeans);
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String e) {

            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    /**
     * Rebuilds the carousel pages, the dot indicator and, on the first call only, the auto-scroll
     * thread.
     */
    private void beginLunbo(ArrayList<BannerBean> bannerBeans) {
        viewlist.clear();
        for (int i = 0; i < bannerBeans.size(); i++) {
            ImageView imageView = new ImageView(this);
            String src = bannerBeans.get(i).getImg();
            utils.loadImageNoDefaut(src, imageView, true);
            viewlist.add(imageView);
            // Each listener captures its own url, so each image opens its own link; a tap on an
            // image with an empty url does nothing.
            String url = bannerBeans.get(i).getUrl();
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(MoreCateActivity.this, WebViewActivity.class);
                        intent.putExtra("title", "活动");
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            });
            // Returning false leaves the event unconsumed, so the click listener still fires; down
            // pauses auto-scroll, and up or cancel resumes it.
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        isAuto = false;
                    } else if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        isAuto = true;
                    }
                    AppUtils.showLog("触摸==" + isAuto + event.getAction());
                    return false;
                }
            });
        }
        pagerAdapter.notifyDataSetChanged();

        // With one image or none there is nothing to page through, so the dots are hidden.
        if (viewlist.size() > 1) {
            dot.setVisibility(View.VISIBLE);
            BezierBannerDot bdot = new BezierBannerDot(this, getResources().getColor(R.color.white),
                    getResources().getColor(R.color.gray_b));
            bdot.setRadius(AppUtils.dp2px(10), AppUtils.dp2px(10));
            bdot.setDistance(AppUtils.dp2px(5));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            // Removing old views first stops a repeated call from stacking a second indicator.
            dot.removeAllViews();
            dot.addView(bdot, params);
            bdot.attachToViewpager(vp);
        } else {
            dot.setVisibility(View.GONE);
        }
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (viewlist.size() > 0 && isAuto) {
                    // The modulo wraps the carousel, for example index 2 of 3 pages moves to
                    // (2+1)%3 = 0; an empty list or an active touch skips the step.
                    vp.setCurrentItem((vp.getCurrentItem() + 1) % viewlist.size());
                }
            }
        };
        // The thread is created once per activity; later calls keep the existing thread.
        if (thread == null) {
            thread = new Thread() {
                @Override
                public void run() {
                    while (isRunning) {
                        try {
                            // A message is sent after every 2000 ms sleep; an interrupt is only
                            // printed, and the loop carries on.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(1);
                    }
                }
            };
            thread.start();
        }
    }

    Thread thread;

    /**
     * The top-level request and getChild are both sent without waiting for each other, so their
     * responses can arrive in either order.
     */
    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        HttpSender sender = new HttpSender("/substitutionShopV2/cate",
                "获取商城一级分类", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int code, String errorMessage, String data) {
                if (code == 200) {
                    List<CateBean> bean2s = GsonUtil.getInstance().json2List(data, new TypeToken<List<CateBean>>() {
                    }.getType());
                    // A null or empty result returns early and leaves whatever list is already
                    // shown.
                    if (bean2s == null || bean2s.size() == 0) {
                        return;
                    }
                    cateBeans.clear();
                    // The prepended entry is checked and has id "0", which matches the initial
                    // cate_id, so the first screen shows all children under a highlighted all
                    // entry.
                    CateBean bean = new CateBean();
                    bean.isCheck = true;
                    bean.setId("0");
                    bean.setName("全部");
                    cateBeans.add(bean);
                    cateBeans.addAll((ArrayList<CateBean>) bean2s);
                    adapter.notifyDataSetChanged();
                } else {
                    AppUtils.showToast(errorMessage);
                }

            }

            @Override
            public void onError(String e) {

            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
        getChild();
    }

    /**
     * Loads the child categories for cate_id; a null parse still clears the grid, and the empty
     * state is shown whenever the grid ends up empty.
     */
    protected void getChild() {
        Map<String, String> map = new HashMap<>();
        if (!"0".equals(cate_id)) {
            map.put("cate_id", cate_id);
        }
        HttpSender sender = new HttpSender("/SubstitutionShopV2/moreCate",
                "置换商城二级分类", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int code, String errorMessage, String data) {
                if (code == 200) {
                    List<CateBean> cateBeans1 = GsonUtil.getInstance().json2List(data, new TypeToken<List<CateBean>>() {
                    }.getType());
                    cateBeans2.clear();
                    if (cateBeans1 != null) {
                        cateBeans2.addAll(cateBeans1);
                    }
                    adapter2.notifyDataSetChanged();
                    if (cateBeans2.size() == 0) {
                        findViewById(R.id.noData).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.noData).setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onError(String e) {

            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    @Override
    public void onDestroy() {
        // The flag is cleared before the base teardown; the thread sees it only after its current
        // sleep, so one more message can still reach the handler.
        isRunning = false;
        super.onDestroy();
    }
}

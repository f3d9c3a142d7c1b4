/*
 * Shows one box good: an image carousel with a "current/total" counter, name, price, favourite
 * heart and an HTML description in a WebView. The id comes from the "id" extra, or from getParam
 * when that extra is empty. initData posts the id to the goods-detail endpoint, and bindData
 * paints the parsed reply. Pull-to-refresh and a code-200 favourite request both call initData
 * again, so the screen is redrawn from a fresh reply. The share icon opens ShareDialog.
 */
package com.calrelia.mall.ui.activity.box;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxGoodsBean;
import com.calrelia.mall.ui.adapter.MyLunboPagerAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.view.dialog.ShareDialog;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.TypeFaceUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;

public class BoxGoodsDetailActivity extends BaseActivity {


    private SmartRefreshLayout refreshLayout;
    private ViewPager vp;
    private ImageView shoucangIv;

    private MyLunboPagerAdapter pagerAdapter;

    /**
     * Holds the carousel's page views. The pager adapter keeps this list, so bindData clears and
     * refills it in place.
     */
    private ArrayList<View> viewlist = new ArrayList<>();
    private TextView numTv;
    private TextView nameTv;
    private TextView priceTv;
    private ImageView rightIv;
    private String id;
    private WebView mWebView;

    /**
     * Holds the latest parsed goods and is null until the first code-200 reply. The page-change
     * listener reads its slider size.
     */
    private BoxGoodsBean bean;

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        // Falls back to getParam when the intent extra is missing or empty.
        if (TextUtils.isEmpty(id)) {
            id = getParam("id");
        }
        AppUtils.showLog("商品id2=" + id);
        setTitle("商品详情");
        rightIv = (ImageView) findViewById(R.id.rightIv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        vp = (ViewPager) findViewById(R.id.vp);
        pagerAdapter = new MyLunboPagerAdapter(viewlist);
        vp.setAdapter(pagerAdapter);
        numTv = (TextView) findViewById(R.id.numTv);
        nameTv = (TextView) findViewById(R.id.nameTv);
        priceTv = (TextView) findViewById(R.id.priceTv);
        shoucangIv = (ImageView) findViewById(R.id.shoucangIv);
        initWeb();
        setListener();
    }

    private void initWeb() {
        mWebView = findViewById(R.id.wb_view);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 适应屏幕
    }

    @Override
    protected void initData() {

        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", id);
        HttpSender sender = new HttpSender("/manghe/goodsDetail", "盲盒商品详情", params, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {
                // The refresh spinner is ended on failure too, so a pull-to-refresh does not stay
                // spinning.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onComplete(String url, int code, String g, String data) {
                refreshLayout.finishRefresh();
                if (code == 200) {
                    // Parses through json2List with a class argument and casts the result to a
                    // single BoxGoodsBean.
                    bean = (BoxGoodsBean) GsonUtil.getInstance().json2List(data, BoxGoodsBean.class);
                    bindData();
                } else {
                    AppUtils.showToast(g);
                }
            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    private void bindData() {
        GlideLoadUtils utils = new GlideLoadUtils(this);
        // Clearing first keeps a refresh from appending a second set of slides behind the old
        // ones.
        viewlist.clear();
        for (int i = 0; i < bean.getSlider().size(); i++) {
            ImageView imageView = new ImageView(this);
            utils.loadImage(bean.getSlider().get(i), imageView, true);
            viewlist.add(imageView);
        }
        pagerAdapter.notifyDataSetChanged();
        // The counter restarts at the first image, e.g. "1/3" for three slider images.
        numTv.setText("1/" + bean.getSlider().size());
        nameTv.setText(bean.getName());
        priceTv.setText("¥" + bean.getPrice_selling());
        priceTv.setTypeface(TypeFaceUtil.getTypeFaceRubikMedium());

        // Only "0" shows the empty heart; any other is_collect value shows the filled one.
        if (bean.getIs_collect().equals("0")) {
            shoucangIv.setImageResource(R.mipmap.like_false);
        } else {
            shoucangIv.setImageResource(R.mipmap.like);
        }
        // With a null base URL the description is rendered from the HTML string itself, decoded as
        // utf-8.
        mWebView.loadDataWithBaseURL(null, bean.getContent(), "text/html", "utf-8", null);
    }

    private void setListener() {
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager positions start at 0, so position 2 of three images shows "3/3".
                numTv.setText((position + 1) + "/" + bean.getSlider().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });

        // The activity itself is the listener for both icons, and their ids are matched in
        // onNoDoubleClick.
        shoucangIv.setOnClickListener(this);
        rightIv.setOnClickListener(this);
    }


    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.shoucangIv:
                shouchang();
                break;
            case R.id.rightIv:
                new ShareDialog(this, 1).show();
                break;
        }
    }

    /**
     * 收藏商品
     */
    private void shouchang() {
        // The request carries only the goods id and no wanted state.
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", id);
        HttpSender sender = new HttpSender("/substitutionShop/collection", "商城收藏", params, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onComplete(String url, int code, String g, String data) {
                // On code 200 the details are reloaded so the heart follows the new is_collect.
                // The server message is toasted whatever the code.
                if (code == 200) {
                    initData();
                }
                ToastUtil.showImageToast(R.mipmap.like_white, g);
            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    @Override
    public String getPageName() {
        return "盲盒商品详情";
    }

    @Override
    public int initLayout() {
        return R.layout.activity_box_goods_detail;
    }


}

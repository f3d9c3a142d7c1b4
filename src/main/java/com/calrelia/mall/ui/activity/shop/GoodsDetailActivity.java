/*
 * Shows one product's detail page and starts its purchase or exchange flow. The product id and
 * type come from the launching intent, and every request sends them. `initData` posts them to the
 * detail endpoint, and `bindData` fills the image pager, the text fields, the collect state and an
 * HTML body in a WebView. Pull-to-refresh and a successful collect call both run `initData` again.
 * For type "2" the main button runs `buy`, then the spec dialog, and then either `confirm` or the
 * cash-pay screen. Other types open `GoodsComfirmOrderActivity` directly.
 */
package com.calrelia.mall.ui.activity.shop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.GoodsBean;
import com.calrelia.mall.bean.GoodsDetailBean;
import com.calrelia.mall.bean.GuiGeCommitBean;
import com.calrelia.mall.bean.OrderConfirmBean;
import com.calrelia.mall.ui.activity.pay.PaySucActivity;
import com.calrelia.mall.ui.adapter.MyLunboPagerAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.view.dialog.GoodsGuiGeDialog;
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
import java.util.Map;

public class GoodsDetailActivity extends BaseActivity {

    private TextView btn;
    private ViewPager vp;
    private TextView numTv;
    private MyLunboPagerAdapter pagerAdapter;
    /**
     * Shared with pagerAdapter as its backing list; bindData refills it in place and then notifies
     * the adapter.
     */
    private ArrayList<View> viewlist = new ArrayList<>();
    private WebView mWebView;
    private String id;
    /**
     * Null until the first successful detail response; bindData, the pager counter and
     * showGuiGeDialog all read it.
     */
    private GoodsDetailBean bean;
    private TextView nameTv;
    private TextView priceTv;
    private TextView yunfeiTv;
    private LinearLayout shoucangLayout;
    private TextView shoucangTv;
    private ImageView shoucangIv;
    private TextView dhnumTv;
    private TextView priceTv2;
    private SmartRefreshLayout refreshLayout;
    private String data_type;
    private TextView typeTv;
    private ImageView rightIv;

    @Override
    public String getPageName() {
        return "商品详情";
    }

    @Override
    public int initLayout() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initView() {
        // The type arrives under the extra key "type" but is sent to the server and forwarded to
        // the confirm screen as data_type.
        id = getIntent().getStringExtra("id");
        data_type = getIntent().getStringExtra("type");
        AppUtils.showLog("商品id2=" + id);
        setTitle("商品详情");
        btn = findViewById(R.id.btn);
        btn.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        rightIv = findViewById(R.id.rightIv);
        refreshLayout = findViewById(R.id.refreshLayout);
        vp = findViewById(R.id.vp);
        pagerAdapter = new MyLunboPagerAdapter(viewlist);
        vp.setAdapter(pagerAdapter);
        numTv = findViewById(R.id.numTv);
        nameTv = findViewById(R.id.nameTv);
        priceTv = findViewById(R.id.priceTv);
        priceTv2 = findViewById(R.id.priceTv2);
        yunfeiTv = findViewById(R.id.yunfeiTv);
        shoucangLayout = findViewById(R.id.shoucangLayout);
        shoucangTv = findViewById(R.id.shoucangTv);
        shoucangIv = findViewById(R.id.shoucangIv);
        dhnumTv = findViewById(R.id.dhnumTv);
        typeTv = findViewById(R.id.typeTv);
        typeTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        priceTv.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
        priceTv2.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
        // Only type "2" keeps the layout's default button text; every other type, including a
        // missing one, gets the exchange wording.
        if ("2".equals(data_type)) {
            typeTv.setText("喜豆");
        } else {
            typeTv.setText("喜气");
            btn.setText("立即兑换");
        }
        initWeb();
        setListener();
    }

    /**
     * Sets up the WebView to render the HTML fragment from the detail response, with JavaScript on
     * and a single-column layout.
     */
    private void initWeb() {
        mWebView = (WebView) findViewById(R.id.wb_view);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    /**
     * Sends goods_id and data_type; a refresh and a successful collect call reuse it to reload the
     * whole page.
     */
    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", id);
        map.put("data_type", data_type);
        HttpSender sender = new HttpSender("/substitutionShop/detail", "商城详情", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int code, String errorMessage, String data) {
                // Refresh is finished on both the success and error paths, so the pull-to-refresh
                // spinner never stays stuck.
                refreshLayout.finishRefresh();
                if (code == 200) {
                    // Replaces the previous bean, so bindData always works from the latest
                    // response.
                    bean = GsonUtil.getInstance().json2List(data, GoodsDetailBean.class);
                    bindData();
                } else {
                    ToastUtil.showTextToast2(errorMessage);
                }

            }

            @Override
            public void onError(String e) {
                refreshLayout.finishRefresh();
            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    private void bindData() {
        GlideLoadUtils utils = new GlideLoadUtils(this);
        // Clearing first stops a refresh from appending a second copy of every slide.
        viewlist.clear();
        for (int i = 0; i < bean.getSlider().size(); i++) {
            ImageView imageView = new ImageView(this);
            utils.loadImage(bean.getSlider().get(i), imageView, true);
            viewlist.add(imageView);
        }
        pagerAdapter.notifyDataSetChanged();
        nameTv.setText(bean.getName());
        priceTv.setText(bean.getRough_price());
        yunfeiTv.setText(bean.getTruck_name());
        dhnumTv.setText(bean.getStock_sales() + "人兑换");
        priceTv2.setText("¥" + bean.getPrice_selling());
        // A status of "0" shows the outlined icon and the collect label; any other value shows the
        // filled icon and the cancel label.
        if (bean.getCollection_status().equals("0")) {//取消收藏
            shoucangIv.setImageResource(R.mipmap.like_false);
            shoucangTv.setText("收藏");
        } else {
            shoucangIv.setImageResource(R.mipmap.like);
            shoucangTv.setText("取消收藏");
        }

        // The content is an HTML string rather than a URL; with a null base URL, WebView uses
        // about:blank as the page origin.
        mWebView.loadDataWithBaseURL(null, bean.getContent(), "text/html", "utf-8", null);

        // The counter resets to the first slide's label, for example "1/4" for four slider images.
        numTv.setText("1/" + bean.getSlider().size());
    }

    private void setListener() {
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int pos) {
                // The position is zero-based, so selecting index 2 of 4 slides shows "3/4".
                numTv.setText(pos + 1 + "/" + bean.getSlider().size());

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                initData();
            }
        });
        // These views use the activity as their click listener, and their taps are handled in
        // onNoDoubleClick.
        shoucangLayout.setOnClickListener(this);
        btn.setOnClickListener(this);
        rightIv.setOnClickListener(this);
    }


    @Override
    public void onNoDoubleClick(View v) {
        if (v.getId() == R.id.shoucangLayout) {
            shouchang();
        } else if (v.getId() == R.id.btn) {
            // Type "2" goes through the server purchase and spec-selection flow; other types skip
            // it and pass id and data_type straight to the confirm-order screen.
            if ("2".equals(data_type)) {
                buy();
            } else {
                Intent intent = new Intent(this, GoodsComfirmOrderActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("data_type", data_type);
                startActivity(intent);
            }

        } else if (v.getId() == R.id.rightIv) {
            new ShareDialog(this, 1).show();
        }
    }

    /**
     * Fetches the purchasable goods and spec data; an empty body only shows a toast, 401 or 402
     * closes this screen, and any other failure code shows the server message.
     */
    protected void buy() {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", id);
        map.put("data_type", data_type);
        HttpSender sender = new HttpSender("/SubstitutionShopV2/purchase", "立即购买", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int code, String errorMessage, String data) {
                if (code == 200) {
                    if (TextUtils.isEmpty(data)) {
                        ToastUtil.showTextToast2("暂无数据");
                        return;
                    }
                    // Kept in a field because the dialog callbacks and confirm read and mutate
                    // this same instance.
                    orderGoodBean = GsonUtil.getInstance().json2Bean(data, GoodsBean.class);
                    showGuiGeDialog();
                } else if (code == 402 || code == 401) {

                    finish();
                } else {
                    ToastUtil.showTextToast2(errorMessage);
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
     * Set only by buy, so confirm and the dialog callbacks rely on buy having succeeded first.
     */
    GoodsBean orderGoodBean;

    /**
     * Posts the exchange with the chosen quantity as a string, for example 2 becomes "2". On
     * success it opens the pay-success screen with the order number and closes this one.
     */
    private void confirm(int num) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", id);
        map.put("number", "" + num);
        map.put("data_type", data_type);
        // The spec id and text are sent only when the dialog supplied a selection; otherwise the
        // request carries only goods_id, number and data_type.
        if (orderGoodBean.commitBean != null) {
            map.put("spec_id", orderGoodBean.commitBean.id);
            map.put("spec", orderGoodBean.commitBean.spec);
        }
        HttpSender sender = new HttpSender("/SubstitutionShopV2/exchange", "喜豆兑换", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int code, String errorMessage, String data) {
                if (code == 200) {
                    if (TextUtils.isEmpty(data)) {
                        ToastUtil.showTextToast2("暂无数据");
                        return;
                    }
                    OrderConfirmBean orderConfirmBean = GsonUtil.getInstance().json2Bean(data, OrderConfirmBean.class);
                    Intent intent = new Intent(GoodsDetailActivity.this, PaySucActivity.class);
                    intent.putExtra("orderno", orderConfirmBean.getOrder_no());
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showTextToast2(errorMessage);
                }
            }

            @Override
            public void onError(String e) {

            }
        }, true);
        sender.setContext(this);
        sender.sendPost();
    }

    /**
     * Passes bean's market price, so the detail response must have loaded before this dialog
     * opens.
     */
    void showGuiGeDialog() {
        new GoodsGuiGeDialog(this, data_type, orderGoodBean, bean.getPrice_market(), new GoodsGuiGeDialog.ChoiceIF() {
            @Override
            public void xidouPay(String choice, int num, GuiGeCommitBean commitBean) {
                // Both payment callbacks store the choice on orderGoodBean first, so confirm and
                // the next screen see the selected spec.
                orderGoodBean.choiceSpec = choice;
                orderGoodBean.commitBean = commitBean;
                confirm(num);
            }

            @Override
            public void xianJinPay(String choice, int num, GuiGeCommitBean commitBean) {
                orderGoodBean.choiceSpec = choice;
                orderGoodBean.commitBean = commitBean;
                Intent intent = new Intent(GoodsDetailActivity.this, XianJinPayComfirmOrderActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("num", num);
                // The whole goods object, with its spec choice, goes to the cash confirm screen;
                // the quantity travels separately as an int extra.
                intent.putExtra("orderGoodBean", orderGoodBean);
                startActivity(intent);
            }


        }).show();
    }

    /**
     * Posts only goods_id, so the server works out the new collect state; the page learns that
     * state by reloading the detail.
     */
    private void shouchang() {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", id);
        HttpSender sender = new HttpSender("/substitutionShop/collection", "商城收藏", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int code, String errorMessage, String data) {
                if (code == 200) {
                    // Reloading instead of flipping the icon locally keeps the icon and label in
                    // line with the server's collection_status.
                    initData();
                }
                // The toast shows the server message whatever the response code.
                ToastUtil.showImageToast(R.mipmap.like_white, errorMessage);

            }

            @Override
            public void onError(String e) {

            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }


}

/*
 * Shows one order's details. initView resolves the order id and wires the views, initData posts it
 * to the order-details endpoint, and a 200 reply is parsed into the shared bean field that
 * bindData turns into status, address, goods, payment, logistics and fee sections. Pay, confirm
 * receipt, logistics and goods navigation all read that bean, so they depend on a successful load;
 * cancel uses only the order id. An unpaid order runs a countdown timer held in a field and
 * cancelled in onDestroy. Paying opens PayActivity with request code 10, and a result code of 1
 * closes this screen.
 */
package com.calrelia.mall.ui.activity.self;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.OrderConfirmBean;
import com.calrelia.mall.bean.OrderDetailBean;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.ui.activity.box.BoxGoodsDetailActivity;
import com.calrelia.mall.ui.activity.pay.PayActivity;
import com.calrelia.mall.ui.activity.shop.GoodsDetailActivity;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.view.dialog.DelTipDialog;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.StringUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 订单详情
 **/
public class MyOrderDetailActivity extends BaseActivity {
    private ImageView iv, ysIv;
    private TextView gnameTv, priceTv, numTv, orderNoTv, payMethodTv, addressTv, copyTv,
            typeTv, descTv, timeTv, totalMoneyTv, yunfeiTv, yhqTv, yanliTv, shifuTv, yunfeikaTv;
    private TextView wuliuTv, copyTv2, nameTv, phoneTv, shifukuanTv, guige2;
    /**
     * Order id from the launching intent, or from getParam when that extra is empty; it is sent to
     * both the details and the cancellation endpoints.
     */
    private String order_id;
    private ImageView typeIv;
    private LinearLayout statusLayout, yunfeiLayout, btnLayout, feiyongLayout, addressLayout;
    private View goodsLayout, shLayout;
    private TextView btn1, btn2;
    /**
     * Last parsed order details: null until the first 200 reply, and replaced on each reload after
     * receipt is confirmed.
     */
    private OrderDetailBean bean;
    private LinearLayout wuliuLayout, orderNoLayout;
    TextView qdshBtn, ckwlBtn;

    @Override
    protected void initView() {
        setTitle("订单详情");
        // The intent extra wins; getParam is consulted only when the extra is missing or empty.
        order_id = getIntent().getStringExtra("order_id");
        if (TextUtils.isEmpty(order_id)) {
         order_id=   getParam("order_id");

        } 
        statusLayout = findViewById(R.id.statusLayout);
        typeIv = findViewById(R.id.typeIv);
        typeTv = findViewById(R.id.typeTv);
        descTv = findViewById(R.id.descTv);
        guige2 = findViewById(R.id.guige2);
        yunfeikaTv = findViewById(R.id.yunfeikaTv);
        goodsLayout = findViewById(R.id.goodsLayout);

        addressLayout = findViewById(R.id.addressLayout);
        nameTv = findViewById(R.id.nameTv);
        phoneTv = findViewById(R.id.phoneTv);
        addressTv = findViewById(R.id.addressTv);

        iv = findViewById(R.id.iv);
        gnameTv = findViewById(R.id.gnameTv);
        ysIv = findViewById(R.id.ysIv);
        priceTv = findViewById(R.id.priceTv);
        numTv = findViewById(R.id.numTv);
        orderNoTv = findViewById(R.id.orderNoTv);
        copyTv = findViewById(R.id.copyTv);
        timeTv = findViewById(R.id.timeTv);
        payMethodTv = findViewById(R.id.payMethodTv);
        wuliuLayout = findViewById(R.id.wuliuLayout);
        wuliuTv = findViewById(R.id.wuliuTv);
        copyTv2 = findViewById(R.id.copyTv2);
 
        orderNoLayout = findViewById(R.id.orderNoLayout);

        totalMoneyTv = findViewById(R.id.totalMoneyTv);
        yunfeiLayout = findViewById(R.id.yunfeiLayout);
        yunfeiTv = findViewById(R.id.yunfeiTv);
        yhqTv = findViewById(R.id.yhqTv);
        yanliTv = findViewById(R.id.yanliTv);
        shifukuanTv = findViewById(R.id.shifukuanTv);
        shifuTv = findViewById(R.id.shifuTv);

        btnLayout = findViewById(R.id.btnLayout);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        feiyongLayout = findViewById(R.id.feiyongLayout);
        shLayout = findViewById(R.id.shLayout);
        ckwlBtn = findViewById(R.id.ckwlBtn);
        qdshBtn = findViewById(R.id.qdshBtn);

        // Clicks from these views are routed to onNoDoubleClick. copyTv and copyTv2 get their own
        // listeners in bindData instead, because those listeners read the loaded bean.
        goodsLayout.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        ckwlBtn.setOnClickListener(this);
        qdshBtn.setOnClickListener(this);
        gnameTv.setOnClickListener(this);
    }
    @Override
    public String getPageName() {
        return "订单详情";
    }
    @Override
    protected void initData() {
        // Posts order_id. On code 200 the data string is parsed into bean before bindData runs,
        // since every bind step dereferences it. Other codes only toast the server message, and
        // errors are ignored, so the screen stays unbound in those cases.
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        HttpSender httpSender = new HttpSender("/Personal/orderDetails", "订单详情", params,
                new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String string, int code, String msg, String data) {
                    if (code == 200) {
                            Log.d("order_date===",string);
                            bean = GsonUtil.getInstance().json2Bean(data, OrderDetailBean.class);
                            bindData();
                        } else {
                            AppUtils.showToast(msg);

                        }
                    }

                    @Override
                    public void onError(String error) {

                    }

                 }, false);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    /**
     * Fills every section from bean in one pass, and runs again after each reload. Status and type
     * values outside the handled cases leave the affected views as the layout or the previous bind
     * left them.
     */
    private void bindData() {
        GlideLoadUtils glideLoadUtils = new GlideLoadUtils(this);
        typeTv.setText(bean.getOrder_status().getStatus_name());
        //倒计时
        long currTime = System.currentTimeMillis();
        // end_time is in seconds, so it is converted to milliseconds before now is subtracted; an
        // end 900 seconds ahead gives 900000 ms. The value is held in a one-element array so the
        // anonymous timer can update it.
        final long[] exMillisTime = {bean.getOrder_status().getEnd_time() * 1000L - currTime};
        shifukuanTv.setText("实付款：");
        // Status "0" is the unpaid case. Its label replaces the default set just above, and it is
        // the only branch that starts the countdown.
        if ("0".equals(bean.getOrder_status().getStatus())) {
            shifukuanTv.setText("待付款：");
            typeIv.setImageResource(R.mipmap.dfk);
            statusLayout.setBackgroundResource(R.drawable.bg_jianbian_red);
            shLayout.setVisibility(View.GONE);
            //倒计时
            timer = new CountDownTimer(exMillisTime[0], 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // 处理剩余时间回调 (millisUntilFinished / 1000秒)
                    exMillisTime[0] = millisUntilFinished;
                    // Only the minutes and seconds of the remaining milliseconds are shown, so
                    // 900000 ms formats as "15:00".
                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                    Date date = new Date(exMillisTime[0]);
                    String dates = formatter.format(date);
                    descTv.setText("请在 " + dates + " 内支付，逾期订单将自动取消");
                }

                @Override
                public void onFinish() {
                }
            }.start();
        } else if ("1".equals(bean.getOrder_status().getStatus())) {
            shLayout.setVisibility(View.GONE);
            typeIv.setImageResource(R.mipmap.dfh);
            statusLayout.setBackgroundResource(R.drawable.bg_jianbian_orange);
            descTv.setText(bean.getOrder_status().getTips());
        } else if ("2".equals(bean.getOrder_status().getStatus())) {
            // The receipt section is shown only for status "2"; the other three branches hide it.
            shLayout.setVisibility(View.VISIBLE);
            typeIv.setImageResource(R.mipmap.dsh);
            statusLayout.setBackgroundResource(R.drawable.bg_jianbian_blue);
            descTv.setText(bean.getOrder_status().getTips());
        } else if ("3".equals(bean.getOrder_status().getStatus())) {
            shLayout.setVisibility(View.GONE);
            typeIv.setImageResource(R.mipmap.ywc);
            statusLayout.setBackgroundResource(R.drawable.bg_jianbian_gray);
            descTv.setText(bean.getOrder_status().getTips());
        }

        // The address block needs both an address object and non-empty content; otherwise it is
        // hidden.
        if (bean.getAddress_info() != null && !TextUtils.isEmpty(bean.getAddress_info().getAddress_content())) {
            addressLayout.setVisibility(View.VISIBLE);
            nameTv.setText(bean.getAddress_info().getAddress_name());
            phoneTv.setText(bean.getAddress_info().getAddress_phone());
            addressTv.setText(bean.getAddress_info().getAddress_content());
        } else {
            addressLayout.setVisibility(View.GONE);
        }
        glideLoadUtils.loadImage(bean.getGoods_item().getGoods_cover(), iv, true);
        gnameTv.setText(bean.getGoods_item().getGoods_name());
        
        // The spec line is hidden when the spec text is empty and shown with that text otherwise.
        if (TextUtils.isEmpty(bean.getGoods_item().getSpec_info())) {
            guige2.setVisibility(View.GONE);
        } else {
            guige2.setVisibility(View.VISIBLE);
            guige2.setText(bean.getGoods_item().getSpec_info());
        }

        // The goods type decides whether the fee block is shown. Types "1" and "4" show it and
        // prefix the price with ¥, while types "2" and "3" hide it and show the raw price. The
        // marker image stays hidden in all four cases.
        if ("1".equals(bean.getGoods_item().getType())) {
            ysIv.setVisibility(View.GONE);
            feiyongLayout.setVisibility(View.VISIBLE);
            priceTv.setText("¥" + bean.getGoods_item().getPrice());
        } else if ("2".equals(bean.getGoods_item().getType())) {
            feiyongLayout.setVisibility(View.GONE);
            ysIv.setVisibility(View.GONE);
            ysIv.setImageResource(R.mipmap.yuanshi);
            priceTv.setText(bean.getGoods_item().getPrice());
        } else if ("3".equals(bean.getGoods_item().getType())) {
            feiyongLayout.setVisibility(View.GONE);
            ysIv.setVisibility(View.GONE);
            ysIv.setImageResource(R.mipmap.yuanqi);
            priceTv.setText(bean.getGoods_item().getPrice());
        } else if ("4".equals(bean.getGoods_item().getType())) {
            feiyongLayout.setVisibility(View.VISIBLE);
            ysIv.setVisibility(View.GONE);
            priceTv.setText("¥" + bean.getGoods_item().getPrice());
        }

        // Whatever the type branch wrote, the price line is hidden afterwards and only the
        // quantity shows; a quantity of 2 reads "x2".
        priceTv.setVisibility(View.GONE);
        numTv.setText("x" + bean.getGoods_item().getQuantity());

        orderNoTv.setText("订单编号：" + bean.getOrder_info().getOrder_no());
        // The listener reads bean at click time, so after a reload it copies the current order
        // number.
        copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtil.copy(bean.getOrder_info().getOrder_no());
            }
        });
        timeTv.setText("提交时间：" + bean.getOrder_info().getCreate_at());
        // An unpaid order shows a red 未支付 status through Html.fromHtml instead of a payment
        // method. For other orders, payment types "1" to "5" map to fixed labels, and any other
        // value leaves the text unchanged.
        if ("0".equals(bean.getOrder_status().getStatus())) {
            payMethodTv.setText(Html.fromHtml("支付状态：" + "<font color='#ff0000'>未支付</font>"));
        } else {
            if ("1".equals(bean.getOrder_info().getPayment_type())) {
                payMethodTv.setText("支付方式：支付宝");
            } else if ("2".equals(bean.getOrder_info().getPayment_type())) {
                payMethodTv.setText("支付方式：微信");
            } else if ("3".equals(bean.getOrder_info().getPayment_type())) {
                payMethodTv.setText("支付方式：余额支付");
            } else if ("4".equals(bean.getOrder_info().getPayment_type())) {
                payMethodTv.setText("支付方式：喜豆兑换");
            } else if ("5".equals(bean.getOrder_info().getPayment_type())) {
                payMethodTv.setText("支付方式：喜气兑换");
            }
        }

        // The logistics row depends only on the tracking number being non-empty; the company name
        // is appended as given.
        if (TextUtils.isEmpty(bean.getOrder_info().getSend_number())) {
            wuliuLayout.setVisibility(View.GONE);
        } else {
            wuliuLayout.setVisibility(View.VISIBLE);
            wuliuTv.setText("物流信息：" + bean.getOrder_info().getCompany_name() + " " + bean.getOrder_info().getSend_number());
            copyTv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StringUtil.copy(bean.getOrder_info().getSend_number());
                }
            });
        }
 

        // Fee amounts are written only while the fee block is visible, which the goods-type branch
        // above decides. Postage is hidden while the order is unpaid.
        if (feiyongLayout.getVisibility() == View.VISIBLE) {
            totalMoneyTv.setText("¥" + bean.getFinance_info().getGoods_amount());
            if ("0".equals(bean.getOrder_status().getStatus())) {
                yunfeiLayout.setVisibility(View.GONE);
            } else {
                yunfeiLayout.setVisibility(View.VISIBLE);
                yunfeiTv.setText("¥" + bean.getFinance_info().getPostage_amount());
            }
            yhqTv.setText("-¥" + bean.getFinance_info().getCoupon_amount());
            yanliTv.setText("-" + bean.getFinance_info().getPower_amount());
            shifuTv.setText("¥" + bean.getFinance_info().getPrice());
            yunfeikaTv.setText("-¥" + bean.getFinance_info().getYunfeika_amount());
        }
        // The cancel and pay buttons are offered only for unpaid orders.
        if ("0".equals(bean.getOrder_status().getStatus())) {
            btnLayout.setVisibility(View.VISIBLE);
        } else {
            btnLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Receives clicks from the listeners registered in initView. btn1 cancels, btn2 fetches
        // payment methods, and the other two buttons open logistics or confirm receipt.
        if (v.getId() == R.id.btn1) {
            //取消订单
            cancle();
        } else if (v.getId() == R.id.btn2) {
            //支付
            getPayMethod();
        } else if (v.getId() == R.id.ckwlBtn) {
            // Opens the logistics link from the loaded order in WebViewActivity, with a fixed
            // title.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "物流详情");
            intent.putExtra("url", bean.getOrder_info().getLogistics_link());
            startActivity(intent);
        } else if (v.getId() == R.id.qdshBtn) {
         //确认收货
            shouHuo();
        }else if (v.getId() == R.id.goodsLayout && bean != null) {
            Intent intent = new Intent();
            String goods_id = bean.getGoods_item().getGoods_id();
            if (bean.getGoods_item().getType().equals("1")) {
                intent.putExtra("id", goods_id);
                intent.putExtra("type", "1");
                intent.setClass(this, GoodsDetailActivity.class);
                startActivity(intent);
            } else if (bean.getGoods_item().getType().equals("2") || bean.getGoods_item().getType().equals("5")) {
                intent.putExtra("id", goods_id);
                intent.putExtra("type", "2");
                intent.setClass(this, GoodsDetailActivity.class);
                startActivity(intent);
            } else if (bean.getGoods_item().getType().equals("3")) {
                intent.putExtra("id", goods_id);
                intent.putExtra("type", "3");
                intent.setClass(this, GoodsDetailActivity.class);
                startActivity(intent);
            } else if (bean.getGoods_item().getType().equals("4")) {
                // fromType is 2 when manghe_type_id is "2", and 0 for any other value.
                int fromType = 0;
                if (bean.getGoods_item() != null && bean.getGoods_item().getManghe_type_id().equals("2"))
                    fromType = 2;
                intent.putExtra("id", bean.getGoods_item().getManghe_id());
                intent.putExtra("fromType", fromType);
                intent.setClass(this, BoxGoodsDetailActivity.class);
                startActivity(intent);
            }
        }
    }
    /**
     * Asks for confirmation first; only the dialog's confirm posts the order number to the receipt
     * endpoint. A 200 reply reloads the order through initData so the status and sections rebind,
     * and the server message is toasted whatever the code.
     */
    public void shouHuo() {
        new DelTipDialog(this, "确认收货", "是否确认收货？", "取消", "确定", new DelTipDialog.OperationIF() {
            @Override
            public void comfirm() {
                HashMap<String, String> params = new HashMap<>();
                params.put("order_no", bean.getOrder_info().getOrder_no());
                HttpSender httpSender = new HttpSender("/Personal/confirmReceipt", "确认收货", params, new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String string, int code, String msg, String data) {
                        if (code == 200) {
                            initData();
                        }
                        AppUtils.showToast(msg);
                     }

                    @Override
                    public void onError(String error) {

                    }
                    
                }, false);
                httpSender.setContext(MyOrderDetailActivity.this);
                httpSender.sendPost();
            }

            @Override
            public void cancal() {

            }
        }).show();
    }
    /**
     * Returns without a request when the order number is empty. On 200 the reply is parsed into an
     * OrderConfirmBean whose local name shadows the bean field, hence the qualified access below.
     */
    private void getPayMethod() {
        if(TextUtils.isEmpty(bean.getOrder_info().getOrder_no())){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("order_no", bean.getOrder_info().getOrder_no());
        params.put("scene", "1");
        HttpSender httpSender = new HttpSender("/Order/pay_type", "确认下单", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String string, int code, String msg, String data) {
                if (code == 200) {
                    OrderConfirmBean bean = GsonUtil.getInstance().json2Bean(data, OrderConfirmBean.class);
                    Intent intent = new Intent(MyOrderDetailActivity.this, PayActivity.class);
                    intent.putExtra("orderConfirmBean", bean);
                    // Order type "4" sends type 2 and "5" sends type 3; other order types send no
                    // type extra.
                    if("4".equals(MyOrderDetailActivity.this.bean.getOrder_info().getType())){
                        intent.putExtra("type", 2);
                    }else if("5".equals(MyOrderDetailActivity.this.bean.getOrder_info().getType())){
                        intent.putExtra("type", 3);
                    }
                    // Request code 10 ties the payment result to onActivityResult.
                    startActivityForResult(intent, 10);
                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, false);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 10 with result code 1 closes the screen; every result still reaches the
        // superclass.
        if(requestCode == 10 && resultCode == 1){
            finish();}

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set only when an unpaid order is bound, and kept so that onDestroy can stop it.
     */
    public CountDownTimer timer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls, which would otherwise keep writing to descTv
        // after the activity is destroyed.
        if(timer!=null){
            timer.cancel();
        }
    }

    /**
     * Sends order_id rather than reading bean, so it works before the order has loaded. The screen
     * closes once the request completes, whatever code is returned, while errors leave it open.
     */
    public void cancle() {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        HttpSender httpSender = new HttpSender("/Personal/cancellation", "取消订单", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String string, int code, String msg, String data) {
                finish();
            }

            @Override
            public void onError(String error) {

            }
        }, false);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_order_detail;
    }
    
    
    
}

/*
 * Lets the user pick a payment channel for an order, starts payment and then confirms the outcome.
 * initView reads the order and flags from the intent, lists the channels with the first
 * preselected and fetches a hint text. The button runs commit, which posts the order and, by
 * pay_channel_id, sends a WeChat request, runs Alipay on a worker thread or opens a payment web
 * page. The WeChat return in onResume, Alipay status 9000 and any activity result all reach
 * payStatus, whose confirm dialog opens MainActivity or queries the server.
 */
package com.calrelia.mall.ui.activity.pay;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.OrderConfirmBean;
import com.calrelia.mall.bean.PayBean;
import com.calrelia.mall.bean.PayInfoBean;
import com.calrelia.mall.bean.PayMethodBean;
import com.calrelia.mall.bean.PayResult;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.ui.adapter.PayAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.view.dialog.DelTipDialog;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.TypeFaceUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;
import com.calrelia.shop.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends BaseActivity {
    private RecyclerView listView;
    private TextView money;
    private View btn;
    ProgressDialog dialog;
    private OrderConfirmBean orderConfirmBean;
    /**
     * Index into getPay_type() of the chosen channel. It starts at 0 to match the first item,
     * which initView marks as chosen.
     */
    private int payIndex = 0;
    private RelativeLayout loading;
    /**
     * Chooses the flow: 1 posts to /box/paid, 3 adds scene=shop, and 0 or 2 open MainActivity on
     * confirm; other values use getStatus.
     */
    private int type=0;
    private TextView tip,tip3;
    /**
     * Only changes the label in tip: postage text when true, plain amount text when false.
     */
    private boolean isKuaidi;

    @Override
    public String getPageName() {
        return "选择支付方式";
    }

    @Override
    protected void initData() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_pay;
    }

    /**
     * Created once per instance in initView; commit uses it to check that WeChat is installed and
     * to send the PayReq.
     */
    private IWXAPI api;

    @Override
    protected void initView() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, null, false);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        // The extra is required: its price and pay_type list are read without null checks, and
        // get(0) below needs at least one channel.
        orderConfirmBean = (OrderConfirmBean) getIntent().getSerializableExtra("orderConfirmBean");
        type=getIntent().getIntExtra("type",0);
        isKuaidi=getIntent().getBooleanExtra("isKuaidi",false);
        setTitle("选择支付方式");
        money = findViewById(R.id.moneyTv);
        money.setText("¥" + orderConfirmBean.getPay_price());
        money.setTypeface(TypeFaceUtil.getTypeFaceRubikMedium());
        listView = findViewById(R.id.listView);
        orderConfirmBean.getPay_type().get(0).setChoice(true);
        AppUtils.showLog("orderConfirmBean.getPay_type()="+orderConfirmBean.getPay_type().size());
        PayAdapter adapter=new PayAdapter(this, orderConfirmBean.getPay_type());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(mLayoutManager);        listView.setAdapter(adapter);
        btn =findViewById(R.id.btn);
        loading=findViewById(R.id.loading);
        tip=findViewById(R.id.tip);
        tip3=findViewById(R.id.tip3);
        btn.setOnClickListener(this);
        adapter.notifyDataSetChanged();
        // Keeps a single choice: the tapped row is set true and all others false. With three
        // channels, tapping position 2 gives false, false, true and payIndex 2.
        adapter.setOnItemClickListener(new PayAdapter.OnItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                payIndex = position;
                for(int i=0;i<orderConfirmBean.getPay_type().size();i++){
                    if(i==position){
                        orderConfirmBean.getPay_type().get(i).setChoice(true);
                    }else {
                        orderConfirmBean.getPay_type().get(i).setChoice(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        if(isKuaidi){
            tip.setText("本单需支付邮费");
        }else {
            tip.setText("支付金额");
        }
        // Fills tip3 from the server; it runs independently of the payment flow.
        getPayInfo();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn) {
            // payIndex is set only to 0 or a tapped position, so this branch is a guard.
            if (payIndex == -1) {
                ToastUtil.showTextToast("请选择支付方式");
                return;
            } else {
                // isOnClick drops to false before commit so repeated taps send nothing while a
                // payment is in progress; failure paths, onResume and payStatus set it back to
                // true.
                if (isOnClick) {
                    isOnClick = false;
                    commit(orderConfirmBean.getPay_type().get(payIndex));
                }
            }
        }
    }



    private boolean isOnClick = true;

    private void commit(final PayMethodBean method) {
        // Channels 2 and 9 need the WeChat app; the click lock is released so another channel can be
        // tried.
        if (("2".equals(method.getPay_channel_id()) || "9".equals(method.getPay_channel_id())) && !api.isWXAppInstalled()) {
            ToastUtil.showTextToast("您还没有安装微信哦～");
            isOnClick=true;
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("pay_channel_id", method.getPay_channel_id());
        map.put("order_no", orderConfirmBean.getOrder_no());
        // Only type 3 adds the scene parameter.
        if(type==3){
            map.put("scene","shop");
        }
        count = 0;
        // Type 1 posts to /box/paid and every other type to /Order/paid, e.g. type 3 sends
        // /Order/paid with scene=shop.
        HttpSender sender = new HttpSender(type==1?"/box/paid":"/Order/paid", "调起支付", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String requestUrl, int code, String msg, String content) {
                if (code == 200) {
                    final PayBean payBean = GsonUtil.getInstance().json2Bean(content, PayBean.class);
                    // Copies the server's prepay fields into a WeChat PayReq. The result comes
                    // back through WXPayEntryActivity.payFLag, which onResume checks.
                    if ("9".equals(method.getPay_channel_id())) {
                        PayReq req = new PayReq();
                        req.appId = payBean.getAppid();
                        req.partnerId = payBean.getPartnerid();
                        req.prepayId = payBean.getPrepayid();
                        req.nonceStr = payBean.getNoncestr();
                        req.timeStamp = payBean.getTimestamp();
                        req.packageValue = payBean.getMypackage();
                        req.sign = payBean.getSign();
                        AppUtils.showLog("请求==" + new Gson().toJson(req));
                        api.sendReq(req);
                    } else if ("1".equals(method.getPay_channel_id())) {
                        // Receives the Alipay result map as msg.obj. Status "9000" goes to
                        // payStatus; any other status toasts a failure and unlocks the button.
                        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                                String resultInfo = payResult.getResult();
                                String resultStatus = payResult.getResultStatus();
                                // 判断resultStatus 为9000则代表支付成功
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    payStatus();
                                } else {
                                    ToastUtil.showTextToast("支付失败");
                                    isOnClick=true;
                                }
                            }
                        };

                        // payV2 runs on a new thread with the server's signed order string, and
                        // its result map reaches the handler as a Message.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(PayActivity.this);
                                Map<String, String> result = alipay.payV2(payBean.getSign(), true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                    } else if ("6".equals(method.getPay_channel_id())) {
                        // An empty pay_url returns silently and the button stays locked until the
                        // next onResume.
                        if(TextUtils.isEmpty(payBean.getPay_url())){

                            return;
                        }
                        // The web page is opened for a result, so its return reaches
                        // onActivityResult, which calls payStatus; the loading overlay covers the
                        // screen until then.
                        Intent intent = new Intent(PayActivity.this, WebViewPayActivity.class);
                        intent.putExtra("url", payBean.getPay_url());
                        startActivityForResult(intent, 1);
                        loading.setVisibility(View.VISIBLE);
                    }else if ("10".equals(method.getPay_channel_id())) {
                        if(TextUtils.isEmpty(payBean.getPay_url())){
                            return;
                        }
                        Intent intent = new Intent(PayActivity.this, WebViewPayActivity.class);
                        intent.putExtra("url", payBean.getPay_url());
                        // Same as channel 6, but flags the page as a WeChat H5 payment.
                        intent.putExtra("isWxH5Pay", true);
                        startActivityForResult(intent, 1);
                        loading.setVisibility(View.VISIBLE);
                    }else if (method.getPay_channel_id().equals("7")){
                        if(TextUtils.isEmpty(payBean.getPay_url())){
                            return;
                        }
                        Intent intent = new Intent(PayActivity.this, WebViewActivity.class);
                        intent.putExtra("title", method.getPay_name());
                        intent.putExtra("url", payBean.getPay_url());
                        Log.e("url===",payBean.getPay_url());
                        startActivityForResult(intent, 1);
                        loading.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-200 reply toasts the server message and unlocks the button; onError
                    // below unlocks it without a message.
                    ToastUtil.showTextToast(msg);
                    isOnClick=true;
                }
            }

            @Override
            public void onError(String err) {
                isOnClick=true;
            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }
    @Override
    public void onResume() {
        // The static flag is cleared before payStatus runs, so one WeChat return shows the dialog
        // only once.
        if (WXPayEntryActivity.payFLag) {
            WXPayEntryActivity.payFLag = false;
            payStatus();
        }
        // Each resume unlocks the button, including after the empty-url returns in commit.
        isOnClick=true;
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Unlocks the button, hides the overlay and asks the user to confirm payment. Confirm opens
     * MainActivity for type 0 or 2, or runs getStatus for other types. Cancel only hides the
     * overlay and dismisses the progress dialog, so the user can pay again.
     */
    private void payStatus() {
        isOnClick=true;
        loading.setVisibility(View.GONE);
        new DelTipDialog(this, "", "是否已完成支付完成？", "取消支付", "完成支付", new DelTipDialog.OperationIF() {
            @Override
            public void comfirm() {
                if(type==2||type==0){
                    Intent intent=new Intent(PayActivity.this, MainActivity.class);
                    intent.putExtra("index", 2);
                    intent.putExtra("chjType", 1);
                    intent.putExtra("orderno", orderConfirmBean.getOrder_no());
                    // payMethod is the channel at payIndex, i.e. the one selected when confirming.
                    intent.putExtra("payMethod", orderConfirmBean.getPay_type().get(payIndex).getPay_channel_id());
                    startActivity(intent);
                    dismissDialog();
                    finish();
                }else {
                    getStatus();
                }
            }

            @Override
            public void cancal() {
                loading.setVisibility(View.GONE);
                dismissDialog();
            }
        }).show();
    }

    /**
     * Asks /order/pay_status_query about the selected channel and order. On 200, type 2 opens
     * MainActivity and any other type returns result 1 with orderno and payMethod to the caller.
     * Other codes toast the message and keep this screen open.
     */
    private void getStatus() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pay_channel_id", orderConfirmBean.getPay_type().get(payIndex).getPay_channel_id());
        map.put("order_no", orderConfirmBean.getOrder_no());
        HttpSender sender = new HttpSender("/order/pay_status_query", "支付状态查询", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String requestUrl, int code, String msg, String content) {
                if (code == 200) {
                   if(type==2){
                       Intent intent=new Intent(PayActivity.this, MainActivity.class);
                       intent.putExtra("index", 2);
                       intent.putExtra("chjType", 1);
                       intent.putExtra("orderno", orderConfirmBean.getOrder_no());
                       intent.putExtra("payMethod", orderConfirmBean.getPay_type().get(payIndex).getPay_channel_id());
                       startActivity(intent);
                       dismissDialog();
                       finish();
                   }else {
                       dismissDialog();
                       Intent intent = new Intent();
                       intent.putExtra("orderno", orderConfirmBean.getOrder_no());
                       intent.putExtra("payMethod", orderConfirmBean.getPay_type().get(payIndex).getPay_channel_id());
                       setResult(1, intent);
                       finish();
                   }

                } else {
                    AppUtils.showToast( msg);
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
     * Posts an empty map; on 200 the info text fills tip3, and on failure tip3 keeps its layout
     * text.
     */
    private void getPayInfo() {
        HashMap<String,String> map=new HashMap<>();
        HttpSender sender=new HttpSender("/Order/pay_info","支付提示语",map,new MyOnHttpResListener(){
            @Override
            public void onComplete(String requestUrl, int code, String msg, String content) {
                if(code==200){
                    PayInfoBean bean=GsonUtil.getInstance().json2Bean(content,PayInfoBean.class);
                    tip3.setText(bean.getInfo());
                }
            }
            @Override
            public void onError(String err) {
            }
        },false);
        sender.setContext(this);
        sender.sendPost();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request and result code, so returning from any payment page brings up the
        // confirm dialog whether or not payment finished.
        payStatus();
        super.onActivityResult(requestCode, resultCode, data);
    }

    int count=0;

    /**
     * Creates the progress dialog on first use and reuses it. It cannot be dismissed by back or
     * outside touch, and show is skipped while it is already visible.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setTitle("支付中");
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * Null-safe: does nothing if the dialog was never created or is hidden.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}

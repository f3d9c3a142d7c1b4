/*
 * Shows a delivery confirmation screen for boxed goods and submits it. The first render comes from
 * the preview bean passed in the intent. Changing the address or the freight card (运费卡) posts to
 * /BoxV2/deliverPreview, replaces orderPreviewBean and redraws it through bindData. Confirming
 * posts to /BoxV2/confirm and then opens either the payment screen or a success screen. The fields
 * address_id, user_yunfeika_id and order_id_string hold the request state that both calls share.
 * initView must run before initData, because bindData writes into the views it looks up.
 */
package com.calrelia.mall.ui.activity.hegui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.AddressBean;
import com.calrelia.mall.bean.BoxOpenGoodsBean;
import com.calrelia.mall.bean.HeguiOrderPreviewBean;
import com.calrelia.mall.bean.OrderConfirmBean;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.address.AddressActivity;
import com.calrelia.mall.ui.activity.pay.PayActivity;
import com.calrelia.mall.ui.activity.pay.PaySucActivity;
import com.calrelia.mall.ui.activity.pay.PaySucActivity2;
import com.calrelia.mall.ui.adapter.OrderConfirmGoodsAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.StringUtil;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.HashMap;

public class OrderComfirmOrderActivity extends BaseActivity {

    private TextView titleTv,tipTv2;
    private TextView nameTv, phoneTv, addressTv;
    private LinearLayout noAddressLay, addressLayout;
    private TextView numTv, moneyTv, btn;
    private ListView listView;
    private OrderConfirmGoodsAdapter adapter;
    /**
     * Filled by bindData from the preview's address or by the address picker result. While it is
     * empty, confirm refuses to submit.
     */
    private String address_id;
    private View tipLayout;
    private LinearLayout yfkLayout;
    private TextView yfkTv;
    private TextView noyfkTv;
    private TextView moneyTv2;
    private TextView tipTv;
    private TextView numTv2;
    /**
     * Freight card id returned by ChoiceYfkActivity under "yfkid". It is sent with preview and
     * confirm only when non-empty.
     */
    private String user_yunfeika_id;
    /**
     * Replaced as a whole by each successful preview response. bindData and the click handlers
     * read whatever bean is current.
     */
    private HeguiOrderPreviewBean orderPreviewBean;
    /**
     * Taken from the intent once and sent unchanged with every request.
     */
    private String order_id_string;
    private OrderConfirmBean orderConfirmBean;


    /**
     * Overlay shown only when the preview's is_tips is "1". It is hidden again by cdClose or by a
     * later bindData.
     */
    private View cdLayout;
    private ImageView cdClose;
    private TextView cdTipTv;
    private ImageView qcdBtn;

    @Override
    protected void initView() {
        titleTv = (TextView) findViewById(R.id.titleTv);
        // The activity-level view with id tipTv, shown for deliver tips. The footer's tipTv below
        // shares the id, but is looked up inside the footer view.
        tipTv2 = (TextView) findViewById(R.id.tipTv);
        tipLayout = findViewById(R.id.tipLayout);
        titleTv.setText("订单确认");
        cdLayout = findViewById(R.id.cdLayout);
        cdClose = (ImageView)findViewById(R.id.cdClose);
        cdTipTv = (TextView) findViewById(R.id.cdTipTv);
        qcdBtn = (ImageView) findViewById(R.id.qcdBtn);

        listView = (ListView) findViewById(R.id.listView);
        View header = LayoutInflater.from(this).inflate(R.layout.header_ordercomfirm, null);
        noAddressLay = (LinearLayout) header.findViewById(R.id.noAddressLay);
        addressLayout = (LinearLayout) header.findViewById(R.id.addressLayout);
        nameTv = (TextView) header.findViewById(R.id.nameTv);
        phoneTv = (TextView) header.findViewById(R.id.phoneTv);
        addressTv = (TextView) header.findViewById(R.id.addressTv);

        View foot = LayoutInflater.from(this).inflate(R.layout.footer_tip, null);
        tipTv = (TextView) foot.findViewById(R.id.tipTv);
        moneyTv2 = (TextView) foot.findViewById(R.id.moneyTv2);
        numTv2 = (TextView) foot.findViewById(R.id.numTv2);
        yfkLayout = (LinearLayout) foot.findViewById(R.id.yfkLayout);
        noyfkTv = (TextView) foot.findViewById(R.id.noyfkTv);
        yfkTv = (TextView) foot.findViewById(R.id.yfkTv);
        // Header and footer are attached here, before bindData calls setAdapter, which older
        // ListView versions require.
        listView.addFooterView(foot);

        listView.addHeaderView(header);
        numTv = (TextView) findViewById(R.id.numTv);
        moneyTv = (TextView) findViewById(R.id.moneyTv);
        btn = (TextView) findViewById(R.id.btn);
        btn.setText("立即发货");


        // Every listener is this activity. onClick handles cdClose directly and passes all clicks
        // to super.onClick, while onNoDoubleClick holds the other actions.
        noAddressLay.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        btn.setOnClickListener(this);
        cdClose.setOnClickListener(this);
        qcdBtn.setOnClickListener(this);
        yfkLayout.setOnClickListener(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_hegui_order_confirm;
    }


    @Override
    protected void initData() {
        // The first screen is drawn from this passed bean without a network call. A new preview is
        // fetched only after the address or the freight card changes.
        orderPreviewBean = (HeguiOrderPreviewBean) getIntent().getSerializableExtra("orderPreviewBean");
        order_id_string = getIntent().getStringExtra("order_id_string");
        bindData();
    }


    /**
     * Rebuilds the preview from the current address_id and user_yunfeika_id, leaving out either
     * parameter while it is empty. On code 200 with a body it redraws everything; otherwise it
     * toasts.
     */
    private void getFaHuoPreviewData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id_string", order_id_string);

        if (!TextUtils.isEmpty(address_id)) {
            map.put("address_id", address_id);
        }

        if (!TextUtils.isEmpty(user_yunfeika_id)) {
            map.put("user_yunfeika_id", user_yunfeika_id);
        }
        HttpSender httpSender = new HttpSender("/BoxV2/deliverPreview", "发货预览", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String iface, int code, String msg, String model) {
                if (code == 200) {
                    if (!TextUtils.isEmpty(model)) {
                        // bindData also resets address_id from the returned address, so the
                        // server's address wins over the one just picked.
                        orderPreviewBean = GsonUtil.getInstance().json2Bean(model, HeguiOrderPreviewBean.class);
                        bindData();
                    } else {
                        ToastUtil.showTextToast("暂无数据");
                    }
                } else {
                    ToastUtil.showTextToast(msg);
                }
            }

            @Override
            public void onError(String iface) {

            }
        }, false);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    /**
     * Redraws the whole screen from orderPreviewBean and creates a fresh adapter each time, so the
     * header, footer and list always match the latest bean.
     */
    private void bindData() {
        // An address counts as present only when its province is non-empty. In the else branch
        // address_id keeps any earlier value and is not cleared.
        if (orderPreviewBean.getUser_address() != null && !TextUtils.isEmpty(orderPreviewBean.getUser_address().getProvince())) {
            AddressBean bean = orderPreviewBean.getUser_address();
            address_id = bean.getId();
            nameTv.setText(bean.getName());
            phoneTv.setText(StringUtil.hidePhoneNum(bean.getPhone()));
            addressTv.setText(bean.getProvince() + " " + bean.getCity() + " " + bean.getArea() + "\n" + bean.getAddress());

            noAddressLay.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
        } else {
            noAddressLay.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
        }

        if ("1".equals(orderPreviewBean.getIs_tips())) {
            cdLayout.setVisibility(View.VISIBLE);
            cdTipTv.setText(orderPreviewBean.getCollect_orders_tips());
        }else{
            cdLayout.setVisibility(View.GONE);
        }

        adapter = new OrderConfirmGoodsAdapter(this, orderPreviewBean.getGoods());
        listView.setAdapter(adapter);
        tipTv.setText(TextUtils.isEmpty(orderPreviewBean.getPreview_tips()) ? "" : orderPreviewBean.getPreview_tips());
        moneyTv.setText(TextUtils.isEmpty(orderPreviewBean.getFreight_price()) ? "" : orderPreviewBean.getFreight_price());
        moneyTv2.setText("¥" + (TextUtils.isEmpty(orderPreviewBean.getOriginal_price()) ? "" : orderPreviewBean.getOriginal_price()));
        // numTv counts goods entries, while numTv2 sums their quantities. For example, quantities
        // "2" and "3" give "共2个,合计" and "x5".
        numTv.setText("共" + orderPreviewBean.getGoods().size() + "个,合计");


        int num = 0;
        for (BoxOpenGoodsBean g : orderPreviewBean.getGoods()) {
            // Integer.parseInt throws NumberFormatException if any quantity is null or
            // non-numeric.
            num = num + Integer.parseInt(g.getQuantity());
        }
        numTv2.setText("x" + num);

        if (TextUtils.isEmpty(orderPreviewBean.getDeliver_tips())) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
            tipTv2.setText(orderPreviewBean.getDeliver_tips() );
        }


        // A carriage_id of "0", or no carriage info at all, shows the grey "no card, earn by
        // check-in" text. "-1" shows the black "not using a card" text, and any other id shows the
        // card amount.
        if (orderPreviewBean.getCarriage_info() == null || orderPreviewBean.getCarriage_info().getCarriage_id().equals("0")) {
            noyfkTv.setVisibility(View.VISIBLE);
            yfkTv.setVisibility(View.GONE);
            noyfkTv.setText("暂无可使用运费卡，可签到获得");
            noyfkTv.setTextColor(getResources().getColor(R.color.gray_d));
        } else {
            if (orderPreviewBean.getCarriage_info().getCarriage_id().equals("-1")) {
               noyfkTv.setVisibility(View.VISIBLE);
               yfkTv.setVisibility(View.GONE);
               noyfkTv.setText("暂不使用运费卡");
               noyfkTv.setTextColor(getResources().getColor(R.color.black_txt));
           }else{
               noyfkTv.setVisibility(View.GONE);
               yfkTv.setVisibility(View.VISIBLE);
               yfkTv.setText(orderPreviewBean.getCarriage_info().getAmount());
            }
        }


    }


    /**
     * Needs an address_id. It collects each goods entry's choiceBean into a map keyed by goods id,
     * and goods sharing an id overwrite each other. For example, if goods a and b exist and only b
     * has a choice, then num is 1 and spec_info is {"b":…}.
     */
    private void confirm() {
        if (TextUtils.isEmpty(address_id)) {
            ToastUtil.showTextToast("请选择收货地址");
            return;
        }
        HashMap<String, Object> choiceMap = new HashMap<>();
        int num  = 0;
        for (int i = 0; i < orderPreviewBean.getGoods().size(); i++) {
            if (orderPreviewBean.getGoods().get(i).choiceBean != null) {
                num++;
                choiceMap.put(orderPreviewBean.getGoods().get(i).getId(), orderPreviewBean.getGoods().get(i).choiceBean);
            }
        }

        String spec_info = GsonUtil.getInstance().toJson(choiceMap);
        AppUtils.showLog("ss==" + spec_info);

        HashMap<String, String> map = new HashMap<>();
        map.put("order_id_string", order_id_string);
        map.put("address_id", address_id);
        // The scene is fixed at "2" for this confirm call. spec_info is sent only when at least
        // one spec was chosen.
        map.put("scene", "2");

        if (num>0) {
            map.put("spec_info", spec_info);
        }

        if (!TextUtils.isEmpty(user_yunfeika_id)) {
            map.put("user_yunfeika_id", user_yunfeika_id);
        }
        HttpSender httpSender = new HttpSender("/BoxV2/confirm", "立即发货", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String iface, int code, String msg, String model) {
                if (code == 200) {
                    if (!TextUtils.isEmpty(model)) {
                        orderConfirmBean = GsonUtil.getInstance().json2Bean(model, OrderConfirmBean.class);
                        // A pay_price above zero opens PayActivity with request code 2, whose
                        // result is handled in onActivityResult. Zero or less goes straight to
                        // PaySucActivity2 and closes this screen. parseDouble throws if pay_price
                        // is null or non-numeric.
                        if (Double.parseDouble(orderConfirmBean.getPay_price()) > 0) {
                            Intent intent = new Intent(OrderComfirmOrderActivity.this, PayActivity.class);
                            intent.putExtra("orderConfirmBean", orderConfirmBean);
                            intent.putExtra("type",1);
                            intent.putExtra("isKuaidi",true);
                            AppUtils.showLog("isKuaidi111");
                            startActivityForResult(intent, 2);
                        } else {
                            Intent intent = new Intent(OrderComfirmOrderActivity.this, PaySucActivity2.class);
                            intent.putExtra("orderno", orderConfirmBean.getOrder_no());
                            intent.putExtra("type", 1);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        ToastUtil.showTextToast("暂无数据");
                    }
                } else {
                    ToastUtil.showTextToast(msg);
                }
            }

            @Override
            public void onError(String iface) {

            }
        }, true);
        httpSender.setContext(this);
        httpSender.sendPost();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the address picker, and result code 1 means an address was returned. The
        // header is updated at once and then a new preview is fetched, which redraws it again from
        // the server data.
        if (requestCode == 1 && resultCode == 1) {
            AddressBean bean = (AddressBean) data.getSerializableExtra("address");

            if (bean == null) {
                return;
            }
            address_id = bean.getId();
            nameTv.setText(bean.getName());
            phoneTv.setText(StringUtil.hidePhoneNum(bean.getPhone()));
            addressTv.setText(bean.getProvince() + " " + bean.getCity() + " " + bean.getArea() + "\n" + bean.getAddress());

            noAddressLay.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            getFaHuoPreviewData();
        } else if (requestCode == 2 && resultCode == 1) {
            Intent intent = new Intent(OrderComfirmOrderActivity.this, PaySucActivity.class);
            intent.putExtra("orderno", data.getStringExtra("orderno"));
            intent.putExtra("type", 1);
            startActivity(intent);
            finish();
        } else if (requestCode == 2167 && resultCode == 1) {
            if (data == null) {
                return;
            }
            user_yunfeika_id = data.getStringExtra("yfkid");
            getFaHuoPreviewData();
        }
        // The early returns above skip this call.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The overlay close is handled here, outside the double-click guard that onNoDoubleClick
        // applies.
        if(v.getId()==R.id.cdClose){
            cdLayout.setVisibility(View.GONE);
        }
        super.onClick(v);
    }

    @Override
    public void onNoDoubleClick(View v) {
        if (v.getId() == R.id.addressLayout || v.getId() == R.id.noAddressLay) {
            Intent intent = new Intent(OrderComfirmOrderActivity.this, AddressActivity.class);
            intent.putExtra("type", 0);
            // Passes the current preview address id along with type 0 to the picker, whose reply
            // arrives as request 1.
            if (orderPreviewBean.getUser_address() != null)
                intent.putExtra("id", orderPreviewBean.getUser_address().getId());
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.btn) {
            confirm();
        } else if (v.getId() == R.id.yfkLayout) {
            Intent intent = new Intent(OrderComfirmOrderActivity.this, ChoiceYfkActivity.class);
            startActivityForResult(intent, 2167);
        } else if(v.getId()==R.id.qcdBtn){
            AppUtils.showLog(orderPreviewBean.getLink()+"哈哈哈");
            Uri uri = Uri.parse(orderPreviewBean.getLink());
            AppUtils.showLog(uri.getPath()+"哈哈哈2");
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                try {
                    ARouter.getInstance().build("/main" + uri.getPath()).withString("param", uri.toString()).navigation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without a path, the host picks the MainActivity tab: "mine" gives 4, "mybox"
                // gives 3, and anything else, including a null host, gives 2. This screen then
                // finishes.
                int index = 2;
                if (uri != null && uri.getHost() != null) {
                    if (uri.getHost().equals("mine")) {  //我的
                        index = 4;
                    }else if (uri.getHost().equals("mybox")) {
                        index = 3;
                    }else if (uri.getHost().equals("machine")) { //机器列表
                        index=2;
                    }
                }
                Intent intent = new Intent(OrderComfirmOrderActivity.this, MainActivity.class);
                intent.putExtra("index", index);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public String getPageName() {
        // Fixed page name returned to the base activity.
        return "订单确认";
    }
}

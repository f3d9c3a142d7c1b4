/*
 * Confirms a cash-paid order for one goods item whose id, count and chosen spec arrive in the
 * intent. initData fetches a preview, and bindData shows it. The plus and minus buttons change num
 * and re-query only the price. The confirm button places the order, and the returned order number
 * is used to fetch pay types, which open PayActivity. A success result from there opens
 * PaySucActivity and closes this screen. Each request sends the goods id, a count, data_type "2"
 * and, when orderGoodBean.commitBean is set, its spec id and spec.
 */
package com.calrelia.mall.ui.activity.shop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.GoodsBean;
import com.calrelia.mall.bean.GoodsOrderPreviewBean2;
import com.calrelia.mall.bean.OrderConfirmBean;
import com.calrelia.mall.ui.activity.pay.PayActivity;
import com.calrelia.mall.ui.activity.pay.PaySucActivity;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.HashMap;

public class XianJinPayComfirmOrderActivity extends BaseActivity {
    private ImageView iv;
    private TextView gnameTv;
    private TextView priceTv;
    private TextView guige2;
    private EditText numEt;
    private ImageView jia;
    private TextView salepriceTv;
    private ImageView jian;
    private TextView yhqTv;
    private ImageView arrowIv;
    private TextView tipTv;
    private TextView btn;
    private TextView titleTv;
    private String goodId;
    /**
     * Count used by the preview and price queries and changed by the +/- buttons; once it is 1 or
     * more, the minus button never takes it lower.
     */
    private int num;

    /**
     * Must be passed in the intent, because initData, queryPrice and confirm all read its
     * commitBean without a null check.
     */
    private GoodsBean orderGoodBean;
    /**
     * Set from initData's reply and read only by bindData.
     */
    GoodsOrderPreviewBean2 orderPreviewBean;


    @Override
    public int initLayout() {
        return R.layout.activity_xinjin_order_confirm;
    }

    @Override
    protected void initView() {
        goodId = getIntent().getStringExtra("id");
        // Defaults to 0 when the extra is missing; confirm sends it only when numEt is empty.
        num = getIntent().getIntExtra("num", 0);
        orderGoodBean = (GoodsBean) getIntent().getSerializableExtra("orderGoodBean");
        titleTv = findViewById(R.id.titleTv);
        titleTv.setText("订单确认");
        gnameTv = findViewById(R.id.gnameTv);
        iv = findViewById(R.id.iv);
        btn = findViewById(R.id.btn);
        priceTv = findViewById(R.id.priceTv);
        salepriceTv = findViewById(R.id.salepriceTv);
        guige2 = findViewById(R.id.guige2);
        jian = findViewById(R.id.jian);
        numEt = findViewById(R.id.numEt);
        jia = findViewById(R.id.jia);
        yhqTv = findViewById(R.id.yhqTv);
        arrowIv = findViewById(R.id.arrowIv);
        tipTv = findViewById(R.id.tipTv);
        btn.setOnClickListener(this);
        jia.setOnClickListener(this);
        jian.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goodId);
        map.put("number", num + "");
        map.put("data_type", "2");
        // The spec id and spec are sent together, and only when a spec was chosen; otherwise the
        // server gets the goods id, count and data_type alone.
        if (orderGoodBean.commitBean != null) {
            map.put("spec_id", orderGoodBean.commitBean.id);
            map.put("spec", orderGoodBean.commitBean.spec);
        }
        HttpSender sender = new HttpSender("/SubstitutionShopV2/cashPayConfirm", "现金支付(订单确认)", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String tag, int code, String msg, String data) {
                if (code == 200) {
                    if (TextUtils.isEmpty(data)) {
                        ToastUtil.showTextToast("暂无数据");
                    } else {
                        orderPreviewBean = (GoodsOrderPreviewBean2) GsonUtil.getInstance().json2Bean(data, GoodsOrderPreviewBean2.class);
                        bindData();
                    }

                } else if (code == 402 || code == 401) {
                    // Status 401 or 402 closes the screen without a message; any other non-200
                    // code shows the server's message.
                    finish();
                } else {
                    ToastUtil.showTextToast(msg);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    /**
     * Reprices for the current num, with the chosen spec as the order sends it, and updates only
     * the price text.
     */
    protected void queryPrice() {
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goodId);
        map.put("number", num + "");
        map.put("data_type", "2");
        if (orderGoodBean.commitBean != null) {
            map.put("spec_id", orderGoodBean.commitBean.id);
            map.put("spec", orderGoodBean.commitBean.spec);
        }

        HttpSender sender = new HttpSender("/SubstitutionShopV2/payPrice", "支付价格查询", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String tag, int code, String msg, String data) {
                if (code == 200) {
                    if (TextUtils.isEmpty(data)) {
                        ToastUtil.showTextToast("暂无数据");
                    } else {
                        // The reply is parsed as a GoodsBean, but only its price is used; the
                        // name, count and spec shown stay as bound from the preview.
                        GoodsBean bean = GsonUtil.getInstance().json2Bean(data, GoodsBean.class);
                        priceTv.setText(bean.getPrice());
                    }

                } else if (code == 402 || code == 401) {
                    finish();
                } else {
                    ToastUtil.showTextToast(msg);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    /**
     * Fills the views from orderPreviewBean, which initData sets just before calling this.
     */
    private void bindData() {
        GlideLoadUtils glideLoadUtils = new GlideLoadUtils(this);
        glideLoadUtils.loadImage(orderPreviewBean.getGoods().getCover(), iv, true);
        gnameTv.setText(orderPreviewBean.getGoods().getName());
        // This sets only the displayed count, which confirm sends; num keeps the value from the
        // intent or the +/- buttons.
        numEt.setText(orderPreviewBean.getGoods().getNumber());
        priceTv.setText(orderPreviewBean.getGoods().getPrice());
        salepriceTv.setText(orderPreviewBean.getGoods().getPrice_selling());
        tipTv.setText(orderPreviewBean.getPreview_tips());
        glideLoadUtils.loadImage(orderPreviewBean.getGoods().getCover(), iv, true);
        // An Is_specs value of "1" shows the spec row; any other value, including null, hides it.
        if ("1".equals(orderPreviewBean.getGoods().getIs_specs())) {
            guige2.setVisibility(View.VISIBLE);
            guige2.setText(orderPreviewBean.getGoods().getSpec());
        } else {
            guige2.setVisibility(View.GONE);
        }
        guige2.setOnClickListener(this);
    }


    /**
     * Places the order with the displayed count and spec, then fetches the pay types for the
     * returned order number.
     */
    private void confirm() {

        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goodId);
        // A count typed into numEt wins over num, which is used only when the field is blank; e.g.
        // field "3" with num 2 sends 3.
        String typedNum = numEt.getText().toString().trim();
        map.put("number", TextUtils.isEmpty(typedNum) ? num + "" : typedNum);
        map.put("data_type", "2");
        if (orderGoodBean.commitBean != null) {
            map.put("spec_id", orderGoodBean.commitBean.id);
            map.put("spec", orderGoodBean.commitBean.spec);
        }
        HttpSender sender = new HttpSender("/SubstitutionShopV2/cashPay", "现金支付", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String tag, int code, String msg, String data) {
                if (code == 200) {
                    if (TextUtils.isEmpty(data)) {
                        ToastUtil.showTextToast("暂无数据");
                    } else {
                        // Only the order number from this reply is used, to request the pay types.
                        OrderConfirmBean bean = GsonUtil.getInstance().json2Bean(data, OrderConfirmBean.class);
                        //跳转到支付页面
                        getPayMethod(bean.getOrder_no());

                    }

                } else {
                    ToastUtil.showTextToast(msg);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, true);
        sender.setContext(this);
        sender.sendPost();
    }

    /**
     * 获取支付方式
     *
     * @param order_no
     */
    private void getPayMethod(String order_no) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_no", order_no);
        HttpSender sender = new HttpSender("/Order/pay_type", "确认下单", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String tag, int code, String msg, String data) {
                if (code == 200) {
                    // The pay-type reply is stored in the field and passed to PayActivity with
                    // type 3; request code 10 is what lets onActivityResult recognise the result.
                    orderConfirmBean = GsonUtil.getInstance().json2Bean(data, OrderConfirmBean.class);
                    Intent intent = new Intent(XianJinPayComfirmOrderActivity.this, PayActivity.class);
                    intent.putExtra("orderConfirmBean", orderConfirmBean);
                    intent.putExtra("type", 3);
                    startActivityForResult(intent, 10);

                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    OrderConfirmBean orderConfirmBean;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppUtils.showLog("哈哈哈==" + requestCode + "===" + resultCode);
        // Only request 10 with result code 1 counts as paid: the order number returned in data
        // goes to PaySucActivity with type 2, and this screen closes. Any other result leaves the
        // user here.
        if (requestCode == 10 && resultCode == 1) {
            Intent intent = new Intent(this, PaySucActivity.class);

            intent.putExtra("orderno", data.getStringExtra("orderno"));
            intent.putExtra("type", 2);
            startActivity(intent);
            finish();
        }
        // super runs for every result, including after finish() has been called above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Each tap updates num, shows it in numEt and asks the server for the new price; e.g. num
        // 3 plus one tap gives 4 and a price query for 4.
        if (v.getId() == R.id.jia) {
            num++;
            numEt.setText(num + "");
            queryPrice();
        } else if (v.getId() == R.id.jian) {
            // Minus stops at 1: with num at 1 it stays 1, but the price is still re-queried.
            if (num > 1) {
                num--;
            }
            numEt.setText(num + "");
            queryPrice();
        }

        // Every click, whether handled above or not, is also passed to the base class.
        super.onClick(v);
    }

    @Override
    public void onNoDoubleClick(View v) {
        // btn is handled only here; onClick has no branch for it.
        if (v.getId() == R.id.btn) {
            //跳转到支付详情页面
            //先确认下单,再跳转
            confirm();

        }
    }

    @Override
    public String getPageName() {
        return "现金支付订单确认";
    }
}

/*
 * Confirms an order for a single goods item. The goods id and data_type come from the intent;
 * initData posts them to the preview endpoint, and bindData fills in the address, goods row and
 * spec rows from the reply. The address comes either from the preview or from AddressActivity
 * through onActivityResult, and both paths set address_id. A chosen spec is stored on the
 * preview's goods object. confirm posts the goods, address and any chosen spec, then on success
 * opens the payment result page with the order number and closes this one.
 */
package com.calrelia.mall.ui.activity.shop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.AddressBean;
import com.calrelia.mall.bean.GoodsOrderPreviewBean;
import com.calrelia.mall.bean.GuiGeCommitBean;
import com.calrelia.mall.bean.OrderConfirmBean;
import com.calrelia.mall.ui.activity.address.AddressActivity;
import com.calrelia.mall.ui.activity.pay.PaySucActivity;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.view.dialog.GuiGeDialog;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.StringUtil;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.HashMap;

/**
 * 商品下单确认
 */
public class GoodsComfirmOrderActivity extends BaseActivity {

    /**
     * address_id stays empty until the preview or the address picker supplies one, and confirm
     * will not send while it is empty. data_type is passed unchanged to both requests.
     */
    private String goodId, address_id, data_type;
    private TextView titleTv, nameTv, phoneTv, addressTv, gnameTv, numTv, guige1, guige2;
    //noAddressLay无地址时显示，
    // addressLayout有地址时显示
    private LinearLayout noAddressLay, addressLayout;
    private ImageView iv;
    /**
     * Stays null until a non-empty preview reply is parsed.
     */
    private GoodsOrderPreviewBean orderPreviewBean;
    private TextView btn;

    @Override
    public void onClick(View v) {
        // Spec rows are handled here before super.onClick, which still runs for every view.
        if (v.getId() == R.id.guige1 || v.getId() == R.id.guige2) {
            // The dialog gets the goods code and spec list. On a choice, guige2 shows the chosen
            // text in place of the guige1 prompt, and commitBean is kept for confirm to send as
            // spec_id and spec.
            GuiGeDialog dialog = new GuiGeDialog(this, orderPreviewBean.getGoods().getCode(), orderPreviewBean.getGoods().getSpec(), new GuiGeDialog.ChoiceIF() {
                @Override
                public void choice(String s, GuiGeCommitBean commitBean) {
                    orderPreviewBean.getGoods().choiceSpec = s;
                    guige2.setVisibility(View.VISIBLE);
                    guige1.setVisibility(View.GONE);
                    guige2.setText(s);
                    orderPreviewBean.getGoods().commitBean = commitBean;
                }
            });
            dialog.show();
        }
        super.onClick(v);
    }

    @Override
    public void onNoDoubleClick(View v) {
        if (v.getId() == R.id.addressLayout || v.getId() == R.id.noAddressLay) {
            Intent intent = new Intent(this, AddressActivity.class);
            // The picker is opened with type 0, and with the current address id only when the
            // preview carried an address.
            intent.putExtra("type", 0);
            if (orderPreviewBean != null && orderPreviewBean.getUser_address() != null) {
                intent.putExtra("id", orderPreviewBean.getUser_address().getId());
            }
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.btn) {
            confirm();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the picker opened with request code 1; a result of 1 must carry an "address"
        // extra, and a missing one leaves the shown address as it was.
        if (requestCode == 1 && resultCode == 1) {
            AddressBean bean = (AddressBean) data.getSerializableExtra("address");
            if (bean == null)
                return;
            address_id = bean.getId();
            nameTv.setText(bean.getName());
            phoneTv.setText(StringUtil.hidePhoneNum(bean.getPhone()));
            // Province, city and area on one line, the street address on the next; for example "P
            // C A\nStreet".
            addressTv.setText(bean.getProvince() + " " + bean.getCity() + " " + bean.getArea() + "\n" + bean.getAddress());
            noAddressLay.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPageName() {
        return "置换商城订单确认";
    }

    @Override
    public int initLayout() {
        return R.layout.activity_goods_order_confirm;
    }

    @Override
    protected void initView() {
        // Both extras are sent as is to the preview and confirm requests.
        goodId = getIntent().getStringExtra("id");
        data_type = getIntent().getStringExtra("data_type");

        titleTv = findViewById(R.id.titleTv);
        titleTv.setText("订单确认");

        noAddressLay = findViewById(R.id.noAddressLay);
        addressLayout = findViewById(R.id.addressLayout);
        nameTv = findViewById(R.id.nameTv);
        phoneTv = findViewById(R.id.phoneTv);
        addressTv = findViewById(R.id.addressTv);
        gnameTv = findViewById(R.id.gnameTv);
        numTv = findViewById(R.id.numTv);
        iv = findViewById(R.id.iv);
        btn = findViewById(R.id.btn);
        guige1 = findViewById(R.id.guige1);
        guige2 = findViewById(R.id.guige2);

        // The spec rows get their listeners in bindData, not here.
        noAddressLay.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        HashMap params = new HashMap<>();
        params.put("goods_id", goodId);//商品ID
        params.put("data_type", data_type);
        HttpSender sender = new HttpSender("/substitutionShop/orderPreview", "下单预览", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int code, String msg, String info) {
                if (code == 200) {
                    // With code 200 but an empty body, only a toast is shown and nothing is bound,
                    // so orderPreviewBean stays null.
                    if (TextUtils.isEmpty(info)) {
                        ToastUtil.showTextToast("暂无数据");
                    } else {
                        orderPreviewBean = GsonUtil.getInstance().json2Bean(info, GoodsOrderPreviewBean.class);
                        bindData();
                    }

                } else if (code == 402 || code == 401) {
                    // For code 401 or 402 the page closes without a message.
                    finish();
                } else {
                    ToastUtil.showTextToast(msg);
                }
            }

            @Override
            public void onError(String url) {

            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    private void bindData() {
        // An address counts as missing when it is null or its province is empty. In that case the
        // no-address layout is shown and address_id is not set from the preview.
        if (orderPreviewBean.getUser_address() == null || TextUtils.isEmpty(orderPreviewBean.getUser_address().getProvince())) {
            noAddressLay.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
        } else {
            AddressBean bean = orderPreviewBean.getUser_address();
            address_id = bean.getId();
            nameTv.setText(bean.getName());
            phoneTv.setText(StringUtil.hidePhoneNum(bean.getPhone()));
            addressTv.setText(bean.getProvince() + " " + bean.getCity() + " " + bean.getArea() + "\n" + bean.getAddress());
            noAddressLay.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
        }
        new GlideLoadUtils(this).loadImage(orderPreviewBean.getGoods().getCover(), iv, true);
        gnameTv.setText(orderPreviewBean.getGoods().getName());
        numTv.setText("x" + orderPreviewBean.getGoods().getQuantity());
        // is_specs "1" shows the guige1 prompt; any other value hides both rows, so no spec can be
        // chosen and commitBean stays null. guige2 appears only after a choice.
        if ("1".equals(orderPreviewBean.getGoods().getIs_specs())) {
            guige1.setVisibility(View.VISIBLE);
            guige2.setVisibility(View.GONE);
        } else {
            guige1.setVisibility(View.GONE);
            guige2.setVisibility(View.GONE);
        }
        // Listeners are attached only here, after orderPreviewBean is assigned, so a tap on a spec
        // row always finds preview data.
        guige1.setOnClickListener(this);
        guige2.setOnClickListener(this);
    }

    private void confirm() {
        // Guard: no request is sent until an address has been chosen.
        if (TextUtils.isEmpty(address_id)) {
            ToastUtil.showTextToast("请选择收货地址");
            return;
        }
        HashMap params = new HashMap<>();
        params.put("goods_id", goodId);//商品ID
        params.put("address_id", address_id);//地址id
        params.put("data_type", data_type);
        // Spec fields are added only after a dialog choice; otherwise the request carries none.
        if (orderPreviewBean != null && orderPreviewBean.getGoods().commitBean != null) {
            params.put("spec_id", orderPreviewBean.getGoods().commitBean.id);
            params.put("spec", orderPreviewBean.getGoods().commitBean.spec);
        }

        HttpSender sender = new HttpSender("/substitutionShop/orderConfirm", "确认下单", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int code, String msg, String info) {
                if (code == 200) {
                    if (TextUtils.isEmpty(info)) {
                        ToastUtil.showTextToast("暂无数据");
                    } else {
                        OrderConfirmBean bean = GsonUtil.getInstance().json2Bean(info, OrderConfirmBean.class);
                        // On success the order number is passed under "orderno", and finish
                        // removes this page so Back does not return to it.
                        Intent intent = new Intent(GoodsComfirmOrderActivity.this, PaySucActivity.class);
                        intent.putExtra("orderno", bean.getOrder_no());
                        startActivity(intent);
                        finish();
                    }
                } else {
                    ToastUtil.showTextToast(msg);
                }
            }

            @Override
            public void onError(String url) {

            }
        }, true);
        sender.setContext(this);
        sender.sendPost();
    }
}

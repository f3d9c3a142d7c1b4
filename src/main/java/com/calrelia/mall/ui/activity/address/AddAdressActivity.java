/*
 * Shows a form that either adds a new shipping address or edits an existing one, depending on the
 * intent extra "type". The province, city and area come from a bottom picker dialog. Its province
 * data is kept in the static AddressUtil.provinceBeans; when that is empty, the data is fetched
 * from /User/city_list and parsed on a worker thread before a Handler builds the dialog. commit
 * checks the fields and posts them. On success it hands the saved address back to the caller
 * through setResult and finishes.
 */
package com.calrelia.mall.ui.activity.address;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.smarttop.library.bean.AreaBean;
import com.smarttop.library.bean.CityBean;
import com.smarttop.library.bean.ProvinceBean;
import com.smarttop.library.utils.AddressUtil;
import com.smarttop.library.widget.AddressSelector;
import com.smarttop.library.widget.BottomDialog;
import com.smarttop.library.widget.OnAddressSelectedListener;
import com.suke.widget.SwitchButton;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.AddressBean;
import com.calrelia.mall.bean.address.AddressResponseBean;
import com.calrelia.mall.bean.address.CityResponseBean;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.HashMap;
import java.util.Map;

public class AddAdressActivity extends BaseActivity  {

    private TextView btn;
    private TextView titleTv,addressTv;

    private EditText nameEt,phoneEt,addressEt;
    private LinearLayout addressLayout;

    /**
     * Region names come either from the picker or from the bean being edited. commit requires only
     * provinceStr to be non-empty, so city and area may be sent as empty strings.
     */
    private String provinceStr="";
    private String cityStr="";
    private String areaStr="";
    /**
     * Mode taken from the intent. Titles and the endpoint test type==0 (otherwise edit), while
     * pre-filling and sending the id test type==1.
     */
    private int type=0;

    private AddressBean addressBean;
    private BottomDialog dialog;
    private SwitchButton iv_kaiguan;
    /**
     * Default flag sent to the server as "type": "1" when the switch is on, "0" when it is off.
     * The switch listener set in initView keeps it in step.
     */
    private String isMoren="0";
    @Override
    public String getPageName() {
        // Reads the extra directly, so the title does not depend on initData having set the field
        // first.
        type = getIntent().getIntExtra("type", 0);
        return type==0?  "添加新地址": "修改地址";
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", 0);
        // In edit mode the serialized bean must be present. Copying its region into provinceStr,
        // cityStr and areaStr lets commit pass validation without reopening the picker.
        if (type ==1){
            addressBean = (AddressBean) getIntent().getSerializableExtra("bean");
            nameEt.setText(addressBean.getName());
            phoneEt.setText(addressBean.getPhone());
            provinceStr = addressBean.getProvince();
            cityStr = addressBean.getCity();
            areaStr = addressBean.getArea();
            addressTv.setText(addressBean.getProvince()+" "+addressBean.getCity()+" "+addressBean.getArea());
            addressEt.setText(addressBean.getAddress());
            isMoren = addressBean.getType();
            // Only an exact "0" leaves the switch off; any other type value, including null, turns
            // it on.
            if ("0".equals(isMoren)) {
                iv_kaiguan.setChecked(false);
            }else{
                iv_kaiguan.setChecked(true);
            }
        }
        titleTv.setText(type==0?"添加新地址":"修改地址");

    }

    @Override
    protected void initView() {

        titleTv = (TextView) findViewById(R.id.titleTv);
        nameEt = (EditText) findViewById(R.id.nameEt);
        phoneEt = findViewById(R.id.phoneEt);
        addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
        addressTv = (TextView) findViewById(R.id.addressTv);
        addressEt = (EditText) findViewById(R.id.addressEt);
        iv_kaiguan = findViewById(R.id.iv_kaiguan);
        btn = (TextView) findViewById(R.id.btn);
        // Starting the load here lets the province data and dialog be ready before the address row
        // is first tapped.
        initDialog();

        // Both views send their clicks to this activity, which dispatches them in onNoDoubleClick.
        btn.setOnClickListener(this);
        addressLayout.setOnClickListener(this);

        iv_kaiguan.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    isMoren = "1";
                } else {
                    isMoren = "0";
                }
            }
        });
    }



    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                commit();
                break;
            case R.id.addressLayout:
                // The dialog field stays null until the handler message has run. A tap before then
                // restarts initDialog instead of showing anything, and later taps show the built
                // dialog.
                if (dialog == null) {
                    initDialog();
                } else {
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Builds the picker dialog in handleMessage, so it is created on the thread that owns the
     * Handler (the one running initView). The message is sent at once when the shared province
     * cache is filled, otherwise after the network fetch.
     */
    private void initDialog() {
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Each handled message builds a fresh dialog and replaces the field, so the
                // listeners below always close the current one.
                dialog = new BottomDialog(AddAdressActivity.this);
                dialog.setTextSize(18);
                Display d = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                // Height is 60% of the display, e.g. a 1920-pixel-tall screen gives 1152; width is
                // the full display width.
                p.height = (int) (d.getHeight() * 0.6);   //高度设置为屏幕的0.6
                p.width = (int) d.getWidth();    //宽度设置为屏幕
                dialog.getWindow().setAttributes(p);
                dialog.setIndicatorBackgroundColor(R.color.text_color_red);
                dialog.setTextSelectedColor(R.color.black);
                dialog.setTextUnSelectedColor(R.color.text_color_red);


                dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(ProvinceBean province, CityBean city, AreaBean county) {
                        // Null levels become empty strings, so the label and the request never
                        // carry "null".
                        provinceStr = province == null ? "" : province.name;
                        cityStr = city == null ? "" : city.name;
                        areaStr = county != null ? county.name : "";
                        addressTv.setText(provinceStr + " " + cityStr + " " + areaStr);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

                dialog.setDialogDismisListener(new AddressSelector.OnDialogCloseListener() {
                    @Override
                    public void dialogclose() {
                        dialog.dismiss();
                    }
                });

            }
        };
        // The cache is static and shared across screens, so once it is loaded, later openings skip
        // the request.
        if (AddressUtil.provinceBeans!=null){

            handler.sendEmptyMessage(1);
        }else{
            Map<String, Object> params = new HashMap<>();


            HttpSender httpSender = new HttpSender("/User/city_list", "城市获取", params, new MyOnHttpResListener() {
                @Override
                public void onComplete(String requestUrl, int resultCode, String resultContent, String resultData) {
                    // Parsing runs off the callback thread; the Handler message then moves dialog
                    // creation back to the Handler's thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The parsed list is stored in the static cache before the message is
                            // sent, so handleMessage and later screens see the data.
                            AddressUtil.provinceBeans = ((CityResponseBean) GsonUtil.getInstance().json2List(resultData, CityResponseBean.class)).getData();
                            handler.sendEmptyMessage(1);
                        }
                    }).start();


                }

                @Override
                public void onError(String s) {

                }
            }, false);
            httpSender.setContext(this);
            httpSender.sendPost();
        }


    }


    private void showAddressDialog() {
        CityPickerView cityPickerView = new CityPickerView();
        cityPickerView.init(this);
        CityConfig cityConfig = new CityConfig.Builder().title("所在区域").titleTextSize(16)
                .titleTextColor("#181818").titleBackgroundColor("#ffffff").confirTextColor("#007AFF")
                .confirmText("确定").confirmTextSize(14).cancelTextColor("#FF3B30").cancelText("取消")
                .cancelTextSize(14).setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS).showBackground(true)
                .visibleItemsCount(7).province(addressBean == null ? "" : addressBean.getProvince()).city(addressBean == null ? "" : addressBean.getCity())
                .district(addressBean == null ? "" : addressBean.getArea()).provinceCyclic(true).cityCyclic(true).districtCyclic(true)
                .drawShadows(false).setLineColor("#999999").setLineHeigh(4).setShowGAT(true).build();
        cityPickerView.setConfig(cityConfig);
        cityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(com.lljjcoder.bean.ProvinceBean province, com.lljjcoder.bean.CityBean city, DistrictBean district) {
                provinceStr = (province.getName());
                cityStr = (city.getName());
                areaStr = (district.getName());
                addressTv.setText(provinceStr+" "+cityStr+" "+areaStr);
            }

            @Override
            public void onCancel() {

            }
        });

        cityPickerView.showCityPicker();
    }

    private void commit() {
        String deliverName = nameEt.getText().toString();
        String deliverPhone = phoneEt.getText().toString();
        String detailAdd = addressEt.getText().toString();

        // Checks run in order (name, phone, region, detail text), and the first empty one shows a
        // toast and stops the submit.
        if (TextUtils.isEmpty(deliverName)){
            ToastUtil.showTextToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(deliverPhone)){
            ToastUtil.showTextToast("请输入电话");
            return;
        }
        if (TextUtils.isEmpty(provinceStr)){
            ToastUtil.showTextToast("请选择地址");
            return;
        }
        if (TextUtils.isEmpty(detailAdd)){
            ToastUtil.showTextToast("请输入地址");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // The id is added only in edit mode, which tells the edit endpoint which record to change.
        if (type==1){
            params.put("id",addressBean.getId());
        }
        params.put("name",deliverName);
        params.put("phone",deliverPhone);
        params.put("address",detailAdd);
        params.put("province",provinceStr);
        params.put("city",cityStr);
        params.put("area",areaStr);
        params.put("type",isMoren);

        // The same parameter map goes to addAddress when type is 0 and to editAddress otherwise.
        HttpSender httpSender = new HttpSender(type==0?"/User/addAddress":"/User/editAddress", type==0?"添加地址":"修改地址", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String requestUrl, int resultCode, String resultContent, String resultData) {

                // The body is parsed before the status is checked, but it is used only on code
                // 200.
                AddressResponseBean addressResponseBean = GsonUtil.getInstance().json2Bean(resultData, AddressResponseBean.class);
                if (resultCode==200) {
                    Intent intent = new Intent();
                    intent.putExtra("address", addressResponseBean.getAddress_info());
                    // Returns result code 1 with the server's address_info under "address", the
                    // extra AddressActivity reads in onActivityResult.
                    setResult(1,intent);
                    finish();
                }else{
                    ToastUtil.showTextToast(resultContent);
                }

            }

            @Override
            public void onError(String s) {

            }
        }, false);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_address_add;
    }


}

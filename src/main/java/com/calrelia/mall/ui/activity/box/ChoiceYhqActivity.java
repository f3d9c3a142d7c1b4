/*
 * Lets the user pick a coupon for a box and hands it back to the calling screen. The box id from
 * the "id" extra is posted to the my-coupons endpoint. The returned list refills the adapter's
 * list and decides whether the no-data view shows. Tapping a coupon returns result code 1 with
 * "yhqid" and "yhqMoney". The right-hand text button returns code 1 with an empty "yhqid" and no
 * amount.
 */
package com.calrelia.mall.ui.activity.box;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.CouponBean;
import com.calrelia.mall.ui.adapter.ChoiceYhqAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoiceYhqActivity extends BaseActivity {
    private TextView rightTv;
    private ListView listView;
    private String id;
    /**
     * Shared with ChoiceYhqAdapter, so replies refill it in place instead of replacing it.
     */
    private ArrayList<CouponBean> beans = new ArrayList<>();
    ChoiceYhqAdapter adapter;
    ImageView nodataIv;
    TextView nodataTv;
    View noData;

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        setTitle("选择优惠券");
        nodataIv = (ImageView) findViewById(R.id.nodataIv);
        nodataTv = (TextView) findViewById(R.id.nodataTv);
        noData = (View) findViewById(R.id.noData);
        // Sets the shared empty-state view's image and text for the coupon case.
        nodataIv.setImageResource(R.mipmap.noyhq);
        nodataTv.setText("暂无优惠券");

        rightTv = (TextView) findViewById(R.id.rightTv);
        rightTv.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ChoiceYhqAdapter(this, beans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("yhqid", beans.get(position).getId());
                intent.putExtra("yhqMoney", beans.get(position).getAmount());
                // Result code 1 is used rather than RESULT_OK, both for a chosen coupon and for
                // the rightTv button. The caller has to check for 1.
                setResult(1, intent);
                finish();
            }
        });
        rightTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("manghe_id", id);
        HttpSender sender = new HttpSender("/coupon/my", "选择优惠券", params, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onComplete(String url, int code, String g, String data) {
                if (code == 200) {
                    ArrayList<CouponBean> list = (ArrayList<CouponBean>) GsonUtil.getInstance().json2List(data, new TypeToken<List<CouponBean>>() {
                    }.getType());
                    beans.clear();
                    beans.addAll(list);
                    adapter.notifyDataSetChanged();
                    // No-data visibility is set only here, after each code-200 reply. An empty
                    // list shows it, and any coupon hides it.
                    if (beans.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }

                } else {
                    AppUtils.showToast(g);
                }
            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightTv:
                Intent intent = new Intent();
                // An empty id means no coupon was chosen, and yhqMoney is not put in the result.
                intent.putExtra("yhqid", "");
                setResult(1, intent);
                finish();
                break;
        }
    }


    @Override
    public String getPageName() {
        return "选择优惠券";
    }

    @Override
    public int initLayout() {
        return R.layout.activity_choice_yhq;
    }
}

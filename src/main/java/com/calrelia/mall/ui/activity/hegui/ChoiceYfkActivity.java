/*
 * Lets the user pick a freight card from their own cards, or choose to use none, and hands the
 * choice back to the caller as an activity result. initData posts to "/BoxV2/my" and fills the
 * shared beans list that the ChoiceYfkAdapter displays. The adapter calls use with the chosen
 * bean, which returns that card's id under "yfkid" with result code 1. The "不使用运费卡" button returns
 * "-1" the same way. A link under the empty view opens the sign-in page for a result.
 */
package com.calrelia.mall.ui.activity.hegui;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.MyYfkBean;
import com.calrelia.mall.ui.activity.qiandao.QianDaoActivity;
import com.calrelia.mall.ui.adapter.ChoiceYfkAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoiceYfkActivity extends BaseActivity implements ChoiceYfkAdapter.OperationIF {

    ChoiceYfkAdapter adapter;
    private ListView listView;
    private ArrayList<MyYfkBean> beans = new ArrayList<>();
    View noData;
    ImageView nodataIv;
    TextView nodataTv;

    TextView qiandaoBtn;
    private String id;
    private TextView rightTv;

    @Override
    protected void initView() {
        // Read from the intent here but not sent with the card request.
        id = getIntent().getStringExtra("id");
        setTitle("选择运费卡");
        nodataIv = findViewById(R.id.nodataIv);
        nodataTv = findViewById(R.id.nodataTv);
        noData = findViewById(R.id.noData);
        qiandaoBtn = findViewById(R.id.qiandaoBtn);
        // Underlines the link text, and the anti-alias flag is kept because setFlags replaces all
        // paint flags.
        qiandaoBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        nodataIv.setImageResource(R.mipmap.nodaoju);
        nodataTv.setText("暂无运费卡");
        rightTv = findViewById(R.id.rightTv);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("不使用运费卡");
        listView = findViewById(R.id.listView);
        adapter = new ChoiceYfkAdapter(this, beans, this);
        listView.setAdapter(adapter);
        rightTv.setOnClickListener(this);
        qiandaoBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        HashMap params = new HashMap<>();
        HttpSender sender = new HttpSender("/BoxV2/my", "选择运费卡", params,
                new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String url, int code, String msg, String data) {
                        // The list is cleared and refilled in place because the adapter was built
                        // on this same list object.
                        if (code == 200) {
                            ArrayList<MyYfkBean> temps = (ArrayList<MyYfkBean>) GsonUtil.getInstance().json2List(data, new TypeToken<List<MyYfkBean>>() {
                            }.getType());
                            beans.clear();
                            beans.addAll(temps);
                            adapter.notifyDataSetChanged();
                            // The empty view is shown only after a successful response with no
                            // cards.
                            if (beans.size() == 0) {
                                noData.setVisibility(View.VISIBLE);
                            } else {
                                noData.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-200 code leaves the list as it was and shows the server
                            // message.
                            AppUtils.showToast(msg);
                        }
                    }

                    @Override
                    public void onError(String err) {
                    }
                }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rightTv) {
            Intent it = new Intent();
            // "-1" is returned under the same key and result code as a real card, so the caller
            // tells "none" apart only by this value.
            it.putExtra("yfkid", "-1");
            setResult(1, it);
            finish();
        }
        // Runs after the local handling, so the base class still sees every click, including on
        // rightTv.
        super.onClick(v);
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        // The sign-in link is handled here rather than in onClick and is started with request code
        // 1.
        if (v.getId() == R.id.qiandaoBtn) {
            Intent it = new Intent(this, QianDaoActivity.class);
            startActivityForResult(it, 1);
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_choice_yfk;
    }

    @Override
    public String getPageName() {
        return "选择运费卡";
    }

    /**
     * Callback from ChoiceYfkAdapter when a card is chosen: returns its id and closes the page.
     */
    @Override
    public void use(MyYfkBean bean) {
        Intent it = new Intent();
        it.putExtra("yfkid", bean.getId());
        setResult(1, it);
        finish();
    }
}

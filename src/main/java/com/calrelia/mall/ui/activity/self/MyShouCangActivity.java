/*
 * Shows the user's saved goods in a list and lets them remove one or open its detail page.
 * initData posts to /Personal/myCollection, replaces the shared beans list with the response and
 * refreshes the adapter. The adapter callback and the item click listener both read that same list
 * by position. Removing an item posts its goods_id to /substitutionShop/collection and, on code
 * 200, calls initData again, so the list is rebuilt from the server rather than edited locally.
 */
package com.calrelia.mall.ui.activity.self;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.ShouCangBean;
import com.calrelia.mall.bean.ShouCangListBean;
import com.calrelia.mall.ui.activity.box.BoxGoodsDetailActivity;
import com.calrelia.mall.ui.activity.shop.GoodsDetailActivity;
import com.calrelia.mall.ui.adapter.MyShouCangAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyShouCangActivity extends BaseActivity {

    private ListView listView;
    View noData;
    TextView nodataTv;
    ImageView nodataIv;
    ShouCangListBean bean;
    /**
     * Backing list shared with the adapter by reference. It is cleared and refilled in place
     * rather than replaced, so the adapter keeps showing the current items after
     * notifyDataSetChanged.
     */
    private ArrayList<ShouCangBean> beans = new ArrayList<>();
    MyShouCangAdapter adapter;

    @Override
    protected void initView() {
        setTitle("我的收藏");
        nodataIv = findViewById(R.id.nodataIv);
        nodataTv = findViewById(R.id.nodataTv);
        noData = findViewById(R.id.noData);
        nodataIv.setImageResource(R.mipmap.noshoucang);
        nodataTv.setText("暂无收藏");
        listView = findViewById(R.id.listView);
        // The cancle callback passes a row position, which is looked up in beans at tap time. It
        // must therefore still match the list the adapter is drawing.
        adapter = new MyShouCangAdapter(this, beans, new MyShouCangAdapter.OperationIF() {
            @Override
            public void cancle(int position) {
                shouchang(beans.get(position).getGoods_id());
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // data_type picks the detail screen. "1" opens the box-goods page with only the
                // id; any other value opens the general goods page and also passes the type
                // through as an extra.
                String data_type = beans.get(position).getShopGood().getData_type();
                if (data_type.equals("1")) {
                    Intent intent = new Intent(MyShouCangActivity.this, BoxGoodsDetailActivity.class);
                    intent.putExtra("id", beans.get(position).getGoods_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MyShouCangActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("id", beans.get(position).getGoods_id());
                    intent.putExtra("type", data_type);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Sends the goods id to the collection endpoint. The toast shows the server message for every
     * completed response, success or not, while failures reported through onError show nothing.
     */
    private void shouchang(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", id);
        HttpSender httpSender = new HttpSender("/substitutionShop/collection", "取消收藏", params, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onComplete(String url, int id, String msg, String response) {
                if (id == 200) {
                    // Reloads the whole list instead of removing the row locally, so the screen
                    // reflects what the server holds after the removal.
                    initData();
                }
                ToastUtil.showImageToast(R.mipmap.like_white, msg);
            }
        }, false);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    @Override
    public String getPageName() {
        return "我的收藏";
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        HttpSender httpSender = new HttpSender("/Personal/myCollection", "我的收藏", params, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onComplete(String url, int id, String msg, String response) {
                if (id == 200) {
                    bean = GsonUtil.getInstance().json2Bean(response, ShouCangListBean.class);
                    // Clearing before addAll makes each load a full replacement rather than an
                    // append, so repeated reloads never duplicate rows.
                    beans.clear();
                    beans.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                    // The empty state follows the reloaded list. For example, removing the last
                    // saved item makes the reload return zero items, so the no-data view becomes
                    // visible.
                    if (beans.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                } else {
                    AppUtils.showToast(msg);
                }
            }
        }, false);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_myshoucang_list;
    }
}

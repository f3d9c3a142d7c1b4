/*
 * Shows the goods inside one box. The box id from the "id" extra is posted to the box-detail
 * endpoint. The reply fills four chance labels and a vertical goods list, and shows or hides a tip
 * image. The adapter is built over goodsBeans, which each successful reply refills in place, so
 * notifyDataSetChanged is enough to redraw. Tapping a row opens BoxGoodsDetailActivity with that
 * good's id.
 */
package com.calrelia.mall.ui.activity.box;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxDetailRespBean;
import com.calrelia.mall.bean.BoxGoodsBean;
import com.calrelia.mall.ui.adapter.GoodsAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;

public class BoxGoodsActivity extends BaseActivity {

    private TextView glTv1;
    private TextView glTv2;
    private TextView glTv3;
    private TextView glTv4;
    private RecyclerView recyclerView;
    private GoodsAdapter adapter;
    /**
     * The adapter keeps this same list, so replies clear and refill it rather than assigning a new
     * one.
     */
    private ArrayList<BoxGoodsBean> goodsBeans = new ArrayList<>();
    /**
     * Holds the last parsed reply and is null until the first code-200 response. The row click
     * handler reads goods ids from it.
     */
    private BoxDetailRespBean bean;
    private ImageView tipIv;

    @Override
    protected void initView() {
        setTitle("盒内商品");
        tipIv = (ImageView) findViewById(R.id.tipIv);
        glTv1 = (TextView) findViewById(R.id.glTv1);
        glTv2 = (TextView) findViewById(R.id.glTv2);
        glTv3 = (TextView) findViewById(R.id.glTv3);
        glTv4 = (TextView) findViewById(R.id.glTv4);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new GoodsAdapter(this, goodsBeans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        setListener();
    }

    private void setListener() {
        adapter.setOnItemClickListener(new GoodsAdapter.OnItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                Intent intent = new Intent(BoxGoodsActivity.this, BoxGoodsDetailActivity.class);
                // Reads the id from bean's goods list, not goodsBeans. Both hold the same items in
                // the same order, because goodsBeans is filled from that list.
                intent.putExtra("id", bean.getGoods_list().get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("manghe_id", getIntent().getStringExtra("id"));
        HttpSender sender = new HttpSender("/manghe/detail", "盲盒详情", params, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onComplete(String url, int code, String g, String data) {
                // Only code 200 updates the screen. Any other code shows the server message g as a
                // toast, and onError does nothing.
                if (code == 200) {
                    bean = GsonUtil.getInstance().json2Bean(data,BoxDetailRespBean.class);
                    // When the reply has no detail block, the chance labels keep whatever they
                    // showed before.
                    if (bean.getDetail() != null) {
                        glTv1.setText("概率" + bean.getDetail().getSupreme_chance());
                        glTv2.setText("概率" + bean.getDetail().getRare_chance());
                        glTv3.setText("概率" + bean.getDetail().getHide_chance());
                        glTv4.setText("概率" + bean.getDetail().getOrdinary_chance());
                    }

                    // Clearing first keeps a repeated reply from appending a second copy of every
                    // good.
                    goodsBeans.clear();
                    goodsBeans.addAll(bean.getGoods_list());
                    adapter.notifyDataSetChanged();

                    // The tip image is shown only when detail, its external block and a non-empty
                    // hw_tips URL are all present. Otherwise it is set GONE, so it takes no layout
                    // space.
                    if (bean.getDetail() != null && bean.getDetail().getExternal() != null && !TextUtils.isEmpty(bean.getDetail().getExternal().getHw_tips())) {
                        tipIv.setVisibility(View.VISIBLE);
                        new GlideLoadUtils(BoxGoodsActivity.this).loadImageNoDefaut(bean.getDetail().getExternal().getHw_tips(), tipIv, false);
                    } else {
                        tipIv.setVisibility(View.GONE);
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
    public String getPageName() {
        return "盒内商品";
    }

    @Override
    public int initLayout() {
        return R.layout.activity_box_goods;
    }
}

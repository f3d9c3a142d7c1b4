/*
 * Lists the user's addresses from /User/address in a swipe-menu list with pull-to-refresh. Swiping
 * a row offers two actions, set as default and delete; each one posts a request and reloads the
 * list on code 200. Tapping a row makes it the single chosen address, and an intent "id" pre-marks
 * the matching row on each load. The chosen address is handed back through the overridden finish.
 * The add button and the adapter's edit callback open AddAdressActivity with request code 1, and
 * its result either closes this screen (type 0) or triggers a reload.
 */
package com.calrelia.mall.ui.activity.address;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.AddressBean;
import com.calrelia.mall.ui.adapter.AddressAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressActivity extends BaseActivity implements AddressAdapter.OperationIF {

    private TextView titleTv;
    private SmartRefreshLayout refreshLayout;
    private SwipeMenuListView swipelistView;

    private AddressAdapter adapter;

    private TextView btn;
    /**
     * This list is shared with the adapter and changed in place (clear/add), so
     * notifyDataSetChanged is enough to redraw the rows.
     */
    private ArrayList<AddressBean> beans=new ArrayList<>();
    /**
     * Address handed back by finish. It is set by a row tap, by an id match on load, or by the add
     * screen's result, and it stays null if none of these happen.
     */
    private AddressBean choiceBean;
    /**
     * 0 means selection mode (title and returning a newly added address at once); any other value
     * is management mode.
     */
    private int type;
    /**
     * Id from the intent that is marked as chosen each time the list loads.
     */
    private String id;
    private SwipeMenuCreator creator;
    ImageView nodataIv;
    TextView  nodataTv;
    View  noData;
    @Override
    public String getPageName() {
        return "地址列表";
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type",0);
        titleTv = (TextView) findViewById(R.id.titleTv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        swipelistView = (SwipeMenuListView) findViewById(R.id.swipelistView);

        // The creator must exist before setMenuCreator. The order in which it adds items fixes the
        // index values handled in the menu listener.
        creatSwipeMenu();
        swipelistView.setMenuCreator(creator);

        // Passing this as OperationIF lets the adapter call edit(position) back.
        adapter = new AddressAdapter(this,beans,type,this);
        swipelistView.setAdapter(adapter);

        titleTv.setText(type==0? "选择地址":"地址管理");

        btn = (TextView) findViewById(R.id.btn);
        setListener();

        nodataIv = (ImageView) findViewById(R.id.nodataIv);
        nodataTv = (TextView) findViewById(R.id.nodataTv);
        noData = (View) findViewById(R.id.noData);
        nodataIv.setImageResource(R.mipmap.noaddress);
        nodataTv.setText("暂无地址");
    }

    private void creatSwipeMenu(){
        creator = new SwipeMenuCreator() {

            // Every row gets the same two items: index 0 is set-as-default and index 1 is delete.
            @Override
            public void create(SwipeMenu menu) {
                // create "设为默认" item
                SwipeMenuItem defaultItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                defaultItem.setBackground(new ColorDrawable(Color.rgb(172,
                        172, 172)));
                // set item width
                defaultItem.setWidth(AppUtils.dp2px(90));
                // set item title
                defaultItem.setTitle("设为默认");
                // set item title fontsize
                defaultItem.setTitleSize(18);
                // set item title font color
                defaultItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(defaultItem);

                // create "删除" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(255,
                        59, 48)));
                // set item width
                deleteItem.setWidth(AppUtils.dp2px(90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
    }

    private void setListener() {
        btn.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });


        swipelistView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                // The index is the item's position as added in creatSwipeMenu, and the position
                // indexes beans.
                switch (index) {
                    case 0:
                        moren(beans.get(position));
                        break;
                    case 1:
                        del(beans.get(position).getId());
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        swipelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps a single selection. For example, tapping position 2 of four rows marks row
                // 2, clears rows 0, 1 and 3, and sets choiceBean to beans.get(2).
                for (int i = 0; i < beans.size(); i++) {
                    if (i==position){
                        choiceBean = beans.get(i);
                        beans.get(i).setChoice(true);
                    }else {
                        beans.get(i).setChoice(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void initData() {

        Map<String, Object> params = new HashMap<>();
        HttpSender httpSender = new HttpSender("/User/address", "地址列表", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String requestUrl, int resultCode, String resultContent, String resultData) {
                // The refresh spinner is stopped on success, on a non-200 code and on error alike.
                refreshLayout.finishRefresh();
                if (resultCode==200) {
                    // A TypeToken keeps the generic List<AddressBean> type for Gson.
                    ArrayList<AddressBean> list = (ArrayList<AddressBean>) GsonUtil.getInstance().json2List(resultData, new TypeToken<List<AddressBean>>(){}.getType());
                    // Clearing first makes each load replace the rows instead of appending
                    // duplicates.
                    beans.clear();

                    // Every row whose id matches gets marked. With no id, choiceBean keeps its
                    // previous value across reloads while that address is still listed.
                    if (!TextUtils.isEmpty(id)) {
                        for (AddressBean bean : list) {
                            if (id.equals(bean.getId())) {
                                choiceBean = bean;
                                bean.setChoice(true);
                            }
                            beans.add(bean);
                        }

                    }else {
                        beans.addAll(list);
                    }
                    // Reloads create fresh objects, so the earlier choice is checked by id. It is
                    // dropped when its address is no longer listed, for example after deleting it.
                    if (choiceBean != null && !isListed(choiceBean)) {
                        choiceBean = null;
                    }
                    adapter.notifyDataSetChanged();

                    // The empty-state view shows only when the loaded list is empty.
                    if (beans.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showTextToast(resultContent);
                }
            }

            @Override
            public void onError(String s) {
                refreshLayout.finishRefresh();
            }
        }, false);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    /**
     * Matches by id rather than by object identity. TextUtils.equals also treats two null ids as
     * equal.
     */
    private boolean isListed(AddressBean target) {
        for (AddressBean bean : beans) {
            if (TextUtils.equals(target.getId(), bean.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 删除
     * @param addressId
     */
    private void del(String addressId) {
        // Sends only the id. On code 200 the list reloads, and the server message is toasted
        // whatever the code.
        Map<String, Object> params = new HashMap<>();
        params.put("id",addressId);
        HttpSender httpSender = new HttpSender("/User/delAddress", "删除收货地址", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String requestUrl, int resultCode, String resultContent, String resultData) {
                if (resultCode==200) {
                    initData();
                }
                ToastUtil.showTextToast(resultContent);
            }

            @Override
            public void onError(String s) {

            }
        }, false);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    /**
     * 默认
     * @param addressBean
     */
    private void moren(AddressBean addressBean) {

        // Resends every field of the row unchanged with type "1" to the same editAddress endpoint
        // the edit form uses, so only the default flag changes.
        Map<String, Object> params = new HashMap<>();
        params.put("id",addressBean.getId());
        params.put("name",addressBean.getName());
        params.put("phone",addressBean.getPhone());
        params.put("address",addressBean.getAddress());
        params.put("province",addressBean.getProvince());
        params.put("city",addressBean.getCity());
        params.put("area",addressBean.getArea());
        params.put("type","1");

        HttpSender httpSender = new HttpSender("/User/editAddress", "修改收货地址", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String requestUrl, int resultCode, String resultContent, String resultData) {
                if (resultCode==200) {
                    initData();
                }
                ToastUtil.showTextToast(resultContent);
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
        return R.layout.activity_address;
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // No extras are put on the intent, so the form opens in add mode (type defaults to
                // 0).
                Intent i = new Intent(this,AddAdressActivity.class);
                startActivityForResult(i,1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (requestCode==1){
                    // In selection mode a returned address becomes the choice, and finish hands it
                    // straight back to this screen's caller. With no data, or in management mode,
                    // the list reloads instead.
                    if (type==0){
                        if (data != null) {
                            choiceBean = (AddressBean) data.getSerializableExtra("address");
                            finish();
                        } else {
                            initData();
                        }
                    }else{
                        initData();
                    }

                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void edit(int position) {
        Intent intent = new Intent(this, AddAdressActivity.class);
        // The row's bean goes as a Serializable extra, and type 1 makes the form pre-fill it and
        // send its id.
        intent.putExtra("bean", beans.get(position));
        intent.putExtra("type", 1);
        startActivityForResult(intent, 1);
    }

    @Override
    public void finish() {
        // Every call to finish sends choiceBean, possibly null, under "address" with result code
        // 1.
        Intent intent = new Intent();
        intent.putExtra("address", choiceBean);
        setResult(1, intent);
        super.finish();
    }
}

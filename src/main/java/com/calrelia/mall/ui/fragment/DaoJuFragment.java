/*
 * Lists the user's items for one status in a ListView with pull-to-refresh, and every response
 * replaces the whole list. The status comes from the "type" argument and is sent as "status". Each
 * response also updates three counts on the hosting MyDaoJuActivity and toggles the empty view. A
 * tap on an item opens one of three screens, the underlined link opens QianDaoActivity, and
 * returning from any of them reloads the list.
 */
package com.calrelia.mall.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.DaoJuBean;
import com.calrelia.mall.bean.DaoJuResponseBean;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.box.BoxDetailActivity;
import com.calrelia.mall.ui.activity.hegui.HeGuiActicity;
import com.calrelia.mall.ui.activity.qiandao.QianDaoActivity;
import com.calrelia.mall.ui.activity.self.MyDaoJuActivity;
import com.calrelia.mall.ui.adapter.MyDaoJuAdapter;
import com.calrelia.mall.ui.base.BaseFragment;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;

public class DaoJuFragment extends BaseFragment implements MyDaoJuAdapter.OperationIF {

    private ArrayList<DaoJuBean> list=new ArrayList<>();
    private MyDaoJuAdapter adapter;
    private ListView listView;
    /**
     * Status code from the fragment arguments; it is sent to the server as a string and also given
     * to the adapter.
     */
    private int type = 0;//道具状态

    private int page = 1;
    private int limit = 10;

    View noData;
    ImageView nodataIv;
    TextView nodataTv;
    TextView qiandaoBtn;
    private SmartRefreshLayout refreshLayout;

    @Override
    public void initView() {

        nodataIv = view.findViewById(R.id.nodataIv);
        nodataTv = view.findViewById(R.id.nodataTv);
        noData = view.findViewById(R.id.noData);
        qiandaoBtn = view.findViewById(R.id.qiandaoBtn);
        // setFlags replaces all paint flags, so anti-aliasing is listed again alongside the
        // underline.
        qiandaoBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        nodataIv.setImageResource(R.mipmap.nodaoju);
        nodataTv.setText("暂无道具");

        // getArguments must not be null; a missing "type" falls back to 0.
        type=getArguments().getInt("type",0);

        refreshLayout=view.findViewById(R.id.refreshLayout);
        listView = view.findViewById(R.id.listView);
        adapter = new MyDaoJuAdapter(getActivity(),type,list,this);
        listView.setAdapter(adapter);

        setListener();

        getListData();

    }

    private void setListener() {

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page =1;
                getListData();
            }
        });
        // Taps go through BaseFragment.onClick, so taps within one second of the last accepted one
        // never reach onNoDoubleClick.
        qiandaoBtn.setOnClickListener(this);
    }
    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        switch (v.getId()){
            // Started for a result, so returning triggers onActivityResult and the list reloads.
            case R.id.qiandaoBtn:
                Intent intent=new Intent(getActivity(), QianDaoActivity.class);
                startActivityForResult(intent,1);
                break;
        }

    }

    public void getListData() {

        HashMap<String,String> map = new HashMap<>();
        // Only the status is sent, with no page or limit, so the server's full list for that
        // status is shown.
        map.put("status",""+type);
        HttpSender httpSender = new HttpSender("/Personal/afreshCardV3","我的道具",map,
                new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String url, int state, String msg, String data) {
                        // Both indicators are stopped after every response.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        if (state== 200){

                            DaoJuResponseBean daoJuResponseBean = GsonUtil.getInstance().json2Bean(data,DaoJuResponseBean.class);
                            ((MyDaoJuActivity) getActivity()).setNum(daoJuResponseBean.getNot_used(),daoJuResponseBean.getUsed(),daoJuResponseBean.getOverdue());

                            // Cleared on every success because each response carries the full
                            // list.
                            list.clear();

                            list.addAll(daoJuResponseBean.getData());
                            adapter.notifyDataSetChanged();

                            if(list.size()==0){
                                noData.setVisibility(View.VISIBLE);
                            }else{
                                noData.setVisibility(View.GONE);
                            }

                        }else {
                            // On failure the current rows stay as they were.
                            AppUtils.showToast(msg);
                        }
                    }
                    @Override
                    public void onError(String e) {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                },false);
        httpSender.setContext(getActivity());
        httpSender.sendPost();
    }


    @Override
    public void todetail(int position) {
        // The position indexes the shared list, in adapter order.
        DaoJuBean bean= list.get(position);
        //2合鬼卷
        if(bean.getType().equals("2")){
            // Type "2" items open HeGuiActicity whatever their box id.
            Intent intent=new Intent(getActivity(), HeGuiActicity.class);
            startActivityForResult(intent,1);
        }else{
            // An empty or "0" box id opens the main screen at tab index 2; otherwise the box
            // detail page opens with that id. Unlike the coupon flow, no coupon id is passed.
            if(TextUtils.isEmpty(bean.getManghe_id())||"0".equals(bean.getManghe_id())){
                //去主页
                Intent intent=new Intent(getActivity(), MainActivity.class);
                intent.putExtra("index",2);
                startActivityForResult(intent,1);
            }else {
                Intent intent=new Intent(getActivity(), BoxDetailActivity.class);
                intent.putExtra("id",bean.getManghe_id());
                startActivityForResult(intent,1);
            }

        }




    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any return from a started screen reloads the list, whatever the request or result code.
        page=1;
        getListData();
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mydaoju_list;
    }

    /**
     * Empty, so the base fragment's status-bar setup does not run here.
     */
    @Override
    protected void setStatusBar() {

    }

    @Override
    public String getPageName() {
        return "道具";
    }

}

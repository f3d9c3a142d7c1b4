/*
 * Shows a paged list of goods from "/boxV2/shopPE" and acts on the user's selection in one of two
 * modes, chosen by the "type" intent extra. With type 1, the bottom button runs a recovery flow:
 * preview, method dialog, detail dialog, then confirm. Any other value runs a delivery preview
 * that opens OrderComfirmOrderActivity. Refresh, load-more, item taps and select-all all change
 * the shared list and page counter, then call setBtn to redraw the totals. The ids joined by
 * getOids are reused by each later request in a flow, so the steps must run in that order.
 */
package com.calrelia.mall.ui.activity.hegui;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxOpenGoodsBean;
import com.calrelia.mall.bean.HeGuiOrderListBean;
import com.calrelia.mall.bean.HeguiMianYouBean;
import com.calrelia.mall.bean.HeguiOrderPreviewBean;
import com.calrelia.mall.bean.HuiShouBean;
import com.calrelia.mall.bean.HuiShouDetailBean;
import com.calrelia.mall.bean.HuiShouMethodBean;
import com.calrelia.mall.bean.HuiShouSucBean;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.adapter.HeGuiAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.view.dialog.HuiShouDialog;
import com.calrelia.mall.ui.view.dialog.HuiShouMethodDialog;
import com.calrelia.mall.ui.view.dialog.HuiShouSucDialog;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.TypeFaceUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;

/*合归提货*/
public class HeGuiActicity extends BaseActivity {
    /**
     * The single ticker thread started by beginTip; a new one is made only when this is null or
     * has finished.
     */
    private Thread thread;
    /**
     * Index of the page to load, starting at 1. Load-more raises it before the request, and a
     * failed request lowers it again when it is above 1, so the next load-more asks for the same
     * page.
     */
    private int page = 1;//默认第一页
    /**
     * Page size sent as "limit" with every list request.
     */
    private int limit = 10;//默认显示10条信息
    private LinearLayout tipLayout;
    private TextView tipTv;

    private TextView xdTv1;
    private TextView xdTv2;
    private TextView yeTv1;
    private TextView yeTv2;
    /**
     * Holds every loaded page, and the adapter shares this same instance. Each item's selected
     * state is stored on the bean itself, so selections survive a load-more but are lost when page
     * 1 is reloaded and the list is cleared.
     */
    private ArrayList<BoxOpenGoodsBean> list = new ArrayList<>();
    private HeGuiAdapter adapter;
    /**
     * Drives the select-all label and icon. It is reset to false whenever new items arrive,
     * because new items start unselected.
     */
    private boolean isAll = false;//是否全选
    private TextView qxTv;
    private ImageView qxIv;
    private TextView btn1;
    private TextView btn2;
    private UnorderedReceiver unorderedReceiver;
    private RelativeLayout tipLayout3;
    private TextView tipTv3;
    private View tipLayout2;
    private TextView tipTv2;
    /**
     * Read from the intent both here and in getPageName.
     */
    private int type = 0;//0表示普通提货，1表示回收
    private ImageView qcdBtn;
    private View cdLayout;
    private ImageView cdClose;
    private TextView cdTipTv;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;


    @Override
    public String getPageName() {
        // Besides returning the title for the mode, this call also sets the type field.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            return "可回收的商品";
        } else {
            return "可提货的商品";
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initView. Clearing dmFlag makes the ticker loop
        // exit after its current sleep.
        unregisterReceiver(unorderedReceiver);
        dmFlag = false;
    }



    @Override
    public void initView() {

        type = getIntent().getIntExtra("type", 0);
        TextView title = findViewById(R.id.titleTv);
        if (type == 1) {
            title.setText("可回收的商品");
        } else {
            title.setText("可提货的商品");
        }
        cdLayout = findViewById(R.id.cdLayout);
        cdClose = findViewById(R.id.cdClose);
        cdTipTv = findViewById(R.id.cdTipTv);
        qcdBtn = findViewById(R.id.qcdBtn);

        listView = findViewById(R.id.listView);

        refreshLayout = findViewById(R.id.refreshLayout);
        qxIv = findViewById(R.id.qxIv);
        qxTv = findViewById(R.id.qxTv);

        xdTv1 = findViewById(R.id.xdTv1);
        xdTv2 = findViewById(R.id.xdTv2);
        yeTv1 = findViewById(R.id.yeTv1);
        yeTv2 = findViewById(R.id.yeTv2);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        tipTv2 = findViewById(R.id.tipTv2);
        tipLayout2 = findViewById(R.id.tipLayout2);
        tipLayout = findViewById(R.id.tipLayout);
        tipLayout3 = findViewById(R.id.tipLayout3);
        tipTv3 = findViewById(R.id.tipTv3);
        tipTv = findViewById(R.id.tipTv);
        noData = findViewById(R.id.noData);
        nodataIv = findViewById(R.id.nodataIv);
        nodataTv = findViewById(R.id.nodataTv);
        nodataIv.setImageResource(R.mipmap.nogoods);
        nodataTv.setText("暂无商品");

        // The adapter receives the list field itself, so later changes to list appear after
        // notifyDataSetChanged.
        adapter = new HeGuiAdapter(this, list, null);
        listView.setAdapter(adapter);

        setListener();


        // Any broadcast with the action "isRefreshHeGui" resets to page 1 and reloads while this
        // activity is registered.
        unorderedReceiver = new UnorderedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("isRefreshHeGui");
        this.registerReceiver(unorderedReceiver, filter);

        // Recovery mode shows the count and amount row with btn1; otherwise that row is hidden and
        // btn2 is shown.
        if (type == 1) {
            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.GONE);
            xdTv1.setVisibility(View.VISIBLE);
            xdTv2.setVisibility(View.VISIBLE);
            yeTv1.setVisibility(View.VISIBLE);
            yeTv2.setVisibility(View.VISIBLE);
            xdTv2.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
        } else {
            xdTv1.setVisibility(View.GONE);
            xdTv2.setVisibility(View.GONE);
            yeTv1.setVisibility(View.GONE);
            yeTv2.setVisibility(View.GONE);
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 makes onComplete replace the list instead of appending to
                // it.
                page = 1;
                initData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request; both failure paths in initData roll it
                // back.
                page++;
                initData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the tapped item's selection, then recounts the totals. In non-recovery
                // mode it also asks the server again using the new selected count.
                list.get(position).setChoice(!list.get(position).isChoice());
                adapter.notifyDataSetChanged();
                setBtn();
                if (type != 1) {
                    getMianYou();
                }
            }
        });

        // Clicks from these views land in this activity's onClick and onNoDoubleClick overrides.
        qxIv.setOnClickListener(this);
        qxTv.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        qcdBtn.setOnClickListener(this);
        cdClose.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The "type" parameter is sent only in recovery mode; otherwise the request carries only
        // page and limit.
        HashMap<String, String> map = new HashMap<>();
        if (type == 1) {
            map.put("type", type + "");
        }
        map.put("page", page + "");
        map.put("limit", limit + "");
        HttpSender sender = new HttpSender("/boxV2/shopPE", "待提货和兑换列表", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String tag, int ret, String msg, String data) {
                // Both spinners are stopped whatever gesture started the request, so neither stays
                // spinning.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (ret == 200) {
                    HeGuiOrderListBean bean = (HeGuiOrderListBean) GsonUtil.getInstance().json2List(data, HeGuiOrderListBean.class);
                    // The tips list is replaced on each successful response, and the ticker's
                    // handler reads this same list, so a running ticker picks up the new tips.
                    tips.clear();
                    tips.addAll(bean.getTips());
                    if (bean.getFreight_tips() != null && bean.getFreight_tips().size() != 0) {
                        tipLayout3.setVisibility(View.GONE);
                        tipTv3.setText(bean.getFreight_tips().get(0));
                    } else {
                        tipLayout3.setVisibility(View.GONE);

                    }

                    beginTip();
                    // Page 1 replaces the list and resets select-all. A later page resets
                    // select-all only when it brings items; an empty later page leaves both
                    // unchanged.
                    if (page == 1) {
                        list.clear();
                        isAll = false;
                        qxTv.setText("全选");
                        qxIv.setImageResource(R.mipmap.nochoice);
                    } else {
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            isAll = false;
                            qxTv.setText("全选");
                            qxIv.setImageResource(R.mipmap.nochoice);
                        }
                    }
                    list.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                    setBtn();
                    // The empty-state view depends on the whole accumulated list, not on the page
                    // just received.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                    for (BoxOpenGoodsBean bean1 : bean.getData()) {
                        if ("2".equals(bean1.getManghe_type_id())) {
                            break;
                        }
                    }
                } else {
                    // On a server error the page is rolled back so the next load-more retries it.
                    // Page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String tag) {
                // Network failure stops the spinners and rolls back the page the same way, without
                // a toast.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (page > 1) {
                    page--;
                }
            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    //开始弹幕
    private int tipIndex = 0;
    private ArrayList<String> tips = new ArrayList<>();
    /**
     * Volatile because the UI thread writes it and the ticker thread reads it.
     */
    private volatile boolean dmFlag;

    private void beginTip() {
        // An empty tips list clears the flag, so any running ticker stops after its next wake-up.
        if (tips.size() <= 0) {
            dmFlag = false;
            tipLayout.setVisibility(View.GONE);
            return;
        } else {
            tipLayout.setVisibility(View.GONE);
            dmFlag = true;
        }
        // Only one ticker thread runs at a time, because of the check below. It keeps
        // posting to the handler made by the call that started it, and each tick moves to the next
        // tip.
        Handler handler = new Handler() {
            // Created on the UI thread with the no-arg constructor, it is bound to that thread's
            // Looper, so setText runs on the UI thread.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Guards against the tips being cleared between sending a message and handling it.
                if (tips.size() == 0) {
                    return;
                }
                // The counter is raised before display, so the first tick shows tips.get(1 %
                // size); with a single tip, that tip is always shown.
                tipIndex++;
                tipTv.setText(tips.get(tipIndex % tips.size()));
            }
        };
        if (thread == null || !thread.isAlive()) {
            thread = new Thread() {
                @Override
                public void run() {
                    // The flag is checked only before each sleep, so one more message can be
                    // posted after it is cleared. An interrupt is logged and the loop keeps going.
                    while (true) {
                        if (!dmFlag) {
                            break;
                        }
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(1);
                    }
                }
            };
            thread.start();
        }
    }

    private void setBtn() {
        // Adds up the selected items only. For example, two selected items with rough values "3"
        // and "5" and power values "1.5" and "2" show 8 and "¥3.50". Both fields must be numeric
        // strings, or parsing throws.
        int count = 0;
        double money = 0;
        boolean has = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChoice()) {
                count += Integer.parseInt(list.get(i).getExchange_rough());
                money += Double.parseDouble(list.get(i).getExchange_power());
                has = true;
            }
        }
        xdTv2.setText(count + "");
        yeTv2.setText("¥" + String.format("%.2f", money));
        // btn1 becomes clickable only when something is selected. btn2 changes only its
        // background, and an empty selection there is caught by the toast in getFaHuoPreviewData.
        if (has) {
            btn1.setClickable(true);
            btn1.setBackgroundResource(R.drawable.bg_yellowbtn_120);
            btn2.setBackgroundResource(R.drawable.bg_yellowbtn_120);
        } else {
            btn1.setClickable(false);
            btn1.setBackgroundResource(R.drawable.bg_graybtn_120);
            btn2.setBackgroundResource(R.drawable.bg_graybtn_120);
        }
    }


    @Override
    public int initLayout() {
        return R.layout.activity_hegui_thlist;
    }

    @Override
    public void onClick(View v) {
        // Select-all flips isAll and applies it to every loaded item across all pages. The
        // free-shipping hint is not requested again here.
        if (v.getId() == R.id.qxIv || v.getId() == R.id.qxTv) {
            isAll = !isAll;
            if (isAll) {
                qxTv.setText("取消");
                qxIv.setImageResource(R.mipmap.choice_yellow);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChoice(true);
                }
            } else {
                qxTv.setText("全选");
                qxIv.setImageResource(R.mipmap.nochoice);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChoice(false);
                }
            }
            adapter.notifyDataSetChanged();
            setBtn();
        } else if (v.getId() == R.id.cdClose) {
            cdLayout.setVisibility(View.GONE);
        }
        // The base class's onClick runs after the local handling, for every view.
        super.onClick(v);
    }

    @Override
    public void onNoDoubleClick(View v) {
        // btn1 starts the recovery flow with the method dialog; btn2 starts the delivery preview.
        if (v.getId() == R.id.btn1) {
            getHuiShouPreviewData2();
        } else if (v.getId() == R.id.btn2) {
            getFaHuoPreviewData();
        } else if (v.getId() == R.id.qcdBtn) {
            // Reads mianYouBean, which is set only by a successful getMianYou response.
            AppUtils.showLog(mianYouBean.getLink() + "哈哈哈");
            Uri uri = Uri.parse(mianYouBean.getLink());
            AppUtils.showLog(uri.getPath() + "哈哈哈2");

            // A link with a path is routed through ARouter to "/main" plus that path, passing the
            // full URI as "param"; for example, path "/x" becomes "/main/x". Otherwise
            // MainActivity opens at a tab chosen by host: "mine" gives 4, "mybox" gives 3, any
            // other host gives 2. This activity then finishes.
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                try {
                    ARouter.getInstance().build("/main" + uri.getPath()).withString("param", uri.toString()).navigation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                int index = 2;
                if (uri != null && uri.getHost() != null) {
                    if (uri.getHost().equals("mine")) {
                        index = 4;
                    } else if (uri.getHost().equals("mybox")) {
                        index = 3;
                    } else if (uri.getHost().equals("machine")) {

                    }
                }
                intent.putExtra("index", index);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Set only by getOids, then read by the preview, detail and confirm requests, so later steps
     * use the selection from when the button was pressed.
     */
    String oids = "";
    boolean isZero = false;//是否选中了类型为2的商品
    boolean isNotZero = false;//是否选中了其他类型的商品
    /**
     * Joins the selected ids with commas in list order: ids "7" and "9" give "7,9", and no
     * selection gives "", which every caller treats as nothing selected. A selected item with type
     * id "2" sets isZero; any other selected item, including one with a null type id, sets
     * isNotZero.
     */
    private void getOids() {
        oids = "";
        isZero = false;
        isNotZero = false;
        int cnt = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChoice()) {
                String type_id = list.get(i).getManghe_type_id();
                if (type_id != null && type_id.equals("2")) {
                    isZero = true;
                } else {
                    isNotZero = true;
                }
                if (cnt == 0) {
                    oids = list.get(i).getId();
                } else {
                    oids += "," + list.get(i).getId();
                }
                cnt++;
            }
        }
    }

    /**
     * Skips the choice dialog and goes straight to the detail step using recovery_select entry 1
     * and its stone money with pos 1, so the response must have at least two entries.
     */
    private void getHuiShouPreviewData() {
        getOids();
        //请求回收预览
        if (TextUtils.isEmpty(oids)) {
            ToastUtil.showTextToast("您还没有选择要回收的商品");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id_string", oids);
        HttpSender sender = new HttpSender("/box/preview", "回收预览", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String tag, int ret, String msg, String data) {
                if (ret == 200) {
                    huiShouBean = GsonUtil.getInstance().json2Bean(data, HuiShouBean.class);
                    getHuiShouPreviewDetailData(huiShouBean.getRecovery_select().get(1).getRecovery_id(), huiShouBean.getRecovery_select().get(1).getRecovery_stone_money(), 1, huiShouBean.getDescribe());
                } else {
                    // On failure, every selected item with type id "2" is deselected. Select-all
                    // is reset if any changed, the totals are redrawn and the server message is
                    // shown.
                    boolean has = false;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isChoice()) {
                            String type_id = list.get(i).getManghe_type_id();
                            if (type_id != null && type_id.equals("2")) {
                                list.get(i).setChoice(false);
                                has = true;
                            }
                        }
                    }
                    if (has) {
                        isAll = false;
                        qxTv.setText("全选");
                        qxIv.setImageResource(R.mipmap.nochoice);
                    }
                    adapter.notifyDataSetChanged();
                    setBtn();
                    AppUtils.showToast(msg);
                }
            }


            @Override
            public void onError(String tag) {

            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }
    /**
     * Same preview request, but the user picks the method in HuiShouMethodDialog, which gets the
     * isZero and isNotZero flags from getOids.
     */
    private void getHuiShouPreviewData2(){
        getOids();
        //请求回收预览
        if (TextUtils.isEmpty(oids)) {
            ToastUtil.showTextToast("您还没有选择要回收的商品");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id_string", oids);
        HttpSender sender = new HttpSender("/box/preview", "回收预览", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String tag, int ret, String msg, String data) {
                if (ret == 200) {
                    huiShouBean = GsonUtil.getInstance().json2Bean(data, HuiShouBean.class);
                    new HuiShouMethodDialog(HeGuiActicity.this, isZero, isNotZero, huiShouBean, new HuiShouMethodDialog.OperateIF() {
                        @Override
                        public void choice(int index) {
                            String money = "";
                            // Index 0 uses the power amount with "元" appended; any other index
                            // passes the stone amount string unchanged. The chosen index is also
                            // passed on as pos.
                            if(index == 0){
                                money = huiShouBean.getRecovery_select().get(index).getRecovery_power_money() +"元";
                            }else{
                                money = huiShouBean.getRecovery_select().get(index).getRecovery_stone_money();
                            }
                            getHuiShouPreviewDetailData(huiShouBean.getRecovery_select().get(index).getRecovery_id(), money, index, huiShouBean.getDescribe());
                        }
                    }).show();
                } else {
                    boolean has = false;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isChoice()) {
                            String type_id = list.get(i).getManghe_type_id();
                            if (type_id != null && type_id.equals("2")) {
                                list.get(i).setChoice(false);
                                has = true;
                            }
                        }
                    }
                    if (has) {
                        isAll = false;
                        qxTv.setText("全选");
                        qxIv.setImageResource(R.mipmap.nochoice);
                    }
                    adapter.notifyDataSetChanged();
                    setBtn();
                    AppUtils.showToast(msg);
                }
            }


            @Override
            public void onError(String tag) {

            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }
    /**
     * Delivery preview. On success the parsed bean and the id string are passed to the confirm
     * screen.
     */
    private void getFaHuoPreviewData() {
        getOids();
        //请求发货预览
        if (TextUtils.isEmpty(oids)) {
            ToastUtil.showTextToast("您还没有选择要发货的商品");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id_string", oids);
        HttpSender sender = new HttpSender("/BoxV2/deliverPreview", "发货预览", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String tag, int ret, String msg, String data) {
                if (ret == 200) {
                    // An empty payload with a 200 code shows a toast and opens nothing.
                    if (TextUtils.isEmpty(data)) {
                        ToastUtil.showTextToast("暂无数据");
                        return;
                    }
                    HeguiOrderPreviewBean bean = GsonUtil.getInstance().json2Bean(data, HeguiOrderPreviewBean.class);
                    Intent intent = new Intent(HeGuiActicity.this, OrderComfirmOrderActivity.class);
                    intent.putExtra("orderPreviewBean", bean);
                    intent.putExtra("order_id_string", oids);
                    // Request code 1 is what onActivityResult checks before reloading page 1.
                    startActivityForResult(intent,1);

                } else {
                    ToastUtil.showTextToast(msg);
                }
            }

            @Override
            public void onError(String tag) {

            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    /**
     * The latest recovery preview, read later by the method dialog callback.
     */
    private HuiShouBean huiShouBean;

    /**
     * Sends the current selected count as "number". The response shows cdLayout with the server's
     * hint only when is_tips is "1", and hides it otherwise.
     */
    private void getMianYou() {
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChoice()) {
                count++;
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("number", count + "");
        HttpSender sender = new HttpSender("/box/packageTips", "免邮提示", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String tag, int ret, String msg, String data) {
                if (ret == 200) {
                    if (TextUtils.isEmpty(data)) {
                        ToastUtil.showTextToast("暂无数据");
                        return;
                    }
                    mianYouBean = GsonUtil.getInstance().json2Bean(data, HeguiMianYouBean.class);
                    if ("1".equals(mianYouBean.getIs_tips())) {
                        cdLayout.setVisibility(View.VISIBLE);
                        cdTipTv.setText(mianYouBean.getCollect_orders_tips());
                    } else {
                        cdLayout.setVisibility(View.GONE);
                    }

                } else {
                    ToastUtil.showTextToast(msg);
                }
            }

            @Override
            public void onError(String tag) {

            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    /**
     * Set by getMianYou and read when qcdBtn is tapped.
     */
    private HeguiMianYouBean mianYouBean;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return with request code 1 reloads page 1, whatever the result code, so even backing
        // out of the confirm screen refreshes the list.
        if (requestCode == 1) {
            page = 1;
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Kept so that a successful huishuo can dismiss the detail dialog it came from.
     */
    HuiShouDialog huiShouDialog;

    /**
     * Registered without a Handler, so onReceive runs on the main thread and can touch the views
     * directly.
     */
    public class UnorderedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            intent.getStringExtra("key");
            Log.e("接受到了广播", action + "+ action +");
            if (action.equals("isRefreshHeGui")) {
                page = 1;
                initData();
            }
        }
    }

    /**
     * 获取回收确认明细并弹出确认框
     */
    private void getHuiShouPreviewDetailData(String recovery_id, String money, int pos, String describe) {
        // Sends the chosen recovery_id with the ids from getOids. Confirming the dialog passes the
        // same recovery_id, money and pos on to huishuo.
        if (TextUtils.isEmpty(oids)) {
            ToastUtil.showTextToast("您还没有选择要回收的商品");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("recovery_id", recovery_id);
        map.put("order_id_string", oids);
        HttpSender sender = new HttpSender("/box/previewDetail", "回收确认明细", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String tag, int ret, String msg, String data) {
                if (ret == 200) {
                    HuiShouDetailBean huiShouDetailBean = GsonUtil.getInstance().json2Bean(data, HuiShouDetailBean.class);
                    huiShouDialog = new HuiShouDialog(HeGuiActicity.this, recovery_id, huiShouDetailBean, new HuiShouDialog.OperateIF() {
                        @Override
                        public void confirm() {
                            huishuo(recovery_id, money, pos);
                        }
                    });
                    huiShouDialog.show();
                } else {
                    AppUtils.showToast(msg);
                }
            }


            @Override
            public void onError(String tag) {

            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    /**
     * Moves the view up and down between -10 and 10 pixels on translationY over 1.5 seconds,
     * repeating without end.
     */
    private void floatAnim(View v) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", -10, 10, -10);
        animator.setDuration(1500);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }

    /**
     * 执行回收
     */
    private void huishuo(String recovery_id, String money, int pos) {
        // Uses the oids fixed when the flow began, not the current selection.
        HashMap<String, String> map = new HashMap<>();
        map.put("recovery_id", recovery_id);
        map.put("order_id_string", oids);
        HttpSender sender = new HttpSender("/box/confirmRecovery", "确定回收", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String tag, int ret, String msg, String data) {
                if (ret == 200) {

                    HuiShouSucBean bean = GsonUtil.getInstance().json2Bean(data, HuiShouSucBean.class);

                    // On success it reloads page 1, resets select-all and closes the detail
                    // dialog. It then shows the result dialog with "power_balance" when
                    // recovery_id is "1", and "rough_balance" for any other id.
                    page = 1;
                    initData();
                    isAll = false;
                    qxTv.setText("全选");
                    qxIv.setImageResource(R.mipmap.nochoice);
                    if (huiShouDialog != null) {
                        huiShouDialog.dismiss();
                    }
                    new HuiShouSucDialog(HeGuiActicity.this, money, recovery_id, (String) bean.getBalance().get(recovery_id.equals("1") ? "power_balance" : "rough_balance")).show();
                } else {
                    ToastUtil.showImageToast(R.mipmap.close4, msg);
                }
            }


            @Override
            public void onError(String tag) {

            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }
    /**
     * The empty-state views, assigned in initView and toggled by initData.
     */
    ImageView nodataIv;
    TextView nodataTv;
    View noData;
}

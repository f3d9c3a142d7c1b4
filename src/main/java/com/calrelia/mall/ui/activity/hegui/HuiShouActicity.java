/*
 * Shows a paged list of goods loaded from the server, where the user ticks rows and sends them to
 * a two-step recovery request; when the intent's type extra is not 1, each tick also fetches a
 * free-shipping prompt. initData fills the shared list, which the adapter, the select-all toggle,
 * getOids and getMianYou all read. The list is reloaded from page 1 by a pull refresh, an activity
 * result with request code 1, an isRefreshHeGui broadcast and a completed recovery. A background
 * thread posts to a main-thread handler every two seconds to rotate tip text while dmFlag is true.
 */
package com.calrelia.mall.ui.activity.hegui;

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
import com.calrelia.mall.bean.HuiShouBean;
import com.calrelia.mall.bean.HuiShouDetailBean;
import com.calrelia.mall.bean.HuiShouSucBean;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.adapter.HeGuiAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.view.dialog.HuiShouDialog;
import com.calrelia.mall.ui.view.dialog.HuiShouSucDialog;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;

public class HuiShouActicity extends BaseActivity {
    private View cdLayout;
    private ImageView cdClose;
    private TextView cdTipTv;
    private ImageView qcdBtn;

    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private ImageView qxIv;
    private TextView qxTv;
    private TextView btn1;
    private TextView btn2;
    /**
     * Read from the intent extra "type" with default 0. The value 1 adds a type parameter to the
     * list request; any other value turns on the free-shipping lookup after each tick.
     */
    private int type;
    /**
     * One-based page of the last load. Load-more increments it before requesting, and a failed
     * request steps it back when it is above 1, so a failed page 3 leaves it at 2.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Same instance the adapter displays; each bean's choice flag is the selection state read by
     * getOids, getMianYou and judgeHuishou.
     */
    private ArrayList<BoxOpenGoodsBean> list = new ArrayList<>();
    private HeGuiAdapter adapter;
    /**
     * Select-all toggle state. It is reset whenever loaded rows arrive unticked, so the toggle
     * does not claim rows it never set.
     */
    private boolean isAll = false;
    private TextView tipTv2;
    private View tipLayout2;
    private LinearLayout tipLayout;
    private RelativeLayout tipLayout3;

    private TextView tipTv3;
    private TextView tipTv;

    ImageView nodataIv;
    TextView nodataTv;
    View noData;
    private Thread thread;
    /**
     * Grows without bound; the handler takes it modulo the tip count to pick the text.
     */
    private int tipIndex = 0;
    private ArrayList<String> tips = new ArrayList<String>();
    /**
     * Volatile because the main thread writes it and the rotation thread reads it as its loop
     * condition.
     */
    private volatile boolean dmFlag;
    private UnorderedReceiver unorderedReceiver;
    HuiShouDialog huiShouDialog;
    private HuiShouBean huiShouBean;
    /**
     * Null until the first successful packageTips response; the qcdBtn click reads its link.
     */
    private HeguiMianYouBean mianYouBean;//免邮提示

    @Override
    public String getPageName() {
        // Sets the type field from the intent as a side effect, the same way initView does.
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
        // stop the tip rotation thread
        dmFlag = false;
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(unorderedReceiver);
    }


    @Override
    public void initView() {

        type = getIntent().getIntExtra("type", 0);
        TextView titleTv = findViewById(R.id.titleTv);
        if (type == 1) {
            titleTv.setText("可回收的商品");

        } else {
            titleTv.setText("可提货的商品");
        }

        cdLayout = findViewById(R.id.cdLayout);
        cdClose = findViewById(R.id.cdClose);
        cdTipTv = findViewById(R.id.cdTipTv);
        qcdBtn = findViewById(R.id.qcdBtn);
        listView = findViewById(R.id.listView);
        refreshLayout = findViewById(R.id.refreshLayout);
        qxIv = findViewById(R.id.qxIv);
        qxTv = findViewById(R.id.qxTv);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        tipTv2 = findViewById(R.id.tipTv2);
        tipLayout2 = findViewById(R.id.tipLayout2);
        tipLayout = findViewById(R.id.tipLayout);
        tipLayout3 = findViewById(R.id.tipLayout3);
        tipTv3 = findViewById(R.id.tipTv3);
        tipTv = findViewById(R.id.tipTv);
        nodataIv = findViewById(R.id.nodataIv);
        nodataTv = findViewById(R.id.nodataTv);
        noData = findViewById(R.id.noData);
        nodataIv.setImageResource(R.mipmap.nogoods);
        nodataTv.setText("暂无商品");

        // The adapter wraps the same list object, so later edits to list only need
        // notifyDataSetChanged.
        adapter = new HeGuiAdapter(this, list, null);
        listView.setAdapter(adapter);
        setListener();
        // Any broadcast with action isRefreshHeGui reloads the list from page 1 through this
        // receiver.
        unorderedReceiver = new UnorderedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("isRefreshHeGui");
        registerReceiver(unorderedReceiver, intentFilter);
    }

    private void setListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                initData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request; initData's failure paths undo it.
                page++;
                initData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips only the tapped row and leaves isAll unchanged.
                list.get(position).setChoice(!list.get(position).isChoice());
                adapter.notifyDataSetChanged();
                setBtn();
                // The lookup sends the new tick count, so the banner follows every change in the
                // selection.
                if (type != 1) {
                    getMianYou();
                }
            }
        });


        qxIv.setOnClickListener(this);
        qxTv.setOnClickListener(this);

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        qcdBtn.setOnClickListener(this);
        cdClose.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The type parameter is sent only when type is 1; page and limit go as strings, for
        // example page "2" and limit "10".
        HashMap hashMap = new HashMap();
        if (type == 1) {
            hashMap.put("type", type + "");
        }
        hashMap.put("page", page + "");
        hashMap.put("limit", limit + "");
        HttpSender httpSender = new HttpSender("/boxV2/shopPE", "待提货和兑换列表", hashMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int code, String msg, String data) {
                // Both spinners are stopped because one callback serves refresh and load-more
                // alike.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (code == 200) {
                    HeGuiOrderListBean t = (HeGuiOrderListBean) GsonUtil.getInstance().json2List(data, HeGuiOrderListBean.class);
                    // Every response carries the whole tip list, so it replaces the rotation list.
                    tips.clear();
                    tips.addAll(t.getTips());
                    // Only the first freight tip's text is used.
                    if (t.getFreight_tips() != null && t.getFreight_tips().size() != 0) {
                        tipLayout3.setVisibility(View.GONE);
                        tipTv3.setText(t.getFreight_tips().get(0));
                    } else {
                        tipLayout3.setVisibility(View.GONE);
                    }
                    // Restarts or stops the rotation to match the tip count just received.
                    beginTip();
                    // Page 1 replaces the rows; later pages append. After select-all, a page 2
                    // with 10 new unticked rows resets the toggle, while an empty page 2 leaves it
                    // as it was.
                    if (page == 1) {
                        list.clear();
                        isAll = false;
                        qxTv.setText("全选");
                        qxIv.setImageResource(R.mipmap.nochoice);
                    } else {
                        if (t.getData() != null && t.getData().size() > 0) {
                            isAll = false;
                            qxTv.setText("全选");
                            qxIv.setImageResource(R.mipmap.nochoice);
                        }
                    }
                    list.addAll(t.getData());
                    adapter.notifyDataSetChanged();
                    setBtn();
                    // Tested against the whole list, so an empty later page does not show the
                    // empty view.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                    for (BoxOpenGoodsBean bean : t.getData()) {
                        if ("2".equals(bean.getManghe_type_id())) {
                            break;
                        }

                    }
                } else {
                    // Undoes the load-more increment so the next load-more asks for the same page
                    // again.
                    if (page > 1) {
                        page--;
                    }
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String Error) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Same rollback on a transport error, with no message shown.
                if (page > 1) {
                    page--;
                }
            }
        }, false);
        httpSender.setContext(this);
        httpSender.sendPost();

    }

    private void beginTip() {
        // With no tips, clearing dmFlag makes any running thread stop after its current sleep.
        if (tips.size() <= 0) {
            dmFlag = false;
            tipLayout.setVisibility(View.GONE);
            return;
        } else {
            tipLayout.setVisibility(View.GONE);
        }

        dmFlag = true;
        // A Handler built with no arguments binds to the calling thread's looper, here the main
        // thread, so handleMessage may touch views.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Guards against tips being emptied between posting and handling. With 3 tips and
                // tipIndex 6 becoming 7, the text shown is tips.get(1).
                if (tips.size() == 0) {
                    return;
                }
                tipIndex++;
                tipTv.setText(tips.get(tipIndex % tips.size()));

            }
        };

        // Only one rotation thread runs at a time. It keeps the handler from the call that
        // created it, and later calls only set dmFlag and build a handler that is not used.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread() {
                @Override
                public void run() {
                    // Sleeps before each post, so the first change appears about two seconds after
                    // start. An interrupt is only logged and the loop goes on.
                    while (dmFlag) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // If dmFlag is cleared during the sleep, one more message is still sent
                        // before the loop ends.
                        handler.sendEmptyMessage(1);
                    }
                }

            };

            thread.start();
        }
    }


    @Override
    public void onClick(View v) {
        // Both the select-all icon and its label toggle isAll, then every row's choice flag is set
        // to match it.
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
            // Hides the free-shipping banner until the next lookup shows it again.
            cdLayout.setVisibility(View.GONE);
        }

        super.onClick(v);
    }

    private void setBtn() {
    }

    @Override
    public int initLayout() {
        return R.layout.activity_hegui_hslist;

    }

    /**
     * Returns true if any row is ticked; the loop scans to the end and does not stop at the first
     * match.
     */
    private boolean judgeHuishou() {
        boolean isHuishou = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChoice()) {
                isHuishou = true;
            }
        }
        return isHuishou;
    }

    @Override
    public void onNoDoubleClick(View v) {
        // btn1 requests recovery with id "2" and btn2 with id "1"; both need at least one ticked
        // row.
        if (v.getId() == R.id.btn1) {
            if (!judgeHuishou()) {
                AppUtils.showToast("您还没有选中要回收的商品");
                return;
            }
            getHuiShouPreviewDetailData("2");

        } else if (v.getId() == R.id.btn2) {
            if (!judgeHuishou()) {
                AppUtils.showToast("您还没有选中要回收的商品");
                return;
            }
            getHuiShouPreviewDetailData("1");

        } else if (v.getId() == R.id.qcdBtn) {

            AppUtils.showLog(mianYouBean.getLink() + "哈哈哈");
            //h5跳转
            //uri方法
            Uri uri = Uri.parse(mianYouBean.getLink());
            AppUtils.showLog(uri.getPath() + "哈哈哈2");

            // An empty path makes the link pick a main tab by host: mine gives index 4, mybox
            // gives 3, and any other host, machine included, keeps 2. For example, a link with
            // host mine and no path opens MainActivity with index 4 and closes this screen.
            if (uri == null || TextUtils.isEmpty(uri.getPath())) {//判断是否为短连接，如果是，则不通过ARouter跳转
                int type = 2;
                if (uri != null && uri.getHost() != null) {
                    if (uri.getHost().equals("mine")) {
                        type = 4;
                    } else if (uri.getHost().equals("mybox")) {
                        type = 3;
                    } else if (uri.getHost().equals("machine")) {
                    }
                }
                Intent intent = new Intent(HuiShouActicity.this, MainActivity.class);
                intent.putExtra("index", type);
                startActivity(intent);
                finish();
            } else {
                try {
                    // Otherwise the path is routed under /main, so path /goods builds /main/goods,
                    // and the full URI is passed as the param string. Routing exceptions are only
                    // printed.
                    ARouter.getInstance().build("/main" + uri.getPath()).withString("param", uri.toString()).navigation();

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }


        }
    }

    /**
     * Comma-joined ids of the ticked rows, built by getOids during preview. huishuo posts this
     * stored value and does not rebuild it.
     */
    String oids = "";
    /**
     * Set by getOids: isZero marks a ticked row whose manghe_type_id is "2", and isNotZero marks
     * any other ticked row, including one with a null id.
     */
    boolean isZero = false;
    boolean isNotZero = false;

    /**
     * Clears all three fields and rebuilds them. The counter keeps a comma off the front, so
     * ticked ids 5 and 9 give "5,9".
     */
    private void getOids() {
        oids = "";
        isZero = false;
        isNotZero = false;
        int numbers = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChoice()) {
                String manghe_type_id = list.get(i).getManghe_type_id();
                if (manghe_type_id != null && manghe_type_id.equals("2")) {
                    isZero = true;
                } else {
                    isNotZero = true;
                }
                if (numbers == 0) {
                    oids = list.get(i).getId();
                } else {
                    oids += "," + list.get(i).getId();
                }
                numbers++;
            }
        }
    }

    /**
     * Counts the ticked rows and sends that count as number. On success the banner is shown with
     * its tip text only when is_tips is "1".
     */
    private void getMianYou() {
        int numbers = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChoice()) {
                numbers++;
            }
        }
        HashMap hashMap = new HashMap();
        hashMap.put("number", numbers + "");
        HttpSender httpSender = new HttpSender("/box/packageTips", "免邮提示", hashMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int code, String msg, String data) {
                if (code == 200) {
                    // Empty data shows a message and keeps the previous mianYouBean.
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
            public void onError(String Error) {

            }
        }, false);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result with request code 1 reloads page 1, whatever its result code.
        if (requestCode == 1) {
            page = 1;
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getHuiShouPreviewDetailData(String recovery_id) {
        getOids();
        // Nothing ticked leaves oids empty, and no request is made.
        if (TextUtils.isEmpty(oids)) {
            ToastUtil.showTextToast("您还没有选择要回收的商品");
            return;
        }
        HashMap<String, String> hashMap = new HashMap();
        // The recovery id tells the server which kind of recovery the preview is for.
        hashMap.put("recovery_id", recovery_id);
        hashMap.put("order_id_string", oids);
        HttpSender httpSender = new HttpSender("/box/previewDetail", "回收确认明细", hashMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int code, String msg, String data) {
                if (code == 200) {
                    HuiShouDetailBean huiShouDetailBean = GsonUtil.getInstance().json2Bean(data, HuiShouDetailBean.class);
                    // Kept in a field so huishuo's success handler can dismiss it. Confirm sends
                    // the power amount for id "1" and the stone amount for any other id.
                    huiShouDialog = new HuiShouDialog(HuiShouActicity.this, recovery_id, huiShouDetailBean, new HuiShouDialog.OperateIF() {
                        @Override
                        public void confirm() {
                            if ("1".equals(recovery_id)) {
                                huishuo(recovery_id, huiShouDetailBean.getRecovery_power_money());
                            } else {
                                huishuo(recovery_id, huiShouDetailBean.getRecovery_stone_money());
                            }


                        }
                    });
                    huiShouDialog.show();
                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String Error) {

            }
        }, false);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    /**
     * On success it reloads page 1, resets select-all, closes the preview dialog and opens a
     * success dialog. On failure it shows the server message with an image.
     */
    private void huishuo(String recovery_id, String money) {
        HashMap hashMap = new HashMap();
        hashMap.put("recovery_id", recovery_id);
        hashMap.put("order_id_string", oids);
        HttpSender httpSender = new HttpSender("/box/confirmRecovery", "确定回收", hashMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int code, String msg, String data) {
                if (code == 200) {
                    HuiShouSucBean bean = GsonUtil.getInstance().json2Bean(data, HuiShouSucBean.class);
                    page = 1;
                    initData();
                    isAll = false;
                    qxTv.setText("全选");
                    qxIv.setImageResource(R.mipmap.nochoice);
                    if (huiShouDialog != null) {
                        huiShouDialog.dismiss();
                    }
                    //1----能量
                    String key = "rough_balance";
                    // Picks which balance entry the success dialog shows: power_balance for id
                    // "1", rough_balance for any other id.
                    if (recovery_id.equals("1")) {
                        key = "power_balance";
                    }
                    new HuiShouSucDialog(HuiShouActicity.this, money, recovery_id, bean.getBalance().get(key)).show();
                } else {
                    ToastUtil.showImageToast(R.mipmap.close4, msg);
                }
            }

            @Override
            public void onError(String Error) {

            }
        }, false);
        httpSender.setContext(this);
        httpSender.sendPost();

    }

    /**
     * Inner class, so it can reset the enclosing activity's page and call its initData directly.
     */
    public class UnorderedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            intent.getStringExtra("key");
            Log.e("接受到了广播", action + "+ action +");
            // Matches the action registered in initView; other actions are only logged.
            if (action.equals("isRefreshHeGui")) {
                page = 1;
                initData();
            }
        }
    }


}

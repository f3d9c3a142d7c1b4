/*
 * Shows a paged list of box orders fetched from /boxV2/index with order_status 1, in a
 * pull-to-refresh list with a rotating tip banner and an optional freight notice. Each reload path
 * resets page to 1 and then calls getListData: pull down, the fragment becoming visible, a
 * returning activity with request code 1, or an isRefreshHeGui broadcast. Load more increments
 * page first instead. The response callback replaces or appends rows, updates the empty view and
 * restarts the tip rotation through beginTip. The page counter, the tips list and dmFlag are
 * shared between that callback, the UI listeners and a background tick thread.
 */
package com.calrelia.mall.ui.fragment.hegui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxOpenGoodsBean;
import com.calrelia.mall.bean.HeGuiOrderListBean;
import com.calrelia.mall.bean.HuiShouBean;
import com.calrelia.mall.ui.activity.hegui.HeGuiActicity;
import com.calrelia.mall.ui.activity.hegui.HuiShouActicity;
import com.calrelia.mall.ui.adapter.HeGuiDaiHuiShouAdapter;
import com.calrelia.mall.ui.base.BaseFragment;
import com.calrelia.mall.ui.view.dialog.HuiShouDialog;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

//盒柜待提货
public class DaiTiHuoFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * 1-based page sent to the server; load more advances it before the request, and a failed
     * request steps it back so the next attempt asks for the same page.
     */
    private int page = 1;
    private int limit = 10;
    private HeGuiDaiHuiShouAdapter adapter;
    /**
     * Backing list shared with the adapter and changed in place, so the adapter is notified after
     * each change.
     */
    private ArrayList<BoxOpenGoodsBean> list = new ArrayList<>();
    private LinearLayout tipLayout;
    private TextView tipTv;
    /**
     * Keeps the tick thread looping while true; volatile because the main thread writes it and the
     * tick thread reads it.
     */
    private volatile boolean dmFlag;
    /**
     * Grows by one per tick; only its remainder modulo the tip count picks the text shown.
     */
    private int tipIndex = 0;
    /**
     * Each successful response replaces the tips here with its own, so the rotation shows only
     * the latest tips.
     */
    private ArrayList<String> tips = new ArrayList<>();
    /**
     * Only one thread runs at a time. Once its loop ends, the next beginTip call starts a new
     * one.
     */
    private Thread thread;
    ImageView nodataIv;
    TextView nodataTv;
    View noData;

    private HuiShouBean huiShouBean;
    HuiShouDialog huiShouDialog;
    private TextView tipTv3;
    private TextView tipTv2;
    private View tipLayout2;
    private RelativeLayout tipLayout3;

    @Override
    protected void setStatusBar() {

    }

    @Override
    public void onDestroy() {
        // Stops the tip loop; the thread still finishes its current two-second sleep and posts one
        // last tick.
        dmFlag = false;
        super.onDestroy();
        // Pairs with the registration at the end of initView.
        getActivity().unregisterReceiver(unorderedReceiver);

    }


    @Override
    public String getPageName() {
        return "待提货";
    }

    @Override
    public void initView() {
        listView = view.findViewById(R.id.listView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        tipTv2 = view.findViewById(R.id.tipTv2);
        tipLayout2 = view.findViewById(R.id.tipLayout2);
        tipLayout = view.findViewById(R.id.tipLayout);
        tipLayout3 = view.findViewById(R.id.tipLayout3);
        tipTv3 = view.findViewById(R.id.tipTv3);
        tipTv = view.findViewById(R.id.tipTv);
        nodataIv = view.findViewById(R.id.nodataIv);
        nodataTv = view.findViewById(R.id.nodataTv);
        noData = view.findViewById(R.id.noData);
        nodataIv.setImageResource(R.mipmap.nogoods);
        nodataTv.setText("暂无商品");
        // Type 1 opens HuiShouActicity and any other type opens HeGuiActicity, both with request
        // code 1 so that onActivityResult reloads the list when either returns.
        adapter = new HeGuiDaiHuiShouAdapter(getActivity(), list, new HeGuiDaiHuiShouAdapter.OperateIF() {
            @Override
            public void choice(int type, BoxOpenGoodsBean bean) {
                if (type == 1) {
                    Intent intent = new Intent(getActivity(), HuiShouActicity.class);
                    intent.putExtra("type", type);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(getActivity(), HeGuiActicity.class);
                    intent.putExtra("type", type);
                    startActivityForResult(intent, 1);
                }
            }
        });
        listView.setAdapter(adapter);
        setListener();
        // Any broadcast with action isRefreshHeGui reloads the list from page 1 until onDestroy
        // unregisters the receiver.
        unorderedReceiver = new UnorderedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("isRefreshHeGui");
        getActivity().registerReceiver(unorderedReceiver, filter);
    }

    private UnorderedReceiver unorderedReceiver;

    public class UnorderedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            intent.getStringExtra("key");
            Log.e("接受到了广播", action + "+ action +");
            if (action.equals("isRefreshHeGui")) {
                page = 1;
                getListData();
            }
        }
    }


    /**
     * Pull down reloads page 1, load more fetches the next page, and tapping a row flips that
     * row's choice flag.
     */
    private void setListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getListData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getListData();
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点 击 选中
                    list.get(position).setChoice(!list.get(position).isChoice());
                    // The toggle changes the bean in place, so this redraw is what shows the new
                    // choice state.
                    adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hegui_dthlist;
    }

    @Override
    public void refresh() {
       // This reloads from page 1, replacing any pages added by load more.
       page = 1;
       getListData();
    }


    /**
     * Posts order_status 1 with the current page and limit; the callback chooses replace or append
     * from page as it stands when the response arrives.
     */
    private void getListData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_status", "1");
        map.put("page", "" + page);
        map.put("limit", "" + limit);

        HttpSender sender = new HttpSender("/boxV2/index", "盒柜订单列表", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int httpCode, String msg, String data) {
                // Set on every completed response, whether or not the code is 200.
                isRefreshed = true;
                // Both spinners are finished on every path because the same request serves refresh
                // and load more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (httpCode == 200) {
                    HeGuiOrderListBean bean = GsonUtil.getInstance().json2List(data, HeGuiOrderListBean.class);
                    tips.clear();
                    tips.addAll(bean.getTips());

                    // Only the first freight tip is shown; a null or empty freight list hides the
                    // banner.
                    if (bean.getFreight_tips() != null && bean.getFreight_tips().size() != 0) {
                        //显示运费提示
                        tipLayout3.setVisibility(View.VISIBLE);
                        //设置文字
                        tipTv3.setText(bean.getFreight_tips().get(0));
                    } else {
                        tipLayout3.setVisibility(View.GONE);
                    }
                    // This runs after the tips are replaced so the rotation sees the new entries.
                    beginTip();
                    // Page 1 replaces the rows and later pages append; after two load mores of 10
                    // rows each the list holds 30 rows until the next reload.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                    // The empty view follows the accumulated list, so an empty later page keeps
                    // earlier rows on screen.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                    Iterator<BoxOpenGoodsBean> iterator = bean.getData().iterator();
                    while (iterator.hasNext() && !"2".equals(iterator.next().getManghe_type_id())) {
                    }
                } else {
                    // Undoes the load-more increment, e.g. page 3 that fails goes back to 2 so the
                    // next load more asks for 3 again; page 1 stays 1.
                    if (page > 1) {
                        page--;
                    }
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String error) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Same rollback as a non-200 response, but no toast is shown and isRefreshed is
                // left unchanged.
                if (page > 1) {
                    page--;
                }
            }
        }, false);
        sender.setContext(getActivity());
        sender.sendPost();
    }

    /**
     * With no tips it hides the banner and clears dmFlag, so a running thread leaves its loop
     * after its next sleep. Otherwise it shows the banner, sets dmFlag and starts a thread only
     * when none is alive. A thread already running keeps posting to the Handler from its own call;
     * every Handler reads the same tips field, so the text follows the latest tips either way.
     */
    private void beginTip() {
        if (tips.size() <= 0) {
            dmFlag = false;
            tipLayout.setVisibility(View.GONE);
            return;
        }
        tipLayout.setVisibility(View.VISIBLE);
        dmFlag = true;

        // The no-argument Handler binds to the calling thread's Looper; beginTip runs from the
        // response callback that also updates views, so ticks land where tipTv can be set.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Prevents the modulo below from dividing by zero when tips were cleared between
                // ticks.
                if (tips.size() == 0) {
                    return;
                }
                // Advanced before use, so the first tick shows tips[1]; with 3 tips and tipIndex
                // 4, it becomes 5 and shows tips[2].
                tipIndex++;
                // The modulo keeps the index inside the current tip count, which may have changed
                // since the last tick.
                int index = tipIndex % tips.size();
                String tip = tips.get(index);
                tipTv.setText(tip);
            }
        };

        if (thread == null || !thread.isAlive()) {
            thread = new Thread() {

                @Override
                public void run() {
                    // dmFlag is checked once per two-second tick; an interrupt only logs and cuts
                    // that sleep short.
                    while (dmFlag) {
                        try {
                            Thread.sleep(1000 * 2);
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both activities launched from the adapter use request code 1, and the result code is not
        // checked, so any return reloads page 1.
        if (requestCode == 1) {
            page = 1;
            getListData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppUtils.showLog("1111===" + hidden);
        // Only becoming visible reloads; hiding keeps the current rows and tip loop.
        if (!hidden) {//每次网络刷新可见的Fragment
            page = 1;
            getListData();
        }
    }


}

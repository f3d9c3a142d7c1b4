/*
 * Shows the paged list of box orders with order_status 2 from /boxV2/index in a swipe-menu list.
 * Swiping a row reveals a delete action; the user confirms it in a dialog, and the order id is
 * then posted to /box/del. Refresh, becoming visible and a successful delete each reset page to 1
 * before getListData. Load more increments page first, and failures roll it back. Each successful
 * list response replaces the tips and restarts a two-second rotation through beginTip, which
 * shares dmFlag, tips and tipIndex with a background tick thread and a main-thread Handler.
 */
package com.calrelia.mall.ui.fragment.hegui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxOpenGoodsBean;
import com.calrelia.mall.bean.HeGuiOrderListBean;
import com.calrelia.mall.ui.adapter.HeGuiYiHuiShouAdapter;
import com.calrelia.mall.ui.base.BaseFragment;
import com.calrelia.mall.ui.view.dialog.DelTipDialog;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;

//盒柜已回收
public class YiHuiShouFragment extends BaseFragment {



    private SmartRefreshLayout refreshLayout;
    private SwipeMenuListView swipelistView;
    /**
     * 1-based page sent to the server; load more advances it before the request, and a failed
     * request steps it back.
     */
    private int page = 1;
    private int limit = 10;
    private HeGuiYiHuiShouAdapter adapter;
    /**
     * Shared with the adapter; swipe-menu positions index into it, so rows must match what the
     * adapter shows.
     */
    private ArrayList<BoxOpenGoodsBean> list = new ArrayList<>();
    /**
     * Builds the delete menu for each row; assigned by creatSwipeMenu.
     */
    private SwipeMenuCreator creator;
    private LinearLayout tipLayout;
    private TextView tipTv;
    /**
     * Keeps the tick thread looping; volatile because the main thread writes it and the tick
     * thread reads it.
     */
    private volatile boolean dmFlag;
    /**
     * Grows by one per tick; its remainder modulo the tip count picks the text shown.
     */
    private int tipIndex = 0;
    /**
     * Each successful load replaces the tips here.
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

    @Override
    protected void setStatusBar() {
    }

    @Override
    public String getPageName() {
        return "已回收";
    }


    @Override
    public void initView() {

        refreshLayout = view.findViewById(R.id.refreshLayout);
        swipelistView = view.findViewById(R.id.swipelistView);
        // Must run before setMenuCreator, because it is what assigns creator.
        creatSwipeMenu();
        swipelistView.setMenuCreator(creator);
        adapter = new HeGuiYiHuiShouAdapter(getActivity(), list);
        swipelistView.setAdapter(adapter);
        tipLayout = view.findViewById(R.id.tipLayout);
        tipTv = view.findViewById(R.id.tipTv);
        nodataIv = view.findViewById(R.id.nodataIv);
        nodataTv = view.findViewById(R.id.nodataTv);
        noData = view.findViewById(R.id.noData);
        nodataIv.setImageResource(R.mipmap.nogoods);
        nodataTv.setText("暂无商品");
        setListener();
    }

    /**
     * Each row's menu has a single 70dp red item, so onMenuItemClick treats any click as delete.
     */
    private void creatSwipeMenu() {
        creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x3B, 0x30)));
                // set item width
                openItem.setWidth(AppUtils.dp2px(70f));
                // set item title
                openItem.setTitle("删除");
                // set item title fontsize
                openItem.setTitleSize(14);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

            }
        };
    }

    @Override
    public void refresh() {
        // Reloads from page 1, dropping rows appended by load more.
        page = 1;
        getListData();
    }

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

        // The id is read when the menu is tapped, so confirming deletes that order even if the
        // list reloads while the dialog is open.
        swipelistView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                final String id = list.get(position).getId();
                new DelTipDialog(getActivity(), "删除订单", "商品删除后不可恢复，是否继续删除？", "取消", "删除", new DelTipDialog.OperationIF() {
                    @Override
                    public void comfirm() {
                        del(id);
                    }

                    @Override
                    public void cancal() {

                    }
                }).show();
                // Returning false lets the swipe list close the open menu after the click.
                return false;
            }
        });

        swipelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hegui_yhslist;
    }


    /**
     * Posts order_status 2 with page and limit; the callback decides replace or append from page
     * as it stands when the response arrives.
     */
    private void getListData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_status", "2");
        map.put("page", "" + page);
        map.put("limit", "" + limit);

        HttpSender sender = new HttpSender("/boxV2/index", "盒柜订单列表", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int httpCode, String msg, String data) {
                // Set on every completed response, whether or not the code is 200.
                isRefreshed = true;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (httpCode == 200) {
                    HeGuiOrderListBean bean = GsonUtil.getInstance().json2List(data, HeGuiOrderListBean.class);
                    tips.clear();
                    tips.addAll(bean.getTips());
                    beginTip();
                    // Page 1 replaces the rows and later pages append; a page 3 load adds up to 10
                    // rows after the first 20.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                    // The empty view follows the accumulated list, so an empty later page keeps
                    // earlier rows visible.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                } else {
                    // Undoes the load-more increment so the same page is asked for again; page 1
                    // stays 1.
                    if (page > 1) {
                        page--;
                    }
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String error) {
                // Same rollback as a non-200 response, but no toast and isRefreshed is left
                // unchanged.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }, false);
        sender.setContext(getActivity());
        sender.sendPost();
    }

    /**
     * With no tips it hides the banner and clears dmFlag, ending the running loop after its next
     * sleep. Otherwise it shows the banner, sets dmFlag and starts a thread only when none is
     * alive. A running thread keeps its first Handler, which reads the same tips field.
     */
    private void beginTip() {
        if (tips.size() <= 0) {
            dmFlag = false;
            tipLayout.setVisibility(View.GONE);
            return;
        }
        tipLayout.setVisibility(View.VISIBLE);
        dmFlag = true;

        // The no-argument Handler binds to the calling thread's Looper, so ticks run where tipTv
        // can be updated.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Prevents division by zero in the modulo when tips were cleared between ticks.
                if (tips.size() == 0) {
                    return;
                }
                // Advanced before use, so the first tick shows tips[1]; with 2 tips and tipIndex
                // 2, it becomes 3 and shows tips[1].
                tipIndex++;
                // The modulo keeps the index within the tip count, which may have changed since the
                // last tick.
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
    public void onDestroy() {
        // Stops the tip loop; the thread finishes its current sleep and posts one last tick.
        dmFlag = false;
        super.onDestroy();
    }

    /**
     * Deletes one order by id and reloads on code 200. The server message is toasted for any
     * completed response, success or not. onError leaves the list and page as they are.
     */
    private void del(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", id);

        HttpSender sender = new HttpSender("/box/del", "删除盒柜订单", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int httpCode, String msg, String data) {
                if (httpCode == 200) {
                    // The reload starts again from page 1.
                    page = 1;
                    getListData();
                }
                ToastUtil.showTextToast(msg);
            }

            @Override
            public void onError(String error) {

            }
        }, false);
        sender.setContext(getActivity());
        sender.sendPost();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible reloads; hiding keeps the current rows and tip loop.
        if (!hidden) {//每次网络刷新可见的Fragment
            page = 1;
            getListData();
        }
    }

}

/*
 * Shows one type of the user's blind boxes as a paged list from /manghe/userMangheList, with
 * pull-to-refresh and load-more. The type comes from the fragment arguments. It is sent both to
 * the server and to BoxKuAdapter. The host must be MyBoxActivity: each reply passes it the opened
 * and unopened counts, and open requests from the adapter go to its openBox. page and limit hold
 * the paging state: a refresh resets page to 1 and replaces the list, load-more increments it and
 * appends, and a failure rolls the increment back. Buying first checks the box status on the
 * server, then shows either a sold-out dialog or the detail screen.
 */
package com.calrelia.mall.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxKuBean;
import com.calrelia.mall.bean.BoxKuResponseBean;
import com.calrelia.mall.bean.BoxStatusBean;
import com.calrelia.mall.ui.activity.box.BoxDetailActivity;
import com.calrelia.mall.ui.activity.self.MyBoxActivity;
import com.calrelia.mall.ui.adapter.BoxKuAdapter;
import com.calrelia.mall.ui.base.BaseFragment;
import com.calrelia.mall.ui.view.dialog.SaleoutDialog;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MyBoxFragment extends BaseFragment implements BoxKuAdapter.OperationIF {


    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private BoxKuAdapter adapter;
    private ArrayList<BoxKuBean> list = new ArrayList<>();
    /**
     * Read from the arguments with a default of 0 and sent with every list request.
     */
    private int type = 0;
    /**
     * Pages are 1-based, with 10 items asked for per request.
     */
    private int page = 1, limit = 10;
    View tipLayout, noData;
    ImageView nodataIv;
    TextView tipTv, nodataTv;
    MyBoxActivity activity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mybox_list;
    }

    @Override
    public String getPageName() {
        return "盲盒库";
    }

    /**
     * Left empty so this fragment does not change the status bar itself.
     */
    @Override
    protected void setStatusBar() {
    }

    @Override
    public void initView() {
        // The cast requires the host to be MyBoxActivity; any other host throws
        // ClassCastException.
        activity = (MyBoxActivity) getActivity();
        tipLayout = view.findViewById(R.id.tipLayout);
        tipTv = view.findViewById(R.id.tipTv);
        nodataIv = view.findViewById(R.id.nodataIv);
        nodataTv = view.findViewById(R.id.nodataTv);
        noData = view.findViewById(R.id.noData);
        nodataIv.setImageResource(R.mipmap.nomanghe);
        nodataTv.setText("暂无盲盒");
        // getArguments must not be null here; a missing "type" falls back to 0.
        type = getArguments().getInt("type", 0);
        tipLayout.setVisibility(View.VISIBLE);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        listView = view.findViewById(R.id.listView);
        adapter = new BoxKuAdapter(getActivity(), type, list, this);
        listView.setAdapter(adapter);

        setListener();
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
                // page is raised before the request and lowered again on failure. For example, if
                // loading page 2 fails, page returns to 1, so the next load-more asks for 2 again.
                page++;
                getListData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BoxDetailActivity.class);
                // The click position indexes straight into list, which holds the rows in the order
                // the adapter shows them.
                intent.putExtra("id", list.get(position).getManghe_id());
                startActivity(intent);
            }
        });
    }

    /**
     * Called back by the adapter; reloads from the first page.
     */
    @Override
    public void refresh() {
        page = 1;
        getListData();
    }

    public void getListData() {
        HashMap map = new HashMap<>();
        map.put("type", type + "");
        map.put("page", page + "");
        map.put("limit", limit + "");
        HttpSender httpSender = new HttpSender("/manghe/userMangheList", "用户盲盒列表(新)", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int code, String msg, String bodyStr) {
                // Both are finished whichever gesture started the request, since only one of them
                // is active.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                if (code == 200) {
                    BoxKuResponseBean bean = GsonUtil.getInstance().json2Bean(bodyStr, BoxKuResponseBean.class);
                    // Passes the unopened and opened counts from every reply, including load-more
                    // pages.
                    activity.setNum(bean.getNot_open_count(), bean.getOpen_count());
                    tipTv.setText(bean.getTips());
                    // On the first page the old rows are replaced; on later pages the new rows are
                    // appended.
                    if (page == 1) {
                        list.clear();
                    }
                    // A missing manghe_list adds nothing, but on page 1 the list was already
                    // cleared, so the empty view appears.
                    if (bean.getManghe_list() != null) {
                        list.addAll(bean.getManghe_list().getData());
                    }
                    adapter.notifyDataSetChanged();

                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                } else {
                    // Undoes the load-more increment so the same page is asked for again; page 1
                    // is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String msg) {
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        }, false);
        httpSender.setContext(getActivity());
        httpSender.sendPost();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from a started activity reloads from page 1, whatever the request or result
        // code.
        page = 1;
        getListData();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void open(BoxKuBean bean) {
        activity.openBox(bean.getOrder_no(), false, bean.getManghe_type_id());
    }

    @Override
    public void buy(BoxKuBean bean) {
        //跳转前先校验
        HashMap map = new HashMap();
        map.put("manghe_id", bean.getManghe_id());
        HttpSender httpSender = new HttpSender("/manghe/mangHeStatus", "盲盒状态查询", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int code, String msg, String bodyStr) {
                if (code == 200) {
                    BoxStatusBean bean = GsonUtil.getInstance().json2Bean(bodyStr, BoxStatusBean.class);
                    // A returned manghe_id of "0" shows the sold-out dialog instead of opening the
                    // detail page.
                    if ("0".equals(bean.getManghe_id())) {
                        SaleoutDialog saleoutDialog = new SaleoutDialog(getActivity());
                        saleoutDialog.show();
                    } else {
                        Intent intent = new Intent(getActivity(), BoxDetailActivity.class);
                        intent.putExtra("id", bean.getManghe_id());
                        // Opens the detail screen with the id returned by the status check and a
                        // "type" of 1.
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String msg) {

            }
        }, false);
        httpSender.setContext(getActivity());
        httpSender.sendPost();

    }
}

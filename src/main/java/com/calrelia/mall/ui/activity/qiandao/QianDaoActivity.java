/*
 * Screen that loads a seven-entry sign record, draws one slot per entry and lets the user post a
 * sign for the entry flagged as the current day. initView binds the views into parallel per-slot
 * arrays, wires the listeners and starts the paged recommendation grid. initData fetches the
 * record and keeps today's entry in qiandaoRecordChildBean. qiandao() needs that entry to have
 * arrived first. After a successful sign, qiandao() shows a dialog chosen by the entry's sign type
 * and calls initData again to repaint the slots. Scrolling the page fades the title bar from
 * transparent to white.
 */
package com.calrelia.mall.ui.activity.qiandao;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.FenLeiBoxBean;
import com.calrelia.mall.bean.FenLeiBoxListBean;
import com.calrelia.mall.bean.GuizeBean;
import com.calrelia.mall.bean.QianDaoBean;
import com.calrelia.mall.bean.QiandaoRecordBean;
import com.calrelia.mall.bean.QiandaoRecordChildBean;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.adapter.TuiJianBoxAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.view.GridDividerItemDecoration;
import com.calrelia.mall.ui.view.dialog.GuiZeDialog2;
import com.calrelia.mall.ui.view.dialog.QianDaoSucDialog;
import com.calrelia.mall.ui.view.dialog.QianDaoSucDialog2;
import com.calrelia.mall.ui.view.dialog.QianDaoSucDialog3;
import com.calrelia.mall.ui.view.dialog.QianDaoSucDialog4;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QianDaoActivity extends BaseActivity {
    private RelativeLayout layout, yqLayout, tt;
    private ImageView backIv, qiandaoBtn;
    private TextView rightTv, tipTv, moreTv, yqtipTv;
    private NestedScrollView scrollView;
    private LinearLayout layout2;

    /**
     * The six arrays are parallel: index i in each holds the views for the slot that shows entry i
     * of sign_data. The record handler only runs the loop when there are exactly 7 entries, so
     * these indices stay in range.
     */
    private TextView[] qdTvs = new TextView[7];
    private RelativeLayout[] btns = new RelativeLayout[7];
    private TextView[] qdDayTvs = new TextView[7];
    private ImageView[] qdIvs = new ImageView[7];
    private TextView[] moneyTvs = new TextView[7];
    private ImageView[] yqIvs = new ImageView[7];

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TuiJianBoxAdapter adapter;
    private ArrayList<FenLeiBoxBean> list = new ArrayList<>();


    /**
     * Entry whose is_day is "1" in the latest record; it stays null until a record with such an
     * entry arrives. It is never reset, so a reload without a flagged entry leaves the earlier one
     * in place.
     */
    private QiandaoRecordChildBean qiandaoRecordChildBean;

    @Override
    public String getPageName() {
        return "签到";
    }

    @Override
    public int initLayout() {
        return R.layout.activity_qiandao;
    }

    GlideLoadUtils glideLoadUtils;

    @Override
    protected void initView() {
        // One loader instance, reused for every slot image drawn in the record handler.
        glideLoadUtils = new GlideLoadUtils(this);
        layout = findViewById(R.id.layout);
        tt = findViewById(R.id.tt);
        backIv = findViewById(R.id.backIv);
        rightTv = findViewById(R.id.rightTv);
        tipTv = findViewById(R.id.tipTv);
        yqtipTv = findViewById(R.id.yqtipTv);
        moreTv = findViewById(R.id.moreTv);
        qiandaoBtn = findViewById(R.id.qiandaoBtn);
        // setFlags replaces the paint's existing flags, so anti-aliasing is set again together
        // with the underline.
        moreTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        yqLayout = findViewById(R.id.yqLayout);

        scrollView = findViewById(R.id.scrollView);
        layout2 = findViewById(R.id.layout2);

        // Slot k uses the ids ending in k+1 and is stored at index k. For example, qdTv3 goes to
        // qdTvs[2].
        qdTvs[0] = findViewById(R.id.qdTv1);
        qdTvs[1] = findViewById(R.id.qdTv2);
        qdTvs[2] = findViewById(R.id.qdTv3);
        qdTvs[3] = findViewById(R.id.qdTv4);
        qdTvs[4] = findViewById(R.id.qdTv5);
        qdTvs[5] = findViewById(R.id.qdTv6);
        qdTvs[6] = findViewById(R.id.qdTv7);


        btns[0] = findViewById(R.id.btn1);
        qdDayTvs[0] = findViewById(R.id.qdDayTv1);
        qdIvs[0] = findViewById(R.id.qdIv1);
        moneyTvs[0] = findViewById(R.id.moneyTv1);
        yqIvs[0] = findViewById(R.id.yqIv1);

        btns[1] = findViewById(R.id.btn2);
        qdDayTvs[1] = findViewById(R.id.qdDayTv2);
        qdIvs[1] = findViewById(R.id.qdIv2);
        moneyTvs[1] = findViewById(R.id.moneyTv2);
        yqIvs[1] = findViewById(R.id.yqIv2);

        btns[2] = findViewById(R.id.btn3);
        qdDayTvs[2] = findViewById(R.id.qdDayTv3);
        qdIvs[2] = findViewById(R.id.qdIv3);
        moneyTvs[2] = findViewById(R.id.moneyTv3);
        yqIvs[2] = findViewById(R.id.yqIv3);

        btns[3] = findViewById(R.id.btn4);
        qdDayTvs[3] = findViewById(R.id.qdDayTv4);
        qdIvs[3] = findViewById(R.id.qdIv4);
        moneyTvs[3] = findViewById(R.id.moneyTv4);
        yqIvs[3] = findViewById(R.id.yqIv4);

        btns[4] = findViewById(R.id.btn5);
        qdDayTvs[4] = findViewById(R.id.qdDayTv5);
        qdIvs[4] = findViewById(R.id.qdIv5);
        moneyTvs[4] = findViewById(R.id.moneyTv5);
        yqIvs[4] = findViewById(R.id.yqIv5);

        btns[5] = findViewById(R.id.btn6);
        qdDayTvs[5] = findViewById(R.id.qdDayTv6);
        qdIvs[5] = findViewById(R.id.qdIv6);
        moneyTvs[5] = findViewById(R.id.moneyTv6);
        yqIvs[5] = findViewById(R.id.yqIv6);

        btns[6] = findViewById(R.id.btn7);
        qdDayTvs[6] = findViewById(R.id.qdDayTv7);
        qdIvs[6] = findViewById(R.id.qdIv7);
        moneyTvs[6] = findViewById(R.id.moneyTv7);
        yqIvs[6] = findViewById(R.id.yqIv7);

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter holds the same list object that getTuijian clears and fills, so notifying it
        // is enough to show new data.
        adapter = new TuiJianBoxAdapter(this, list);
        // Two-column grid with 10dp gaps drawn in the app background colour.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridDividerItemDecoration(false, AppUtils.dp2px(10), getResources().getColor(R.color.app_background)));
        recyclerView.setAdapter(adapter);
        // Listeners are in place before the first recommendation page (page 1) is requested.
        setListenser();
        getTuijian();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarColor(R.color.transparent).statusBarDarkFont(true).init();
    }

    @Override
    protected void initData() {
        // The record request sends no parameters.
        HashMap map = new HashMap<>();
        HttpSender sender = new HttpSender("/Qiandao/sign_record", "用户签到记录", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String tag, int code, String msg, String data) {
                if (code == 200) {
                    // json2List is given a single class here and its result is used as one record
                    // object.
                    bean = GsonUtil.getInstance().json2List(data, QiandaoRecordBean.class);
                    // Any count other than 7 leaves every slot as it was, because the loop below
                    // writes into fixed 7-element arrays.
                    if (bean.getSign_data() == null || bean.getSign_data().size() != 7) {
                        return;
                    }
                    // The consecutive-day count is wrapped in a coloured font tag and rendered
                    // through Html.fromHtml.
                    yqtipTv.setText(Html.fromHtml("已签 <font color='#FFCF0B'>" + bean.getContinuity_date() + "</font> 天，断签将重启"));
                    for (int i = 0; i < bean.getSign_data().size(); i++) {
                        QiandaoRecordChildBean bean2 = bean.getSign_data().get(i);
                        // is_day "1" marks the current day: that slot gets the "today" label and
                        // the chosen background, and its entry becomes the one qiandao() signs. If
                        // several entries were flagged, the last one wins.
                        if ("1".equals(bean2.getIs_day())) {
                            qiandaoRecordChildBean = bean2;
                            qdDayTvs[i].setText("今天");
                            btns[i].setBackgroundResource(R.drawable.bg_qd_choice);
                            // is_sign on today's entry decides which control shows. Signed means
                            // the button hides and yqLayout appears. Unsigned means the reverse,
                            // with the slot drawn in highlight colours.
                            if ("1".equals(bean2.getIs_sign())) {
                                //今日已签到
                                qiandaoBtn.setVisibility(View.GONE);
                                yqLayout.setVisibility(View.VISIBLE);
                                qdDayTvs[i].setTextColor(getColor(R.color.grayd8));
                                moneyTvs[i].setTextColor(getColor(R.color.ac));
                                qdTvs[i].setTextColor(getColor(R.color.graya5));
                                qdTvs[i].setBackgroundResource(R.drawable.bg_qdgray_120);
                            } else {
                                qiandaoBtn.setVisibility(View.VISIBLE);
                                yqLayout.setVisibility(View.GONE);
                                qdDayTvs[i].setTextColor(getColor(R.color.black_txt));
                                moneyTvs[i].setTextColor(getColor(R.color.red));
                                qdTvs[i].setTextColor(getColor(R.color.qdchoice));
                                qdTvs[i].setBackgroundResource(R.drawable.bg_qdorange_120);
                            }
                        } else {
                            // Other days are drawn grey and labelled from sign_days. For example,
                            // sign_days 3 gives "第3天".
                            qdDayTvs[i].setTextColor(getColor(R.color.grayd8));
                            moneyTvs[i].setTextColor(getColor(R.color.ac));
                            qdTvs[i].setTextColor(getColor(R.color.graya5));
                            qdTvs[i].setBackgroundResource(R.drawable.bg_qdgray_120);
                            btns[i].setBackgroundResource(R.drawable.bg_qd_nochoice);
                            qdDayTvs[i].setText("第" + bean2.getSign_days() + "天");
                        }
                        // An empty or null copywriting hides the badge instead of showing blank
                        // text.
                        if (!TextUtils.isEmpty(bean2.getCopywriting())) {
                            qdTvs[i].setText(bean2.getCopywriting());
                            qdTvs[i].setVisibility(View.VISIBLE);
                        } else {
                            qdTvs[i].setVisibility(View.GONE);
                        }
                        moneyTvs[i].setText(bean2.getQuantity_title());
                        glideLoadUtils.loadImageNoDefaut(bean2.getSign_img(), qdIvs[i], false);
                        // The check image follows is_sign for every entry, past days included, not
                        // just today.
                        if ("1".equals(bean2.getIs_sign())) {
                            yqIvs[i].setVisibility(View.VISIBLE);
                        } else {
                            yqIvs[i].setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Non-200 codes only show the server message; the slots are not touched.
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, false);
        sender.setContext(this);
        sender.sendPost();


    }

    /**
     * Page number of the next recommendation request. It is raised before a load-more and lowered
     * again when that load fails.
     */
    int page = 1;
    /**
     * Latest sign record, replaced on each successful initData response.
     */
    QiandaoRecordBean bean;

    /**
     * Requests one page of 20 recommendations. Page 1 replaces the list contents; later pages are
     * appended after the existing items.
     */
    private void getTuijian() {
        HashMap map = new HashMap<>();
        map.put("page", "" + page);
        map.put("limit", "20");
        HttpSender sender = new HttpSender("/recommend/qiandaoLists", "签到推荐盲盒", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String tag, int code, String msg, String data) {
                // The load-more footer is stopped first so it finishes whether the code is 200 or
                // not.
                refreshLayout.finishLoadMore();
                if (code == 200) {
                    FenLeiBoxListBean bean = GsonUtil.getInstance().json2List(data, FenLeiBoxListBean.class);
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(bean.getData());
                    AppUtils.showLog(list.size() + "全部列表数据");
                    adapter.notifyDataSetChanged();
                } else {
                    // Stepping back keeps the next load-more on the same page. For example, a
                    // failing page 3 leaves page at 2, so the next pull asks for 3 again. Page
                    // never drops below 1.
                    if (page > 1) {
                        page--;
                    }
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String error) {
                // A failed request ends the load-more state and steps the page back so the same
                // page is requested again. The list stays as it is.
                refreshLayout.finishLoadMore();
                if (page > 1) {
                    page--;
                }
            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    private int height;

    private void setListenser() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, which is why the failure paths step it
                // back.
                page++;
                getTuijian();
            }
        });
        // These four views route their clicks to this activity, handled in onClick and
        // onNoDoubleClick below.
        moreTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        qiandaoBtn.setOnClickListener(this);
        yqLayout.setOnClickListener(this);

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // At the top of the page the title bar is fully transparent, the right text is
                // white and the title is hidden.
                if (scrollY <= 0) {
                    findViewById(R.id.tt).setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
                    ImmersionBar.with(QianDaoActivity.this).fitsSystemWindows(false).
                            statusBarColor(R.color.transparent).
                            statusBarDarkFont(true).
                            init();
                    rightTv.setTextColor(getResources().getColor(R.color.white));
                    findViewById(R.id.titleTv).setVisibility(View.GONE);
                } else if (scrollY > 0) {
                    // Once scrolled, the title shows and the status bar turns white, so the right
                    // text switches to blue to stay readable.
                    findViewById(R.id.titleTv).setVisibility(View.VISIBLE);
                    rightTv.setTextColor(getResources().getColor(R.color.blue_text));
                    ImmersionBar.with(QianDaoActivity.this).fitsSystemWindows(false).
                            statusBarColor(R.color.white).
                            statusBarDarkFont(true).
                            init();
                    // Alpha ramps linearly over the first 50 pixels: scrollY 10 gives 51, scrollY
                    // 25 gives 127, and anything from 50 up is clamped to 255.
                    int alpha = scrollY * 255 / 50;
                    if (alpha > 255) {
                        alpha = 255;
                    }
                    findViewById(R.id.tt).setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // yqLayout is only visible after today is signed, so tapping it just shows a toast and
        // sends no request.
        if (v.getId() == R.id.yqLayout) {
            ToastUtil.showImageToast(R.mipmap.tishi, "今日已签到");
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        // moreTv opens MainActivity with index 0, rightTv loads and shows the rules, and
        // qiandaoBtn records an analytics event before signing.
        if (v.getId() == R.id.moreTv) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("index", 0);
            startActivity(intent);
        } else if (v.getId() == R.id.rightTv) {
            showGuiZe();
        } else if (v.getId() == R.id.qiandaoBtn) {
            // The event is reported under "qiandao_dianji" with a single "name" attribute naming
            // the button.
            Map<String, Object> map = new HashMap();
            map.put("name", "签到页面-立即签到按钮");
            MobclickAgent.onEventObject(this, "qiandao_dianji", map);

            qiandao();
        }
    }

    /**
     * Each call fetches the rule text afresh and shows its file_content in GuiZeDialog2; nothing
     * is cached between taps.
     */
    private void showGuiZe() {
        HashMap map = new HashMap<>();
        HttpSender sender = new HttpSender("/Qiandao/signRule", "签到规则", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String tag, int code, String msg, String data) {
                if (code == 200) {
                    GuizeBean bean = GsonUtil.getInstance().json2List(data, GuizeBean.class);
                    GuiZeDialog2 dialog = new GuiZeDialog2(QianDaoActivity.this, 0, bean.getFile_content());
                    dialog.show();
                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }


    private void qiandao() {
        // Without today's entry, either because the record has not loaded or because no entry was
        // flagged, the tap only logs and no request is sent.
        if (qiandaoRecordChildBean == null) {
            AppUtils.showLog("数据加载失败");
            return;
        }
        HashMap map = new HashMap<>();
        // The request identifies today's entry by its id from the record.
        map.put("sign_id", qiandaoRecordChildBean.getId());
        HttpSender sender = new HttpSender("/Qiandao/sign", "签到", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String tag, int code, String msg, String data) {
                if (code == 200) {
                    QianDaoBean bean = GsonUtil.getInstance().json2List(data, QianDaoBean.class);
                    // An empty parse result stops here, so no dialog is shown and the record is
                    // not reloaded.
                    if (bean == null) return;
                    // sign_type chooses the dialog: types 1 to 3 share one dialog, and types 4, 5
                    // and 6 each have their own. Any other type shows no dialog but still reloads
                    // the record.
                    if (qiandaoRecordChildBean.getSign_type().equals("1") || qiandaoRecordChildBean.getSign_type().equals("2") || qiandaoRecordChildBean.getSign_type().equals("3")) {
                        QianDaoSucDialog dialog = new QianDaoSucDialog(QianDaoActivity.this, qiandaoRecordChildBean.getSign_type(), bean);
                        dialog.show();
                    } else if (qiandaoRecordChildBean.getSign_type().equals("4")) {
                        QianDaoSucDialog2 dialog = new QianDaoSucDialog2(QianDaoActivity.this, qiandaoRecordChildBean.getSign_type(), bean);
                        dialog.show();
                    } else if (qiandaoRecordChildBean.getSign_type().equals("5")) {
                        QianDaoSucDialog3 dialog = new QianDaoSucDialog3(QianDaoActivity.this, qiandaoRecordChildBean.getSign_type(), bean);
                        dialog.show();
                    } else if (qiandaoRecordChildBean.getSign_type().equals("6")) {
                        QianDaoSucDialog4 dialog = new QianDaoSucDialog4(QianDaoActivity.this, qiandaoRecordChildBean.getSign_type(), bean);
                        dialog.show();
                    }
                    // Reloading the record hides the button, shows yqLayout and updates the check
                    // images to match the new sign.
                    initData();
                } else {
                    AppUtils.showLog("sss");
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }
}

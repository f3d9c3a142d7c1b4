/*
 * Hosts the five tab fragments and serves as the landing point for other screens: intent extras
 * pick a tab and hand work to the ChaiHeJi, HeGui and Self fragments. On each resume it either
 * asks for privacy consent or starts a chain of startup popups. popupStep walks through seven
 * steps, and each step moves to the next only when its request fails, has nothing to show, or its
 * dialog closes. The static isShow flag stops the chain from restarting on every resume.
 */
package com.calrelia.mall.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.reflect.TypeToken;
import com.calrelia.mall.BuildConfig;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.ActBean;
import com.calrelia.mall.bean.ActCouponBean;
import com.calrelia.mall.bean.DuanNeiBean;
import com.calrelia.mall.bean.H5OrderBean;
import com.calrelia.mall.bean.HwTipBean;
import com.calrelia.mall.bean.MangHeDkBean;
import com.calrelia.mall.bean.VersionBean;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.ui.activity.self.MyBoxActivity;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.fragment.ChaiHeJiFragment;
import com.calrelia.mall.ui.fragment.HeGuiFragment;
import com.calrelia.mall.ui.fragment.MainFragment;
import com.calrelia.mall.ui.fragment.MallFragment;
import com.calrelia.mall.ui.fragment.SelfFragment;
import com.calrelia.mall.ui.view.dialog.ActDialog;
import com.calrelia.mall.ui.view.dialog.DuanNeiPayDialog;
import com.calrelia.mall.ui.view.dialog.FxTipDialog;
import com.calrelia.mall.ui.view.dialog.MangHeDkDialog;
import com.calrelia.mall.ui.view.dialog.PrivacyAgreementDialog;
import com.calrelia.mall.ui.view.dialog.UpdateDialog;
import com.calrelia.mall.ui.view.dialog.YhqDialog;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.SpUtils;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页：底部五个页签 推荐/置换商城/拆盒机/我的盒柜/我的，由 extra "index" 选择(默认拆盒机)。
 * 五个页面只添加一次，用 show/hide 切换，各页面在 onHiddenChanged 里刷新。
 * 启动时先确认隐私协议，再依次弹出版本更新和各个活动弹框。
 */
public class MainActivity extends BaseActivity {

    /**
     * 首页弹框是否已经弹过，登录成功后置为 false 再弹一次
     */
    public static boolean isShow = false;

    /**
     * Indexed by tab position, matching R.id.tab0 to tab4; index 2 is ChaiHeJiFragment, 3 is
     * HeGuiFragment and 4 is SelfFragment, as the casts in initView rely on.
     */
    private final Fragment[] fragments = new Fragment[5];
    private final TextView[] tabs = new TextView[5];
    /**
     * Typed shortcuts into fragments, assigned after commitNow so they point at the instances
     * actually attached, whether new or restored.
     */
    private ChaiHeJiFragment chaiHeJiFragment;
    private HeGuiFragment heGuiFragment;
    private SelfFragment selfFragment;
    /**
     * 当前页签，-1 表示还没有显示任何页
     */
    private int current = -1;
    /**
     * 启动弹框进行到第几个
     */
    private int popupStep;
    /**
     * Kept so a resume while consent is still showing does not stack a second dialog.
     */
    private PrivacyAgreementDialog privacyDialog;

    @Override
    public int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    public String getPageName() {
        return "首页";
    }

    @Override
    protected void initView() {
        int[] tabIds = {R.id.tab0, R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4};
        // All five are constructed every time, but any slot filled from the restored tag below
        // leaves its new instance unused.
        Fragment[] created = {new MainFragment(), new MallFragment(), new ChaiHeJiFragment(), new HeGuiFragment(), new SelfFragment()};
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // 页面重建时沿用系统恢复的页面
            fragments[i] = fm.findFragmentByTag("tab" + i);
            if (fragments[i] == null) {
                fragments[i] = created[i];
                transaction.add(R.id.fragmentLayout, fragments[i], "tab" + i);
            }
            // Every fragment, new or restored, starts hidden. Because current is still -1 here,
            // the first setTab call always runs and shows exactly one.
            transaction.hide(fragments[i]);
            tabs[i] = findViewById(tabIds[i]);
            tabs[i].setOnClickListener(this);
        }
        // commitNow applies the adds synchronously, so the casts below and the later handleIntent
        // see attached fragments.
        transaction.commitNow();
        chaiHeJiFragment = (ChaiHeJiFragment) fragments[2];
        heGuiFragment = (HeGuiFragment) fragments[3];
        selfFragment = (SelfFragment) fragments[4];
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // For example, after a rebuild with a saved current of 3, only the HeGui tab is
        // reselected; a missing value falls back to 2.
        super.onPostCreate(savedInstanceState);
        // 页面的界面在 onStart 之后才建好，所以在这里处理启动参数。重建时不再重复执行(如开盒)
        handleIntent(savedInstanceState == null ? getIntent()
                : new Intent().putExtra("index", savedInstanceState.getInt("current", 2)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onPostCreate to reselect this tab after a rebuild.
        outState.putInt("current", current);
    }

    /**
     * 启动模式为 singleTask，其他页面再次打开首页时走这里
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest launch, so later reads see these extras instead
        // of the first launch's.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Fragment fields are set before setTab, so a fragment being shown already has the coupon
        // id or popup flag when its onHiddenChanged refresh runs.
        if (intent.hasExtra("user_coupon_id")) {
            chaiHeJiFragment.user_coupon_id = intent.getStringExtra("user_coupon_id");
            // 拆盒机已在显示时不会再走 onHiddenChanged，直接刷新
            if (current == 2) {
                chaiHeJiFragment.getListData();
            }
        }
        if (intent.getBooleanExtra("isPopup", false)) {
            // 开盒后去盒柜查看：盒柜切换时弹出奖励框
            heGuiFragment.yuanqiNum = intent.getStringExtra("yuanqiNum");
            heGuiFragment.isPopup = true;
        }
        // An intent without index lands on tab 2. Asking for the tab already shown does nothing,
        // which is why the coupon case above refreshes directly.
        setTab(intent.getIntExtra("index", 2));

        // Only chjType 1 carries an order to open, along with orderno and payMethod; the default 0
        // and any other value skip this.
        if (intent.getIntExtra("chjType", 0) == 1) {
            // 支付完成回来，在拆盒机开这个订单的盒子
            chaiHeJiFragment.openBox(intent.getStringExtra("orderno"), intent.getStringExtra("payMethod"), false);
        }
        String chongchoukaId = intent.getStringExtra("chongchouka_id");
        // Missing, empty and "0" all mean there is no card, so "0" is skipped while a value like
        // "15" is passed on with result code 4.
        if (!TextUtils.isEmpty(chongchoukaId) && !"0".equals(chongchoukaId)) {
            // 开盒结果页留下的重抽卡在这里领取，结果码 4 表示领取后不再继续购买
            chaiHeJiFragment.lingquCCK(intent, chongchoukaId, 4);
        }
        // Updates the sign-in state in both the ChaiHeJi and Self fragments, whichever tab is
        // selected.
        if (intent.getIntExtra("isQianDao", 0) == 1) {
            chaiHeJiFragment.setQianDao();
            selfFragment.setQianDao();
        }
    }

    /**
     * 显示第 index 页，隐藏其余页面
     */
    private void setTab(int index) {
        // Reselecting the shown tab returns early, so that fragment gets no show call and no
        // onHiddenChanged refresh.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            // Every tab's color is reset on each call, so only the selected tab is red.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.red : R.color.gray_d));
        }
        transaction.commitNow();
        // Updated only after commitNow has applied the change.
        current = index;
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Compares the clicked view's id with each tab; a click from any other view matches
        // nothing and has no effect.
        for (int i = 0; i < tabs.length; i++) {
            if (v.getId() == tabs[i].getId()) {
                setTab(i);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume; showPrivacy and showPopups each guard against repeating
        // themselves.
        if (SpUtils.getInstance().getBoolean("isAgree", false)) {
            showPopups();
        } else {
            showPrivacy();
        }
    }

    /**
     * 首次使用须同意用户协议和隐私政策，不同意则退出
     */
    private void showPrivacy() {
        if (privacyDialog != null && privacyDialog.isShowing()) {
            return;
        }
        privacyDialog = new PrivacyAgreementDialog(this, "用户协议与隐私政策",
                "感谢您使用本应用！使用前请仔细阅读《隐私政策》和《用户协议》，同意后即可开始使用。", "不同意", "同意",
                new PrivacyAgreementDialog.OperationIF() {
                    @Override
                    public void cancal() {
                        // Declining closes the page without saving anything, so consent is asked
                        // again on the next launch.
                        finish();
                    }

                    @Override
                    public void comfirm() {
                        // Consent is saved before the popups start, so later resumes go straight
                        // to showPopups.
                        SpUtils.getInstance().save("isAgree", true);
                        showPopups();
                    }
                });
        privacyDialog.setCancelable(false);
        privacyDialog.show();
    }

    private void showPopups() {
        // Because isShow is static, the chain runs once per process even if the activity is
        // recreated; popupStep restarts at 0 each time it does run.
        if (!isShow) {
            isShow = true;
            popupStep = 0;
            nextPopup();
        }
    }

    /**
     * 启动弹框依次显示，前一个关闭后再请求下一个
     */
    private void nextPopup() {
        // popupStep is read and then incremented, so each call runs the current step and arms the
        // next one. For example, once checkUpdate (step 0) has finished, popupStep is 1 and the
        // next call requests the activity popup. After step 6, every further call hits default and
        // the chain ends.
        switch (popupStep++) {
            case 0:
                checkUpdate();
                break;
            case 1:
                getActData();
                break;
            case 2:
                getYhqData();
                break;
            case 3:
                getXrflData();
                break;
            case 4:
                getDuanNeiData();
                break;
            case 5:
                getFxTipData();
                break;
            case 6:
                getH5Data();
                break;
            default:
                break;
        }
    }

    private void showPopup(Dialog dialog) {
        // The dismiss listener is what moves the chain forward. Dialogs shown without this helper,
        // such as UpdateDialog, ActDialog and FxTipDialog, advance it through their own callbacks
        // instead.
        dialog.setOnDismissListener(d -> nextPopup());
        dialog.show();
    }

    /**
     * 版本更新：服务器的 android_code 大于本机版本号时弹出
     */
    private void checkUpdate() {
        getPopupData("/version/index", "版本更新", data -> {
            VersionBean bean = GsonUtil.getInstance().json2Bean(data, VersionBean.class);
            // A null bean or empty android_code skips the dialog. Otherwise the value must parse
            // as an integer: "57" against VERSION_CODE 56 shows UpdateDialog, while "56" moves on.
            if (bean == null || TextUtils.isEmpty(bean.getAndroid_code())
                    || Integer.parseInt(bean.getAndroid_code()) <= BuildConfig.VERSION_CODE) {
                nextPopup();
                return;
            }
            new UpdateDialog(this, bean, () -> nextPopup()).show();
        });
    }

    /**
     * 活动弹框，点了活动去看盲盒就不再弹优惠券
     */
    private void getActData() {
        if (!Constants.isShowAct) {
            nextPopup();
            return;
        }
        getPopupData("/banner/activity", "活动弹框", data -> {
            ActBean bean = GsonUtil.getInstance().json2Bean(data, ActBean.class);
            if (bean == null || TextUtils.isEmpty(bean.getManghe_id())) {
                nextPopup();
                return;
            }
            // Cleared before the dialog shows, so this popup appears at most once until the flag
            // is set back to true.
            Constants.isShowAct = false;
            new ActDialog(this, bean, isYhq -> {
                if (!isYhq) {
                    // When the callback reports false, popupStep is bumped once more so the coupon
                    // step is skipped. popupStep goes from 2 to 3, and getXrflData runs next.
                    popupStep++;
                }
                nextPopup();
            }).show();
        });
    }

    /**
     * 优惠券弹框
     */
    private void getYhqData() {
        if (!Constants.isShowYhq) {
            nextPopup();
            return;
        }
        getPopupData("/coupon/couponActivity", "优惠券弹框", data -> {
            // The anonymous TypeToken subclass keeps the List element type at runtime, so Gson
            // parses the JSON array into ActCouponBean items.
            ArrayList<ActCouponBean> beans = GsonUtil.getInstance().json2List(data, new TypeToken<List<ActCouponBean>>() {
            }.getType());
            // A null or empty list skips the popup without clearing isShowYhq, so the coupons are
            // requested again the next time the chain runs.
            if (beans == null || beans.isEmpty()) {
                nextPopup();
                return;
            }
            Constants.isShowYhq = false;
            showPopup(new YhqDialog(this, beans));
        });
    }

    /**
     * 新人福利：领取和关闭交给拆盒机，关闭后拆盒机上显示倒计时入口
     */
    private void getXrflData() {
        getPopupData("/manghe/newcomerWelfare", "新人福利", data -> {
            MangHeDkBean bean = GsonUtil.getInstance().json2Bean(data, MangHeDkBean.class);
            // Only is_open "1" shows the dialog; any other value also hides the newcomer entry on
            // the ChaiHeJi fragment. A failed or empty request never reaches this point, so
            // hideXrfl is not called in that case.
            if (bean == null || !"1".equals(bean.getIs_open())) {
                chaiHeJiFragment.hideXrfl();
                nextPopup();
                return;
            }
            showPopup(new MangHeDkDialog(this, bean, chaiHeJiFragment));
        });
    }

    /**
     * 未开盒提醒，去开盒时在拆盒机选中这个盲盒
     */
    private void getDuanNeiData() {
        if (!Constants.isShowDuanNei) {
            nextPopup();
            return;
        }
        getPopupData("/banner/noOpenBox", "未开盒弹框", data -> {
            DuanNeiBean bean = GsonUtil.getInstance().json2Bean(data, DuanNeiBean.class);
            if (bean == null || !"1".equals(bean.getIs_open())) {
                nextPopup();
                return;
            }
            Constants.isShowDuanNei = false;
            showPopup(new DuanNeiPayDialog(this, bean, new DuanNeiPayDialog.OperateIF() {
                @Override
                public void duanneiopen() {
                    // 拆盒机可能还没加载列表，记下盲盒id，刷新时按它选中
                    chaiHeJiFragment.curMhid = bean.getManghe_id();
                    setTab(2);
                    chaiHeJiFragment.setIndex(bean.getManghe_id());
                }

                @Override
                public void closeJlj() {
                }
            }));
        });
    }

    /**
     * 风险提示，勾选"不再提示"后不再请求
     */
    private void getFxTipData() {
        // noshowFxTip is restored from SpUtils at startup, so the opt-out survives restarts.
        if (Constants.noshowFxTip) {
            nextPopup();
            return;
        }
        getPopupData("/coupon/hwopen", "风险提示", data -> {
            HwTipBean bean = GsonUtil.getInstance().json2Bean(data, HwTipBean.class);
            if (bean == null || TextUtils.isEmpty(bean.getTips())) {
                nextPopup();
                return;
            }
            // Shown directly rather than through showPopup; its callback is what continues the
            // chain.
            new FxTipDialog(this, bean, () -> nextPopup()).show();
        });
    }

    /**
     * H5 下单未开盒：在我的盲盒里弹出有礼框开这个订单
     */
    private void getH5Data() {
        if (!Constants.isShowH5) {
            nextPopup();
            return;
        }
        // Two requests in a row: the first only checks is_unopened and the second fetches the
        // order. If either returns nothing, the chain simply continues.
        getPopupData("/H5Order/isH5Monitor", "H5订单查询", data -> {
            H5OrderBean monitor = GsonUtil.getInstance().json2Bean(data, H5OrderBean.class);
            if (monitor == null || !"1".equals(monitor.getIs_unopened())) {
                nextPopup();
                return;
            }
            getPopupData("/H5Order/h5OrderUnopened", "H5未开盒订单", order -> {
                H5OrderBean bean = GsonUtil.getInstance().json2Bean(order, H5OrderBean.class);
                if (bean == null || TextUtils.isEmpty(bean.getOrder_no())) {
                    nextPopup();
                    return;
                }
                // This last step opens MyBoxActivity rather than a dialog and does not call
                // nextPopup. Since step 6 is final, nothing after it is skipped.
                Constants.isShowH5 = false;
                Intent intent = new Intent(this, MyBoxActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("isH5", true);
                // Passing the bean as an extra requires H5OrderBean to be Serializable or
                // Parcelable.
                intent.putExtra("h5bean", bean);
                startActivity(intent);
            });
        });
    }

    /**
     * 请求弹框数据：成功且有数据时交给 popupIF，否则直接进行下一个弹框
     */
    private void getPopupData(String path, String name, PopupIF popupIF) {
        HttpSender sender = new HttpSender(path, name, new HashMap<String, String>(), new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                // Both code 200 and non-empty data are required; a 200 with empty data still moves
                // on to the next popup.
                if (code == 200 && !TextUtils.isEmpty(data)) {
                    popupIF.show(data);
                } else {
                    nextPopup();
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Request errors also advance the chain, so one failing popup does not block the
                // ones after it.
                nextPopup();
            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    /**
     * Receives a popup's data. Each implementation must call nextPopup or show a dialog that does,
     * or the chain stops at that step.
     */
    private interface PopupIF {
        void show(String data);
    }
}

/*
 * Shows the user's profile page, with balances, order-status badges, the sign-in button state and
 * entry points to many other screens. On every resume, and whenever the fragment is shown again,
 * setHeadView copies the stored user_id into the global Constants.user_id. An empty id gives
 * placeholder text. Any other id makes getSelfData request the profile, and it first calls
 * setQianDao, which queries the sign-in state on its own. Taps are routed by onNoDoubleClick,
 * which treats Constants.user_id as the login test, so they route correctly only once setHeadView
 * has run. Contact links come from getKeFuData, which asks the server when the ll3 row is tapped.
 */
package com.calrelia.mall.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.KeFuBean;
import com.calrelia.mall.bean.QianDaoSearch;
import com.calrelia.mall.bean.SelfMessageBean;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.ui.activity.address.AddressActivity;
import com.calrelia.mall.ui.activity.login.OnekeyLoginActivity;
import com.calrelia.mall.ui.activity.qiandao.QianDaoActivity;
import com.calrelia.mall.ui.activity.self.FeedbackActivity;
import com.calrelia.mall.ui.activity.self.MessageActivity;
import com.calrelia.mall.ui.activity.self.MyBoxActivity;
import com.calrelia.mall.ui.activity.self.MyCouponActivity;
import com.calrelia.mall.ui.activity.self.MyDaoJuActivity;
import com.calrelia.mall.ui.activity.self.MyOrderActivity;
import com.calrelia.mall.ui.activity.self.MyShouCangActivity;
import com.calrelia.mall.ui.activity.self.MyYuanLiActivity;
import com.calrelia.mall.ui.activity.self.MyYuanQiListActivity;
import com.calrelia.mall.ui.activity.self.MyYuanShiActivity;
import com.calrelia.mall.ui.activity.self.QuestionActivity;
import com.calrelia.mall.ui.activity.self.SettingActivity;
import com.calrelia.mall.ui.base.BaseFragment;
import com.calrelia.mall.ui.view.dialog.KeFuDialog;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.SpUtils;
import com.calrelia.mall.utils.StringUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most fields hold views looked up once in initView. business_url and business_inc_url start null
 * and are filled only by a successful profile response, so taps on grsj or sjrz before then do
 * nothing.
 */
public class SelfFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout yuanliLL;
    private RelativeLayout yuanshiLL;
    private RelativeLayout yuanqiLL;
    private LinearLayout ll2;
    private LinearLayout ll3;
    private LinearLayout ll4;
    private LinearLayout ll5;
    private LinearLayout ll6;
    private LinearLayout ll7;
    private ImageView headIv;
    private ImageView xiaoxiIv;
    private ImageView bg;
    private ImageView yuanliiv;
    private TextView yuanliTv;
    private ImageView yuanshiiv;
    private TextView yuanshiTv;
    private ImageView yuanqibgiv;
    private TextView yuanqiTv;
    private TextView nameTv;

    /**
     * Order shortcut rows. The labels for the first four are the comments in initView, and all
     * opens the full order list.
     */
    private RelativeLayout dfh, dsh, ywc, dfk, all;

    private RelativeLayout wdyhq, wddj, wdmh;
    private RelativeLayout wdhg;
    private TextView redNum;

    /**
     * Badge text views paired with the rows above. Each is shown or hidden on every profile
     * response rather than once.
     */
    private TextView yhqNum, dfkNum, dfhNum, dshNum, ywcNum;
    private ImageView qdBtn;

    private GlideLoadUtils utils;
    private LinearLayout layout1, layout2, layout3;
    private TextView welcome;
    private TextView djNum;
    private TextView mhNum, hgNum;
    /**
     * Links for the two merchant-application web pages, copied from the profile response each time
     * it succeeds.
     */
    private String business_url;
    private String business_inc_url;

    /**
     * Only defers to BaseFragment. The per-view routing for the listeners set in setListener is in
     * onNoDoubleClick.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_self;
    }

    @Override
    public void initView() {

        utils = new GlideLoadUtils(getActivity());
        bg = view.findViewById(R.id.bg);
        qdBtn = view.findViewById(R.id.qdBtn);
        headIv = view.findViewById(R.id.headIv);
        nameTv = view.findViewById(R.id.nameTv);
        xiaoxiIv = view.findViewById(R.id.xiaoxiIv);
        layout1 = view.findViewById(R.id.layout1);
        yuanliiv = view.findViewById(R.id.yuanliiv);
        yuanshiTv = view.findViewById(R.id.yuanshiTv);
        yuanshiiv = view.findViewById(R.id.yuanshiiv);
        yuanliTv = view.findViewById(R.id.yuanliTv);
        yuanqibgiv = view.findViewById(R.id.yuanqibgiv);
        yhqNum = view.findViewById(R.id.yhqNum);
        yuanqiTv = view.findViewById(R.id.yuanqiTv);
        welcome = view.findViewById(R.id.welcome);
        layout2 = view.findViewById(R.id.layout2);
        dfh = view.findViewById(R.id.dfh);//待发货
        dsh = view.findViewById(R.id.dsh);//待收货
        ywc = view.findViewById(R.id.ywc);//已完成
        dfk = view.findViewById(R.id.dfk);//待付款
        layout3 = view.findViewById(R.id.layout3);
        wdyhq = view.findViewById(R.id.wdyhq);
        wddj = view.findViewById(R.id.wddj);
        djNum = view.findViewById(R.id.djNum);
        wdmh = view.findViewById(R.id.wdmh);
        mhNum = view.findViewById(R.id.mhNum);
        wdhg = view.findViewById(R.id.wdhg);
        hgNum = view.findViewById(R.id.hgNum);//货柜
        ll2 = view.findViewById(R.id.ll2);
        ll3 = view.findViewById(R.id.ll3);
        ll4 = view.findViewById(R.id.ll4);
        ll5 = view.findViewById(R.id.ll5);
        ll6 = view.findViewById(R.id.ll6);
        ll7 = view.findViewById(R.id.ll7);
        all = view.findViewById(R.id.all);
        yuanliLL = view.findViewById(R.id.yuanliLL);
        yuanshiLL = view.findViewById(R.id.yuanshiLL);
        yuanqiLL = view.findViewById(R.id.yuanqiLL);

        redNum = view.findViewById(R.id.redNum);
        dfkNum = view.findViewById(R.id.dfkNum);
        dfhNum = view.findViewById(R.id.dfhNum);
        dshNum = view.findViewById(R.id.dshNum);
        ywcNum = view.findViewById(R.id.ywcNum);
        setListener();
    }

    @Override
    public void onResume() {
        // Refreshing on each resume means the page reflects any login change made while another
        // screen was in front, such as after returning from OnekeyLoginActivity.
        setHeadView();
        super.onResume();
    }

    /**
     * Re-reads user_id on each call, because the click routing tests the global Constants.user_id.
     * When it is logged out, the balances show "__" and the button shows the unsigned image qd2.
     * The badges and welcome text are left as they were.
     */
    private void setHeadView() {
        Constants.user_id = SpUtils.getInstance().getString("user_id", "");
        if (TextUtils.isEmpty(Constants.user_id)) {
            nameTv.setText("登录/注册");
            headIv.setImageResource(R.mipmap.default_headimg);
            yuanliTv.setText("__");
            yuanshiTv.setText("__");
            yuanqiTv.setText("__");
            qdBtn.setImageResource(R.mipmap.qd2);
        } else {
            getSelfData();
        }
    }

    /**
     * Every listener is this fragment. ll8, setIv, grsj and sjrz are looked up inline because no
     * field keeps them.
     */
    public void setListener() {
        headIv.setOnClickListener(this);
        nameTv.setOnClickListener(this);
        dfh.setOnClickListener(this);
        dsh.setOnClickListener(this);
        dfk.setOnClickListener(this);
        ywc.setOnClickListener(this);
        all.setOnClickListener(this);
        wdyhq.setOnClickListener(this);
        wddj.setOnClickListener(this);
        wdhg.setOnClickListener(this);
        wdmh.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        ll5.setOnClickListener(this);
        ll6.setOnClickListener(this);
        ll7.setOnClickListener(this);
        view.findViewById(R.id.ll8).setOnClickListener(this);
        view.findViewById(R.id.setIv).setOnClickListener(this);
        view.findViewById(R.id.grsj).setOnClickListener(this);
        view.findViewById(R.id.sjrz).setOnClickListener(this);
        yuanliLL.setOnClickListener(this);
        yuanqiLL.setOnClickListener(this);
        yuanshiLL.setOnClickListener(this);
        xiaoxiIv.setOnClickListener(this);
        qdBtn.setOnClickListener(this);
    }

    /**
     * The login test wraps every branch. While Constants.user_id is empty, a tap on any registered
     * view opens OnekeyLoginActivity instead of its own screen.
     */
    @Override
    public void onNoDoubleClick(View v) {
        if (!TextUtils.isEmpty(Constants.user_id)) {//登录了
            if (v.getId() == R.id.wdyhq) {
                startActivity(new Intent(getActivity(), MyCouponActivity.class));
            } else if (v.getId() == R.id.wddj) {
                startActivity(new Intent(getActivity(), MyDaoJuActivity.class));
            } else if (v.getId() == R.id.wdmh) {
                // The type extra of 1 is passed on to MyBoxActivity, and the address screen below
                // gets the same value.
                Intent intent = new Intent(getActivity(), MyBoxActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            } else if (v.getId() == R.id.wdhg) {
                // The wdhg row opens MainActivity with index 3 rather than a screen of its own.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("index", 3);
                startActivity(intent);
            } else if (v.getId() == R.id.ll2) {
                startActivity(new Intent(getActivity(), MyShouCangActivity.class));
            } else if (v.getId() == R.id.ll3) {
                // Nothing opens at once here. The screen chosen depends on how many contact
                // entries the server returns.
                getKeFuData();
            } else if (v.getId() == R.id.setIv) {
                // Settings is the only screen started for a result, with request code 1.
                startActivityForResult(new Intent(getActivity(), SettingActivity.class), 1);
            } else if (v.getId() == R.id.ll5) {
                Intent intent = new Intent(getActivity(), AddressActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            } else if (v.getId() == R.id.ll6) {
                startActivity(new Intent(getActivity(), QuestionActivity.class));
            } else if (v.getId() == R.id.ll7) {
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
            } else if (v.getId() == R.id.ll4) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "免费拆盒");
                intent.putExtra("url", Constants.mfchurl);
                startActivity(intent);
            } else if (v.getId() == R.id.grsj) {
                // A silent return covers the case where the profile has not loaded yet, or where
                // the server sent no link.
                if (TextUtils.isEmpty(business_url)) return;
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "申请个人商家");
                intent.putExtra("url", business_url);
                startActivity(intent);
            } else if (v.getId() == R.id.sjrz) {
                if (TextUtils.isEmpty(business_inc_url)) return;
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "企业/品牌商家入驻");
                intent.putExtra("url", business_inc_url);
                startActivity(intent);
            } else if (v.getId() == R.id.yuanliLL) {
                startActivity(new Intent(getActivity(), MyYuanLiActivity.class));
            } else if (v.getId() == R.id.yuanshiLL) {
                startActivity(new Intent(getActivity(), MyYuanShiActivity.class));
            } else if (v.getId() == R.id.yuanqiLL) {
                startActivity(new Intent(getActivity(), MyYuanQiListActivity.class));
            } else if (v.getId() == R.id.dfh) {
                // The index extra follows this mapping across the order rows: all is 0, dfk is 1,
                // dfh is 2, dsh is 3 and ywc is 4.
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
            } else if (v.getId() == R.id.dsh) {
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("index", 3);
                startActivity(intent);
            } else if (v.getId() == R.id.ywc) {
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("index", 4);
                startActivity(intent);
            } else if (v.getId() == R.id.dfk) {
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
            } else if (v.getId() == R.id.all) {
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
            } else if (v.getId() == R.id.xiaoxiIv) {
                startActivity(new Intent(getActivity(), MessageActivity.class));
            } else if (v.getId() == R.id.qdBtn) {
                // An analytics event is sent before the sign-in screen opens. Because it sits
                // inside the login check, it is recorded only for logged-in taps.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("name", "我的页面-签到按钮");
                MobclickAgent.onEventObject(getActivity(), "qiandao_wode", map);
                startActivity(new Intent(getActivity(), QianDaoActivity.class));
            }
        } else {
            startActivity(new Intent(getActivity(), OnekeyLoginActivity.class));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing or hiding a fragment, as with tab switching, does not call onResume. So the
        // status bar and the profile are refreshed here too whenever the fragment becomes visible.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
            setHeadView();
        }
    }


    /**
     * Starts two independent posts: setQianDao for the button image, then the profile. Only a
     * response with id 200 updates the views, so another code or onError keeps the values already
     * on screen.
     */
    private void getSelfData() {
        setQianDao();
        Map<String, String> param = new HashMap<String, String>();
        // The profile request always sends type "1".
        param.put("type", "1");
        HttpSender httpSender = new HttpSender("/balance/index", "用户信息", param, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int id, String msg, String data) {
                if (id == 200) {
                    SelfMessageBean bean = (SelfMessageBean) GsonUtil.getInstance().json2List(data, SelfMessageBean.class);
                    yuanliTv.setText(bean.getPower_balance());
                    yuanshiTv.setText(bean.getStone_balance());
                    yuanqiTv.setText(bean.getGas_balance());
                    welcome.setText(bean.getWelcome_words());
                    business_url = bean.getBusiness_url();
                    business_inc_url = bean.getBusiness_inc_url();
                    // A phone value of one character is handled like a missing one. For example,
                    // "1" shows the nickname, while a full number is shown masked through
                    // StringUtil.hidePhoneNum.
                    if (TextUtils.isEmpty(bean.getPhone()) || bean.getPhone().length() == 1) {
                        nameTv.setText(bean.getNickname());
                    } else {
                        nameTv.setText(StringUtil.hidePhoneNum(bean.getPhone()));
                    }
                    // Loads the avatar as a circle. The default head image is given for both of
                    // the extra slots.
                    utils.loadCircularImage(bean.getHeadimg(), R.mipmap.default_headimg, R.mipmap.default_headimg, headIv);

                    // Only the exact value "1" shows the new-message dot. Any other value hides
                    // it.
                    if (bean.getIs_new_notice().equals("1")) {
                        redNum.setVisibility(View.VISIBLE);
                    } else {
                        redNum.setVisibility(View.GONE);
                    }
                    // Each badge shows the server's count text only when it parses above 0. Zero
                    // or negative hides it, and so does an empty or missing value; for example,
                    // "3" shows the badge and "0" hides it.
                    if (hasCount(bean.getOrder_pay_count())) {
                        dfkNum.setVisibility(View.VISIBLE);
                        dfkNum.setText(bean.getOrder_pay_count());
                    } else {
                        dfkNum.setVisibility(View.GONE);
                    }

                    if (hasCount(bean.getOrder_wait_count())) {
                        dfhNum.setVisibility(View.VISIBLE);
                        dfhNum.setText(bean.getOrder_wait_count());
                    } else {
                        dfhNum.setVisibility(View.GONE);
                    }

                    if (hasCount(bean.getOrder_get_count())) {
                        dshNum.setVisibility(View.VISIBLE);
                        dshNum.setText(bean.getOrder_get_count());
                    } else {
                        dshNum.setVisibility(View.GONE);
                    }

                    if (hasCount(bean.getCoupon_count())) {
                        yhqNum.setVisibility(View.VISIBLE);
                        yhqNum.setText(bean.getCoupon_count());
                    } else {
                        yhqNum.setVisibility(View.GONE);
                    }

                    // As with the other counts, an empty box count is treated as 0, which hides
                    // the badge.
                    int a = TextUtils.isEmpty(bean.getManghe_count()) ? 0 : Integer.parseInt(bean.getManghe_count());
                    if (a > 0) {
                        mhNum.setVisibility(View.VISIBLE);
                        mhNum.setText(bean.getManghe_count());
                    } else {
                        mhNum.setVisibility(View.GONE);
                    }

                    if (hasCount(bean.getProp_count())) {
                        djNum.setVisibility(View.VISIBLE);
                        djNum.setText(bean.getProp_count());
                    } else {
                        djNum.setVisibility(View.GONE);
                    }

                    if (hasCount(bean.getOrder_take_count())) {
                        hgNum.setVisibility(View.VISIBLE);
                        hgNum.setText(bean.getOrder_take_count());
                    } else {
                        hgNum.setVisibility(View.GONE);
                    }

                }

            }

            @Override
            public void onError(String msg) {
            }
        }, false);
        // The context is set before sendPost, so the request is built with the host activity.
        httpSender.setContext(getActivity());
        httpSender.sendPost();
    }

    /**
     * Fetches the contact entries with an empty parameter map. For example, two entries open
     * KeFuDialog with the whole list, one entry opens a web view with its title and link, and an
     * empty list does nothing.
     */
    private void getKeFuData() {
        Map<String, String> map = new HashMap<>();

        HttpSender httpSender = new HttpSender("/Personal/customer", "客服信息", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int id, String msg, String data) {
                // Only a response with id 200 is parsed. Errors are dropped, so a failed fetch
                // gives no feedback after the tap.
                if (id == 200) {

                    ArrayList<KeFuBean> list = (ArrayList<KeFuBean>) GsonUtil.getInstance().json2List(data, new TypeToken<List<KeFuBean>>() {
                    }.getType());
                    if (list.size() > 0) {
                        if (list.size() > 1) {
                            new KeFuDialog(getActivity(), list).show();
                        } else {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("title", list.get(0).getTitle());
                            intent.putExtra("url", list.get(0).getLink());
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        }, false);
        httpSender.setContext(getActivity());
        httpSender.sendPost();
    }

    /**
     * Returns early when Constants.oauthToken is empty, which leaves the button image unchanged.
     * Otherwise the is_sign value picks the image.
     */
    public void setQianDao() {
        if (TextUtils.isEmpty(Constants.oauthToken)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        HttpSender httpSender2 = new HttpSender("/Qiandao/sign_search", "用户签到查询", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int id, String msg, String data) {
                if (id == 200) {
                    QianDaoSearch search = GsonUtil.getInstance().json2Bean(data, QianDaoSearch.class);
                    // A response that parses to null changes nothing, so the earlier image stays.
                    if (search != null) {
                        // Comparing with "0".equals means a null is_sign takes the else branch.
                        // For example, "0" shows qd2, the same image as the logged-out state,
                        // while "1" or null shows yq2.
                        if ("0".equals(search.getIs_sign())) {
                            qdBtn.setImageResource(R.mipmap.qd2);
                        } else {
                            qdBtn.setImageResource(R.mipmap.yq2);
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }
        }, false);
        httpSender2.setContext(getActivity());
        httpSender2.sendPost();
    }

    @Override
    public String getPageName() {
        return "我的";
    }

    /** A badge count above zero; an empty or missing count is none. */
    private static boolean hasCount(String count) {
        return !TextUtils.isEmpty(count) && Integer.parseInt(count) > 0;
    }
}

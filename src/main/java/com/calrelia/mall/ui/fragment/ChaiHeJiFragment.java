/*
 * Runs the blind-box opening screen. A box list is loaded from the server and shown in two views
 * kept in step: a Banner and an XGallery. The gallery uses large virtual positions (list.size() *
 * 1000 + index) so it can scroll in both directions, and onPageSelected maps banner pages back
 * onto it. For the selected box the screen shows the price after any coupon, a tip, two rows of
 * scrolling bullet comments, looping bubble animations and per-box side buttons. Opening a box
 * chains a preview request, a ConfirmPayDialog, an order confirm, then payment or a direct open,
 * then animated dialogs and OpenBoxActivity. The results come back through onActivityResult and
 * can chain into card claims, recycle dialogs or new previews. Much of this shares mutable fields:
 * list, index, recyclePosition, user_coupon_id, chance_id and curMhid.
 */
package com.calrelia.mall.ui.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxBean;
import com.calrelia.mall.bean.BoxDanmuBean;
import com.calrelia.mall.bean.BoxListBean;
import com.calrelia.mall.bean.BoxOpenResultBean;
import com.calrelia.mall.bean.BoxOrderPreviewBean;
import com.calrelia.mall.bean.BoxPreviewBean;
import com.calrelia.mall.bean.CCKBean;
import com.calrelia.mall.bean.CCKResonpseBean;
import com.calrelia.mall.bean.CCKSucBean;
import com.calrelia.mall.bean.GetCouponBean;
import com.calrelia.mall.bean.GetCouponResonpseBean;
import com.calrelia.mall.bean.KeFuBean;
import com.calrelia.mall.bean.LingQuBean;
import com.calrelia.mall.bean.MangHeDkBean;
import com.calrelia.mall.bean.MyCCKResonpseBean;
import com.calrelia.mall.bean.OrderConfirmBean;
import com.calrelia.mall.bean.QiPaoBean;
import com.calrelia.mall.bean.QianDaoSearch;
import com.calrelia.mall.bean.QywxBean;
import com.calrelia.mall.bean.ShiWanBean;
import com.calrelia.mall.bean.VideoBean;
import com.calrelia.mall.bean.address.BoxNumBean;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.common.MyMusicService;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.ui.activity.box.BoxDetailActivity;
import com.calrelia.mall.ui.activity.box.ChoiceYhqActivity;
import com.calrelia.mall.ui.activity.box.OpenBoxActivity;
import com.calrelia.mall.ui.activity.login.LoginActivity;
import com.calrelia.mall.ui.activity.login.OnekeyLoginActivity;
import com.calrelia.mall.ui.activity.pay.PayActivity;
import com.calrelia.mall.ui.activity.qiandao.QianDaoActivity;
import com.calrelia.mall.ui.activity.self.MyBoxActivity;
import com.calrelia.mall.ui.activity.self.QuestionActivity;
import com.calrelia.mall.ui.adapter.GeYhqAdapter;
import com.calrelia.mall.ui.adapter.SampleAdapter;
import com.calrelia.mall.ui.base.BaseFragment;
import com.calrelia.mall.ui.view.autoscroll.AutoPollAdapter;
import com.calrelia.mall.ui.view.autoscroll.AutoPollRecyclerView;
import com.calrelia.mall.ui.view.banner.Banner;
import com.calrelia.mall.ui.view.banner.ImageHolderCreator;
import com.calrelia.mall.ui.view.banner.OnPageItemClickListener;
import com.calrelia.mall.ui.view.banner.ScaleInTransformer;
import com.calrelia.mall.ui.view.dialog.CCKNullTipDialog;
import com.calrelia.mall.ui.view.dialog.CCKSucDialog;
import com.calrelia.mall.ui.view.dialog.ChoiceBoxDialog;
import com.calrelia.mall.ui.view.dialog.ChongChouKaDialog;
import com.calrelia.mall.ui.view.dialog.ConfirmPayDialog;
import com.calrelia.mall.ui.view.dialog.GetYhqDialog;
import com.calrelia.mall.ui.view.dialog.HuiShouSucDialog;
import com.calrelia.mall.ui.view.dialog.KeFuDialog;
import com.calrelia.mall.ui.view.dialog.MangHeDkDialog;
import com.calrelia.mall.ui.view.dialog.MyCCKDialog;
import com.calrelia.mall.ui.view.dialog.NewsVideoDialog;
import com.calrelia.mall.ui.view.dialog.OpenBoxAnimDialog;
import com.calrelia.mall.ui.view.dialog.OpenPreDialog;
import com.calrelia.mall.ui.view.gallery.XGallery;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.PlayingAssetsUtil;
import com.calrelia.mall.utils.TypeFaceUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The overriding callbacks further down (lingqu, use, useCCK, lingquCCKSuc, close) are how the
 * coupon adapter, the reroll-card dialog and the offer dialog call back into this fragment. The
 * ViewPager listener methods receive the banner's page changes.
 */
public class ChaiHeJiFragment extends BaseFragment implements MangHeDkDialog.OperateIF, ViewPager.OnPageChangeListener, GeYhqAdapter.OperateIF, ChongChouKaDialog.OperateIF {
    private Banner banner;
    /**
     * Holds the boxes on screen, and only those whose data type is "2". getListData clears and
     * refills it on each successful response, and index, recyclePosition and every list.get(index)
     * call refer into this list.
     */
    private ArrayList<BoxBean> list = new ArrayList<>();
    private TextView priceTv;
    private RelativeLayout chongchouLayout;
    private ImageView chongchouIv;
    private TextView chongchouNum;
    private View openIv;
    private RelativeLayout yhqLayout;
    private ImageView yhqIv;
    private TextView yhqNum;
    private View wfjs;
    private LottieAnimationView qdBtn;
    private View shiwanIv;
    private View xsBtn;
    /**
     * Created on the first coupon load and then reused: later loads call setData on the same
     * dialog and show it again if it was dismissed.
     */
    GetYhqDialog getYhqDialog;
    private RelativeLayout mhBtn;
    /**
     * Its positions are virtual. A position modulo list.size() gives the box, so for 5 boxes,
     * positions 5002 and 4997 both mean box 2.
     */
    XGallery xGallery;
    /**
     * Records the gallery that already has the page change listener, so that repeated list loads
     * do not stack duplicate listeners on it.
     */
    private XGallery listenedGallery;
    private SampleAdapter mhTypeAdapter;
    /**
     * The selected box's position in list. Banner page selection, a remembered coupon box
     * (curMhid), setIndex and activity results that name a box id all change it.
     */
    public int index = 0;
    View wxBtn;
    /**
     * The box id for the trial play button, taken from the shiwanState response and passed to
     * openBoxShiWan.
     */
    private String swid;

    /**
     * The left and right arrows move the gallery by one virtual position. The gallery's page
     * listener then calls setChoice, which moves the banner to match. Every click, arrows
     * included, is then passed on to the base class handler.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left) {
            // Because recyclePosition starts near list.size() * 1000, it stays positive for about
            // that many steps. With 5 boxes at index 2 it starts at 5002.
            --recyclePosition;
            if (xGallery != null && mhTypeAdapter != null) {
                xGallery.setSelection(recyclePosition, true);
            }
        } else if (v.getId() == R.id.right) {
            ++recyclePosition;
            if (xGallery != null && mhTypeAdapter != null) {
                xGallery.setSelection(recyclePosition, true);
            }
        }
        super.onClick(v);
    }

    /**
     * Static, so the music on or off choice is shared by every instance of this fragment while the
     * process lives. initView and playBgm set it to true; only the music toggle sets it to false.
     */
    public static boolean isPlay = true;
    private LottieAnimationView iv;
    private TextView shiTv, fenTv, miaoTv, hmTv, mh1, mh2, mh3;
    private View xrflLayout;
    /**
     * The new-user video info from getXrVideo. It is handed to NewsVideoDialog when xsBtn is
     * tapped and stays null until that request succeeds.
     */
    private VideoBean videoBean;
    private TextView mgNumTv;
    private TextView yhTv;
    private View yh;

    /**
     * Binds every view, sets up the two horizontal auto-scrolling bullet rows, applies the digit
     * typeface and builds the banner. It then registers this fragment as click listener for the
     * buttons, starts the coupon-count float and works out from screen size whether bullets use
     * one row. Data is not loaded here; getListData does that.
     */
    @Override
    public void initView() {
        // The WeChat API object is used only to check whether the app is installed before the
        // enterprise WeChat page opens.
        iwxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        // Music is on again for every new view, whatever the static flag held before.
        isPlay = true;
        shiwanIv = view.findViewById(R.id.shiwanIv);
        xsBtn = view.findViewById(R.id.xsBtn);
        qdBtn = (LottieAnimationView) view.findViewById(R.id.qdBtn);
        openIv = view.findViewById(R.id.openIv);
        vpLayout = (RelativeLayout) view.findViewById(R.id.vpLayout);
        yhTv = (TextView) view.findViewById(R.id.yhTv);
        yh = view.findViewById(R.id.yh);
        wfjs = view.findViewById(R.id.wfjs);
        wxBtn = view.findViewById(R.id.wxBtn);
        bottomLayout = view.findViewById(R.id.bottomLayout);
        musicIv = (LottieAnimationView) view.findViewById(R.id.musicIv);
        musicIv2 = (LottieAnimationView) view.findViewById(R.id.musicIv2);
        mgNumTv = (TextView) view.findViewById(R.id.mgNumTv);
        mhBtn = (RelativeLayout) view.findViewById(R.id.mhBtn);

        qpLayout = (RelativeLayout) view.findViewById(R.id.qp);
        dmLayout = view.findViewById(R.id.dmLayout);
        recyclerView1 = (AutoPollRecyclerView) view.findViewById(R.id.recyclerview1);
        recyclerView2 = (AutoPollRecyclerView) view.findViewById(R.id.recyclerview2);
        recyclerView1.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapters are given the texts1 and texts2 lists themselves. getDanMu clears and
        // refills those same lists and then notifies the adapters, so the lists must never be
        // reassigned.
        autoPollAdapter1 = new AutoPollAdapter(getActivity(), texts1, null);
        recyclerView1.setAdapter(autoPollAdapter1);
        autoPollAdapter2 = new AutoPollAdapter(getActivity(), texts2, null);
        recyclerView2.setAdapter(autoPollAdapter2);

        priceTv = (TextView) view.findViewById(R.id.priceTv);
        xGallery = (XGallery) view.findViewById(R.id.xgallery);
        yhqLayout = (RelativeLayout) view.findViewById(R.id.yhqLayout);
        yhqIv = (ImageView) view.findViewById(R.id.yhqIv);
        yhqNum = (TextView) view.findViewById(R.id.yhqNum);

        chongchouLayout = (RelativeLayout) view.findViewById(R.id.chongchouLayout);
        chongchouIv = (ImageView) view.findViewById(R.id.chongchouIv);
        chongchouNum = (TextView) view.findViewById(R.id.chongchouNum);

        xrflLayout = view.findViewById(R.id.xrflLayout);
        iv = (LottieAnimationView) view.findViewById(R.id.iv);

        shiTv = (TextView) view.findViewById(R.id.shiTv);
        fenTv = (TextView) view.findViewById(R.id.fenTv);
        miaoTv = (TextView) view.findViewById(R.id.miaoTv);
        hmTv = (TextView) view.findViewById(R.id.hmTv);

        mh3 = (TextView) view.findViewById(R.id.mh3);
        mh2 = (TextView) view.findViewById(R.id.mh2);
        mh1 = (TextView) view.findViewById(R.id.mh1);


        // The countdown digits (hours, minutes, seconds, hundredths) and the three mh labels share
        // one display typeface.
        shiTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        fenTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        miaoTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        hmTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());

        mh3.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        mh2.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        mh1.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());

        utils = new GlideLoadUtils(getActivity());
        // Must run after the layout is inflated, because initBanner looks the banner up in view.
        initBanner();

        chongchouLayout.setOnClickListener(this);
        yhqLayout.setOnClickListener(this);
        view.findViewById(R.id.left).setOnClickListener(this);
        view.findViewById(R.id.right).setOnClickListener(this);

        wfjs.setOnClickListener(this);
        xrflLayout.setOnClickListener(this);
        musicIv.setOnClickListener(this);
        musicIv2.setOnClickListener(this);
        mhBtn.setOnClickListener(this);
        shiwanIv.setOnClickListener(this);
        openIv.setOnClickListener(this);

        xsBtn.setOnClickListener(this);
        qdBtn.setOnClickListener(this);
        view.findViewById(R.id.kefuBtn).setOnClickListener(this);
        view.findViewById(R.id.mfch).setOnClickListener(this);

        wxBtn.setOnClickListener(this);
        // The coupon count badge bobs up and down for as long as the view lives.
        floatAnim(yhqNum);
        // isSingle has to be set before any bullet data arrives, because getDanMu reads it to
        // split bullets into rows.
        setLayout();

    }

    /**
     * Asks the server whether the logged-in user has signed in today and swaps the sign-in button
     * image to match. Without a token it returns at once and leaves the image as it is. It is
     * called from getListData and when QianDaoActivity returns with request code 2201.
     */
    public void setQianDao() {
        if (TextUtils.isEmpty(Constants.oauthToken)) {
            return;
        }
        HttpSender sender = new HttpSender("/Qiandao/sign_search", "用户签到查询", new HashMap<>(), new MyOnHttpResListener() {
            @Override
            public void onComplete(String jsonDate, int status, String msg, String data) {
                // A non-200 status or an unparsable body gives null, and the current image is
                // kept.
                QianDaoSearch search = status == 200 ? GsonUtil.getInstance().json2Bean(data, QianDaoSearch.class) : null;
                if (search != null) {
                    // is_sign "0" (not signed today) shows qd2, any other value yq2.
                    qdBtn.setImageResource("0".equals(search.getIs_sign()) ? R.mipmap.qd2 : R.mipmap.yq2);
                }
            }

            @Override
            public void onError(String errorStr) {
            }
        }, false);
        sender.setContext(getActivity());
        sender.sendPost();
    }

    /**
     * Rebuilds the bubble layer. It inflates a fresh layout of twelve images and puts it in place
     * of qpLayout's content, then starts three bubbles now and three more after 2100, 4200 and
     * 6300 ms, each set looping through qipaoAnim. With no bubble covers it returns early and the
     * old layer stays. It is called from onResume and after getQiPao loads covers.
     */
    public void startQiPao() {
        if (qiPaoBeans == null || qiPaoBeans.size() == 0) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_qipao, null);
        this.iv1 = (ImageView) view.findViewById(R.id.iv1);
        iv2 = (ImageView) view.findViewById(R.id.iv2);
        iv3 = (ImageView) view.findViewById(R.id.iv3);
        iv4 = (ImageView) view.findViewById(R.id.iv4);
        iv5 = (ImageView) view.findViewById(R.id.iv5);
        iv6 = (ImageView) view.findViewById(R.id.iv6);
        iv7 = (ImageView) view.findViewById(R.id.iv7);
        iv8 = (ImageView) view.findViewById(R.id.iv8);
        iv9 = (ImageView) view.findViewById(R.id.iv9);

        iv10 = (ImageView) view.findViewById(R.id.iv10);
        iv11 = (ImageView) view.findViewById(R.id.iv11);
        iv12 = (ImageView) view.findViewById(R.id.iv12);
        AppUtils.showLog("气泡=" + iv1);
        // Old bubble views are dropped so their looping animations leave the screen with them.
        qpLayout.removeAllViews();
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        qpLayout.addView(view, rlp);
        // The runnables read the fields iv4 to iv12 when they run, not when they are made. A
        // pending launch from an earlier call would therefore start extra bubbles on the new
        // views, and removing them first prevents that.
        sets = new ArrayList<>();
        if (r1 != null) {
            handler.removeCallbacks(r1);
        }
        if (r2 != null) {
            handler.removeCallbacks(r2);
        }
        if (r3 != null) {
            handler.removeCallbacks(r3);
        }
        // The left bubble ends phase one at x -70 and then drifts to -460, the middle one rises
        // straight up, and the right one mirrors the left. All three rise 320 in phase one.
        sets.add(qipaoAnim(iv1, -70, -69, -460, -320));
        sets.add(qipaoAnim(iv2, 0, 0, 0, -320));
        sets.add(qipaoAnim(iv3, 70, 69, 460, -320));
        r1 = new Runnable() {
            public void run() {
                sets.add(qipaoAnim(iv4, -70, -69 + 0, -460, -320));
                sets.add(qipaoAnim(iv5, 0, 0, 0, -320));
                sets.add(qipaoAnim(iv6, 70, 69 - 0, 460, -320));
            }
        };
        // The staggered starts keep the four rows of three bubbles from rising together. Each
        // bubble's cycle is 500 ms of phase one plus 7900 ms of phase two.
        handler.postDelayed(r1, 2100);
        r2 = new Runnable() {
            public void run() {
                sets.add(qipaoAnim(iv7, -70, -69 + 0, -460, -320));
                sets.add(qipaoAnim(iv8, 0, 0, 0, -320));
                sets.add(qipaoAnim(iv9, 70, 69 - 0, 460, -320));
            }
        };
        handler.postDelayed(r2, 4200);
        r3 = new Runnable() {
            public void run() {
                sets.add(qipaoAnim(iv10, -70, -69 + 0, -460, -320));
                sets.add(qipaoAnim(iv11, 0, 0, 0, -320));
                sets.add(qipaoAnim(iv12, 70, 69 - 0, 460, -320));
            }
        };
        handler.postDelayed(r3, 6300);
    }


    /**
     * The twelve bubble images of the current layer. startQiPao reassigns them each time it
     * inflates a new layer.
     */
    private ImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9, iv10, iv11, iv12;
    /**
     * Collects the animation lists that qipaoAnim returns. Entries are only ever added, and a new
     * list is created on each startQiPao.
     */
    private List<List<AnimationSet>> sets;
    /**
     * The pending delayed launches for bubble rows two to four, kept so the next startQiPao can
     * cancel them.
     */
    Runnable r1;
    Runnable r2;
    Runnable r3;

    /**
     * @param v          动画控件
     * @param centerX1   第一段位移的结束x
     * @param centerX2   第二段位移的开始x
     * @param translateX 第二段位移的结束x
     * @param translateY 第一段移动y距离
     */
    private List<AnimationSet> qipaoAnim(final ImageView v, float centerX1, float centerX2, float translateX, float
            translateY) {
        // Builds a two-phase looping animation for one bubble. set1 (500 ms) scales it from 1.0 to
        // 1.6 about the view's top-left corner while moving it to (centerX1, translateY). When
        // set1 starts, the view loads the next cover and set2 is posted 400 ms later. set2 scales
        // from 1.58 to 2.6, moves from (centerX2, translateY - 1) to (translateX, -1500) over 7900
        // ms and fades out after a 2000 ms offset. When set2 ends, set1 starts again, so the
        // bubble loops until its view is removed or the handler is cleared.
        final List<AnimationSet> list = new ArrayList<>();
        ScaleAnimation s1 = new ScaleAnimation(1.0f, 1.6f, 1.0f, 1.6f);
        TranslateAnimation t1 = new TranslateAnimation(0, centerX1, 0, translateY);
        // Alpha 1 to 1 keeps the bubble fully opaque through phase one.
        AlphaAnimation a1 = new AlphaAnimation(1.0f, 1.0f);
        t1.setInterpolator(new AccelerateDecelerateInterpolator());
        final AnimationSet set1 = new AnimationSet(false);
        set1.addAnimation(s1);
        set1.addAnimation(t1);
        set1.addAnimation(a1);
        set1.setDuration(500);
        list.add(set1);

        // Starts at 1.58, just under the 1.6 phase one ended at, so the hand-over shows almost no
        // jump in size.
        ScaleAnimation s2 = new ScaleAnimation(1.58f, 2.6f, 1.58f, 2.6f);
        TranslateAnimation t2 = new TranslateAnimation(centerX2, translateX, translateY - 1, -1500);
        AlphaAnimation a2 = new AlphaAnimation(1.0f, 0.0f);
        a2.setInterpolator(new DecelerateInterpolator());
        a2.setDuration(2000);
        a2.setStartOffset(2000);
        t2.setInterpolator(new LinearInterpolator());
        final AnimationSet set2 = new AnimationSet(false);
        set2.addAnimation(s2);
        set2.addAnimation(t2);
        set2.addAnimation(a2);
        // The set-level duration of 7900 ms governs how long phase two runs before onAnimationEnd
        // restarts set1.
        set2.setDuration(2000 + 5900);
        list.add(set2);

        set1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // With no covers, set2 is never scheduled, so the bubble stops after this phase.
                if (qiPaoBeans.size() == 0) {
                    return;
                }
                v.setPadding(AppUtils.dp2px(1f), AppUtils.dp2px(1f), AppUtils.dp2px(1f), AppUtils.dp2px(1f));
                // qpIndex is shared by every bubble, so covers are handed out in turn. With 4
                // covers, successive bubble starts show covers 0, 1, 2, 3, 0 and so on.
                utils.loadCircularImage(qiPaoBeans.get(qpIndex % qiPaoBeans.size()).getCover(), v);
                qpIndex++;
                // set2 replaces set1 400 ms after set1 starts, 100 ms before set1 would finish, so
                // the rise runs on without a pause.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (v != null) {
                            v.startAnimation(set2);
                        }
                    }
                }, 500 - 100);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Only set1 is started here; set2 runs only through the delayed post above.
        v.startAnimation(set1);
        set2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (v != null) {
                    // Restarting set1 at the end of phase two is what makes the bubble loop
                    // forever.
                    v.startAnimation(set1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return list;
    }

    private AutoPollRecyclerView recyclerView1, recyclerView2;
    /**
     * The last bullet list received; getDanMu spreads it over texts1 and texts2.
     */
    ArrayList<BoxDanmuBean> danmuBeans;
    private ArrayList<BoxDanmuBean> texts1 = new ArrayList<>();
    private ArrayList<BoxDanmuBean> texts2 = new ArrayList<>();
    private View dmLayout;
    private AutoPollAdapter autoPollAdapter1, autoPollAdapter2;
    /**
     * True when the screen is under 700 dp tall. Then every bullet goes into row one and row two
     * stays hidden.
     */
    private boolean isSingle = false;
    /**
     * Created with the looper of the thread that builds the fragment. The bubble launches, the
     * phase-two starts and the delayed dialog dismissals all use it, and onDestroy clears
     * everything posted to it.
     */
    Handler handler = new Handler();
    /**
     * Covers for the selected box's bubbles. getQiPao replaces the whole list and never leaves it
     * null.
     */
    ArrayList<QiPaoBean> qiPaoBeans = new ArrayList<>();
    /**
     * The next cover to hand out. getQiPao and onResume reset it to 0, so a restarted layer begins
     * at the first cover.
     */
    int qpIndex = 0;

    /**
     * Reads the display metrics and converts the screen to dp to get a height-to-width ratio. Its
     * lasting effect is setting isSingle for screens under 700 dp tall; the ratio branches only
     * log. Example: 1080x2340 px at density 3 gives 360x780 dp and ratio 2.17, and isSingle stays
     * false.
     */
    private void setLayout() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;         // 屏幕宽度（像素）
        int height = dm.heightPixels;       // 屏幕高度（像素）
        float density = dm.density;         // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = dm.densityDpi;     // 屏幕密度dpi（120 / 160 / 240）
        // 屏幕宽度算法:屏幕宽度（像素）/屏幕密度
        int screenWidth = (int) (width / density);  // 屏幕宽度(dp)
        int screenHeight = (int) (height / density);// 屏幕高度(dp)
        double flag = screenHeight * 1.0 / screenWidth;
        AppUtils.showLog("宽度:" + width + " 高度:" + height + " 密度:" + density + " 密度DPI:" + densityDpi +
                "\r\n屏幕dp宽度：" + screenWidth + " 屏幕dp高度：" + screenHeight + "系数===" + flag);
        // Example: 720x1280 px at density 2 is 640 dp tall, so bullets use a single row.
        if (screenHeight < 700) {
            isSingle = true;
        }
        int botHeight;
        if (flag <= 1.7) {
            AppUtils.showLog("1111=高度");
        } else if (flag > 1.7 && flag <= 1.8) {
            AppUtils.showLog("2222=高度");
            botHeight = AppUtils.dp2px(10);

        } else if (flag > 1.8 && flag <= 1.95) {
            AppUtils.showLog("3333=高度");
            botHeight = AppUtils.dp2px(15);
        } else {
            AppUtils.showLog("444=高度");
            botHeight = AppUtils.dp2px(30);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chaiheji;
    }

    /**
     * The gallery's current virtual position. It is kept as a lap number times list.size() plus
     * index, so modulo list.size() gives the box. getListData resets it to list.size() * 1000 +
     * index.
     */
    public int recyclePosition;

    /**
     * The banner reports its page changes to this fragment's onPageSelected, which is where a
     * selection takes effect. Tapping a page opens the detail screen of the selected box.
     */
    private void initBanner() {
        banner = view.findViewById(R.id.banner);
        //自定义你的Holder，实现更多复杂的界面，不一定是图片翻页，其他任何控件翻页亦可。
        banner.setHolderCreator(new ImageHolderCreator());
        banner.setPageMargin(AppUtils.dp2px(0), AppUtils.dp2px(0));
        banner.setPageTransformer(true, new ScaleInTransformer());
        banner.setOuterPageChangeListener(this);
        banner.setOnPageClickListener(new OnPageItemClickListener() {
            @Override
            public void onPageItemClick() {
                Intent intent = new Intent(getActivity(), BoxDetailActivity.class);
                // index modulo list.size() maps index into the current list before its id is read.
                intent.putExtra("id", list.get(index % list.size()).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * A box id that should be selected on the next list load. use() sets it from a chosen coupon,
     * and getListData matches it against boxes of data type "2".
     */
    public String curMhid;

    /**
     * Refreshes all screen data. Box count, trial state, new-user video, enterprise WeChat and
     * sign-in state are requested separately and land independently. The box list is requested
     * with the current coupon id. On success the list is rebuilt, index is chosen and wrapped, and
     * recyclePosition is recomputed. A new gallery adapter is then set and both views are moved to
     * the selected box. Many flows call it after anything that may change prices or stock.
     */
    public void getListData() {
        getMhNum();
        getSWData();
        getXrVideo();
        getQyWxData();
        setQianDao();
        HashMap map = new HashMap<>();
        map.put("type", "2");
        // Sending the chosen coupon lets the response carry each box's coupon_amount, which
        // onPageSelected uses for the price after discount.
        map.put("user_coupon_id", user_coupon_id);
        HttpSender sender = new HttpSender("/manghe/hot_v2", "获取盲盒列表", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String jsonDate, int status, String msg, String data) {
                Log.d("jsonDate===", jsonDate);
                if (status == 200) {
                    temp = GsonUtil.getInstance().json2List(data, BoxListBean.class);
                    list.clear();
                    if (temp != null) {
                        // Provisional, since it uses the unfiltered size; it is replaced below
                        // once the list is built.
                        recyclePosition = temp.getData().size() * 1000 + index;
                        for (int i = 0; i < temp.getData().size(); i++) {
                            BoxBean boxBean = temp.getData().get(i);
                            // A box id remembered in curMhid (set when a coupon is applied or by
                            // the unopened-box reminder) wins over the current index.
                            if (boxBean.getId().equals(curMhid) && boxBean.getData_type().equals("2")) {
                                // Taken before the box is added, so it is exactly the position the
                                // box is about to get among the shown boxes.
                                index = list.size();
                            }
                            if (boxBean.getExternal() != null && !TextUtils.isEmpty(boxBean.getExternal().getMfch())) {
                                // Each box with a non-empty free-open url overwrites the shared
                                // value, so the last such box in the response wins.
                                Constants.mfchurl = boxBean.getExternal().getMfch();
                            }

                            // Only boxes with data type "2" are shown; positions count shown
                            // boxes only.
                            if (boxBean.getData_type().equals("2")) {
                                list.add(boxBean);
                                AppUtils.showLog("查询到==" + boxBean.getName() + "==" + boxBean.getId());
                            }
                        }

                        if (list.size() > 0) {
                            // Wraps an index that is out of range after the list changed. Example:
                            // index 7 with 5 boxes becomes 2, giving recyclePosition 5002. An
                            // empty list leaves both values as computed above.
                            index = index % list.size();
                            recyclePosition = list.size() * 1000 + index;
                        }
                        // A new adapter on each load, so the gallery always reflects the
                        // just-rebuilt list.
                        mhTypeAdapter = new SampleAdapter(getActivity(), list);
                        xGallery.setAdapter(mhTypeAdapter);
                        // Both the gallery's own select callback and the ViewPager listener below
                        // route into setChoice, so either kind of gallery change moves the banner.
                        xGallery.setOnGalleryPageSelectListener(new XGallery.OnGalleryPageSelectListener() {
                            @Override
                            public void onGalleryPageSelected(int position) {
                                setChoice(position);
                            }
                        });
                        if (listenedGallery != xGallery) {
                            listenedGallery = xGallery;
                            xGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    setChoice(position);
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                        }
                        // The gallery is positioned first, then the banner is given the new pages
                        // with index as its current page.
                        xGallery.setSelection(recyclePosition, true);
                        banner.setPages(list, index);
                    }

                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String errorStr) {
            }
        }, false);
        sender.setContext(getActivity());
        sender.sendPost();

    }

    /**
     * Keeps the banner in step with the gallery. It stores the gallery's virtual position and
     * shows banner page position modulo list.size(). Example: 5 boxes, position 5003, banner page
     * 3.
     */
    private void setChoice(int position) {
        recyclePosition = position;
        AppUtils.showLog("进度==" + position + "====" + position % list.size());
        banner.setCurrentPage(position % list.size());
    }

    /**
     * Fetches whether the trial is offered. At most one of the trial button and the open button is
     * made visible by this call, and the trial box id is stored for openBoxShiWan.
     */
    private void getSWData() {
        HashMap map = new HashMap<>();
        HttpSender sender = new HttpSender("/manghe/shiwanState", "拆盒机试玩按扭", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String jsonDate, int status, String msg, String data) {

                if (status == 200) {
                    ShiWanBean shiWanBean = GsonUtil.getInstance().json2List(data, ShiWanBean.class);
                    // is_play "1" swaps the open button for the trial button; any other value
                    // restores the open button.
                    if ("1".equals(shiWanBean.getIs_play())) {
                        shiwanIv.setVisibility(View.VISIBLE);
                        openIv.setVisibility(View.GONE);
                    } else {
                        shiwanIv.setVisibility(View.GONE);
                        openIv.setVisibility(View.VISIBLE);
                    }
                    swid = shiWanBean.getManghe_id();
                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String errorStr) {
            }
        }, false);
        sender.setContext(getActivity());
        sender.sendPost();

    }

    /**
     * The last enterprise WeChat response. wxBtn does nothing until this is set.
     */
    QywxBean qywxBean;

    /**
     * Shows the enterprise WeChat button only when is_show is "1"; INVISIBLE keeps its space in
     * the layout.
     */
    private void getQyWxData() {
        HashMap map = new HashMap<>();
        HttpSender sender = new HttpSender("/manghe/enterpriseWechat", "企业微信", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String jsonDate, int status, String msg, String data) {

                if (status == 200) {
                    qywxBean = GsonUtil.getInstance().json2Bean(data, QywxBean.class);
                    if ("1".equals(qywxBean.getIs_show())) {
                        wxBtn.setVisibility(View.VISIBLE);
                    } else {
                        wxBtn.setVisibility(View.INVISIBLE);
                    }
                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String errorStr) {
            }
        }, false);
        sender.setContext(getActivity());
        sender.sendPost();

    }


    /**
     * Loads the coupon list and shows it in the single reused dialog, passing this fragment so
     * coupon rows can call lingqu and use. Unlike the other loaders, it parses the whole response
     * text rather than the data part. An unparsable response shows the dialog with an empty list.
     */
    private void getYhqData() {
        HashMap map = new HashMap<>();
        HttpSender sender = new HttpSender("/coupon/new_list_v2", "获取优惠券", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String jsonDate, int status, String msg, String data) {

                if (status == 200) {
                    GetCouponResonpseBean resonpseBean = GsonUtil.getInstance().json2List(jsonDate, GetCouponResonpseBean.class);
                    if (resonpseBean != null) {
                        if (getYhqDialog == null) {
                            getYhqDialog = new GetYhqDialog(getActivity(), resonpseBean.getData(), ChaiHeJiFragment.this);
                            getYhqDialog.show();
                        } else {
                            getYhqDialog.setData(resonpseBean.getData());
                            if (!getYhqDialog.isShowing()) {
                                getYhqDialog.show();
                            }
                        }
                    } else {
                        if (getYhqDialog == null) {
                            getYhqDialog = new GetYhqDialog(getActivity(), new ArrayList<GetCouponBean>(), ChaiHeJiFragment.this);
                            getYhqDialog.show();
                        } else {
                            getYhqDialog.setData(new ArrayList<GetCouponBean>());
                            if (!getYhqDialog.isShowing()) {
                                getYhqDialog.show();
                            }
                        }
                    }

                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String errorStr) {
            }
        }, false);
        sender.setContext(getActivity());
        sender.sendPost();

    }

    /**
     * Loads the reroll cards on offer and opens a new ChongChouKaDialog with the cards and the
     * server's tips text. This fragment is the callback target. A null parse shows nothing.
     */
    private void getCCKData() {
        HashMap map = new HashMap<>();
        HttpSender sender = new HttpSender("/chongchouka/new_list", "重抽卡列表", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String jsonDate, int status, String msg, String data) {

                if (status == 200) {
                    CCKResonpseBean resonpseBean = GsonUtil.getInstance().json2List(data, CCKResonpseBean.class);
                    if (resonpseBean != null) {
                        ChongChouKaDialog chongChouKaDialog = new ChongChouKaDialog(getActivity(), resonpseBean.getData(), resonpseBean.getTips(), ChaiHeJiFragment.this);
                        chongChouKaDialog.show();

                    }

                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String errorStr) {
            }
        }, false);
        sender.setContext(getActivity());
        sender.sendPost();

    }

    MyCCKDialog myCCKDialog;

    /**
     * Loads the user's own reroll cards. When at least one exists, MyCCKDialog lists them;
     * otherwise CCKNullTipDialog is shown instead. The dialog is kept in myCCKDialog so useCCK can
     * close it.
     */
    private void getMyCCKData() {
        HashMap map = new HashMap<>();
        HttpSender sender = new HttpSender("/chongchouka/my", "我的重抽卡列表", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String jsonDate, int status, String msg, String data) {

                if (status == 200) {
                    MyCCKResonpseBean resonpseBean = GsonUtil.getInstance().json2List(data, MyCCKResonpseBean.class);
                    if (resonpseBean != null && resonpseBean.getData() != null && resonpseBean.getData().size() > 0) {
                        myCCKDialog = new MyCCKDialog(getActivity(), resonpseBean.getData(), null);
                        myCCKDialog.show();
                    } else {
                        CCKNullTipDialog chongChouKaDialog = new CCKNullTipDialog(getActivity());
                        chongChouKaDialog.show();
                    }

                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String errorStr) {
            }
        }, false);
        sender.setContext(getActivity());
        sender.sendPost();

    }

    /**
     * Loads the cover images for the given box and restarts the bubble layer with them from the
     * first cover. A null parse becomes an empty list, so startQiPao returns early and no new
     * layer is built.
     */
    private void getQiPao(String mhid) {
        HashMap map = new HashMap<>();
        map.put("manghe_id", mhid);
        HttpSender sender = new HttpSender("/manghe/mangheShopImage", "盲盒商品图片", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String jsonDate, int status, String msg, String data) {

                if (status == 200) {
                    qiPaoBeans.clear();
                    qiPaoBeans = GsonUtil.getInstance().json2List(data, new TypeToken<List<QiPaoBean>>() {
                    }.getType());
                    if (qiPaoBeans == null) {
                        qiPaoBeans = new ArrayList<>();
                    }
                    qpIndex = 0;
                    startQiPao();

                }

            }

            @Override
            public void onError(String errorStr) {
            }
        }, false);
        sender.setContext(getActivity());
        sender.sendPost();

    }

    /**
     * This fragment is shown and hidden rather than recreated. Coming back resumes music only if
     * the user left it on, restores the status bar style and reloads all data. Hiding stops the
     * music but leaves isPlay as it was.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppUtils.showLog(hidden + "==onHiddenChanged==89898");
        if (!hidden) {
            if (isPlay) {
                playBgm();

            }
            setStatusBar();
            getListData();
        } else {
            stopBgm();

        }

    }

    @Override
    public void onStop() {
        // Only the service and the animations stop here; isPlay is kept, so the music comes back
        // when the fragment is shown again.
        stopBgm();
        super.onStop();
    }

    /**
     * Also acts as a marker: stopBgm does nothing until playBgm has run at least once.
     */
    Intent startIntent;

    /**
     * Starts MyMusicService with operation 0 and plays both music indicator animations, with the
     * second one made visible.
     */
    public void playBgm() {
        isPlay = true;
        AppUtils.showLog("音乐=");
        startIntent = new Intent(getActivity(), MyMusicService.class);
        startIntent.putExtra("operation", 0);
        getActivity().startService(startIntent);
        musicIv2.setVisibility(View.VISIBLE);
        musicIv2.playAnimation();
        musicIv.playAnimation();
    }

    /**
     * Pauses the indicators, hides the second one and stops the service started by playBgm. Before
     * any playBgm it does nothing.
     */
    public void stopBgm() {
        if (startIntent != null) {
            musicIv2.pauseAnimation();
            musicIv.pauseAnimation();
            musicIv2.setVisibility(View.GONE);
            getActivity().stopService(startIntent);
        }

    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)//初始化，默认透明状态栏和黑色导航栏
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)//状态栏字体为亮色
                .init();
    }

    /**
     * Moves the view between -10 and +10 px on the y axis and back every 800 ms, repeating without
     * end.
     */
    private void floatAnim(View view) {
        ObjectAnimator f1 = ObjectAnimator.ofFloat(view, "translationY", -10, 10, -10);
        f1.setDuration(800);
        f1.setRepeatCount(ObjectAnimator.INFINITE);
        f1.start();
    }

    /**
     * Pulses the view from 1.0 down to 0.8 and back, 500 ms each way. Each set starts the other
     * when it ends, so the pulse keeps looping.
     */
    private void scaleAnim(View view) {
        List<Animator> bigAnimList = new ArrayList<>();
        final ObjectAnimator a1 = ObjectAnimator.ofFloat(view, "scaleX", 1, 0.8f);
        final ObjectAnimator a2 = ObjectAnimator.ofFloat(view, "scaleY", 1, 0.8f);
        a1.setDuration(500);
        a2.setDuration(500);
        bigAnimList.add(a1);
        bigAnimList.add(a2);
        final AnimatorSet btnSexAnimatorSet = new AnimatorSet();
        btnSexAnimatorSet.playTogether(bigAnimList);

        List<Animator> list = new ArrayList<>();
        final ObjectAnimator a3 = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1);
        final ObjectAnimator a4 = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1);
        a3.setDuration(500);
        a4.setDuration(500);
        list.add(a3);
        list.add(a4);
        final AnimatorSet btnSexAnimatorSet2 = new AnimatorSet();
        btnSexAnimatorSet2.playTogether(list);
        btnSexAnimatorSet.start();
        btnSexAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                btnSexAnimatorSet2.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        btnSexAnimatorSet2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                btnSexAnimatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }


    /**
     * Runs when the banner settles on page i. The page becomes the selected box, its bullets and
     * bubbles are requested, the price and tip are shown, and the gallery's virtual position is
     * moved to the matching lap, including across the wrap between last and first. The per-box
     * side buttons are then refreshed.
     */
    @Override
    public void onPageSelected(int i) {
        AppUtils.showLog("2进度====" + i + "===" + list.size());
        index = i;
        getDanMu(list.get(index).getId());
        getQiPao(list.get(index).getId());

        // With a positive coupon_amount, the price shown is price minus the amount, floored at
        // zero and given to two decimals. Example: price "39.9" with coupon "10" shows ¥29.90;
        // coupon "50" shows ¥0.00.
        if (!TextUtils.isEmpty(list.get(index).getCoupon_amount())) {
            Double yhMoney = Double.parseDouble(list.get(index).getCoupon_amount());
            if (yhMoney > 0) {
                yh.setVisibility(View.VISIBLE);
                yhTv.setText("已优惠" + list.get(index).getCoupon_amount() + "元");
                Double realMoney = Double.valueOf(Double.parseDouble(list.get(index).getPrice())) - yhMoney;
                if (realMoney.doubleValue() < 0) {
                    realMoney = 0.0;
                }
                priceTv.setText("¥" + String.format("%.2f", realMoney));

            } else {
                // A zero or negative coupon shows the raw price, and the box's own tip may take
                // the discount label's place.
                priceTv.setText("¥" + list.get(index).getPrice());
                yh.setVisibility(View.GONE);
                showTip(list.get(index));
            }

        } else {
            priceTv.setText("¥" + list.get(index).getPrice());
            yh.setVisibility(View.GONE);
            showTip(list.get(index));
        }
        AppUtils.showLog("hahh-222222====" + i + "===" + list.size());
        priceTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        // dvalue is the current lap. A normal change keeps the gallery in the same lap; a wrap
        // steps one position into the next or previous lap so the gallery keeps moving the same
        // way. Example with 5 boxes at 5004: the banner wraps to 0, 5004 % 5 == 4, so it goes to
        // 5005. From 5000 wrapping to 4 gives 4999.
        int dvalue = recyclePosition / list.size();
        AppUtils.showLog("hahh-3333====" + i + "===" + recyclePosition);
        if (i == 0 && recyclePosition % list.size() == list.size() - 1) {
            recyclePosition = recyclePosition + 1;
        } else if (i == list.size() - 1 && recyclePosition % list.size() == 0) {
            recyclePosition = recyclePosition - 1;
        } else {
            recyclePosition = dvalue * list.size() + i;
        }
        AppUtils.showLog("hahh-4444====" + i + "===" + recyclePosition);
        // Before the first list load there is no adapter, so the gallery is not moved.
        if (xGallery != null && mhTypeAdapter != null) {
            AppUtils.showLog("hahh-5555====" + i + "===" + recyclePosition);
            xGallery.setSelection(recyclePosition, true);
            AppUtils.showLog("hahh-6666====" + i + "===" + recyclePosition);
        }
        setUrlVisible();
    }

    /**
     * The tip line shows tips_new_name only when tips_new_status is "0" and the name is non-empty;
     * in every other case it is hidden.
     */
    private void showTip(BoxBean boxBean) {
        if ("0".equals(boxBean.getTips_new_status())) {
            AppUtils.showLog("aa==1111" + boxBean.getTips_new_status());
            if (!TextUtils.isEmpty(boxBean.getTips_new_name())) {
                AppUtils.showLog("aa==222" + boxBean.getTips_new_status());
                yh.setVisibility(View.VISIBLE);
                yhTv.setText(boxBean.getTips_new_name());
            } else {
                AppUtils.showLog("aa==333" + boxBean.getTips_new_status());
                yh.setVisibility(View.GONE);
            }
        } else {
            yh.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the selected box's extra buttons from its external config. The rules link needs a
     * non-empty url. The reroll card and coupon buttons each need their is_show flag to be "1",
     * load their image, and show a count badge unless the count is empty or "0". A box without
     * external config hides the rules link and both icons.
     */
    private void setUrlVisible() {
        if (list.get(index).getExternal() != null) {


            if (TextUtils.isEmpty(list.get(index).getExternal().getWfjs())) {
                wfjs.setVisibility(View.GONE);
            } else {
                wfjs.setVisibility(View.VISIBLE);
            }
            if ("1".equals(list.get(index).getExternal().getChongchouka_is_show())) {
                utils.loadImage(list.get(index).getExternal().getChongchouka_img(), chongchouIv, false);
                chongchouLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(list.get(index).getExternal().getChongchouka_user_count()) && !"0".equals(list.get(index).getExternal().getChongchouka_user_count())) {
                    chongchouNum.setVisibility(View.VISIBLE);
                    chongchouNum.setText("" + list.get(index).getExternal().getChongchouka_user_count());
                } else {
                    chongchouNum.setVisibility(View.GONE);
                }
            } else {
                chongchouLayout.setVisibility(View.GONE);
            }

            if ("1".equals(list.get(index).getExternal().getYouhuiquan_is_show())) {
                utils.loadImage(list.get(index).getExternal().getYouhuiquan_img(), yhqIv, false);
                yhqLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(list.get(index).getExternal().getYouhuiquan_count()) && !"0".equals(list.get(index).getExternal().getYouhuiquan_count())) {
                    yhqNum.setText("" + list.get(index).getExternal().getYouhuiquan_count());
                    yhqNum.setVisibility(View.VISIBLE);
                } else {
                    yhqNum.setVisibility(View.GONE);
                }
            } else {
                yhqLayout.setVisibility(View.GONE);
            }
        } else {
            wfjs.setVisibility(View.GONE);
            yhqIv.setVisibility(View.GONE);
            chongchouIv.setVisibility(View.GONE);
        }
    }

    /**
     * The last parsed box list response; list holds the filtered boxes taken from it.
     */
    private BoxListBean temp;

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * The coupon tied to the next list load, preview or confirm. use(), the preview response and
     * the coupon chooser's result set it; "-1" is sent when the chooser returns no id. A
     * successful confirm clears it, as does any open while isFirst is false.
     */
    public String user_coupon_id = "";

    /**
     * While false, each trial or paid open starts without a previously chosen coupon.
     */
    public boolean isFirst = false;
    private RelativeLayout vpLayout;

    /**
     * The click dispatcher for the screen's buttons (the arrows are handled in onClick). Each
     * branch guards what it reads: an empty box list, missing external config, a missing login or
     * missing WeChat data make it return early.
     */
    @Override
    public void onNoDoubleClick(View v) {
        if (v.getId() == R.id.shiwanIv) {
            type = 0;
            if (!isFirst) {
                user_coupon_id = "";
            }
            // The trial box id comes from the shiwanState response.
            openBoxShiWan(swid);
        } else if (v.getId() == R.id.openIv) {
            if (list.size() == 0) {
                return;
            }
            type = 1;
            if (!isFirst) {
                user_coupon_id = "";
            }
            // Box types "1" and "2" go straight to the order preview with no chance chosen, which
            // the preview sends as "1". Other types first fetch the chance options so the user can
            // pick one in ChoiceBoxDialog.
            if ("1".equals(list.get(index).getType()) || "2".equals(list.get(index).getType())) {
                chance_id = "";
                getOrderPreview(user_coupon_id, list.get(index).getId(), chance_id);
            } else {
                getOpenBoxPreview(list.get(index).getId());
            }

        } else if (v.getId() == R.id.wxBtn) {
            // The enterprise WeChat page is opened only if the WeChat app is installed.
            if (!iwxapi.isWXAppInstalled()) {
                AppUtils.showToast("您还没有安装微信哦");
                return;
            }
            if (qywxBean == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", qywxBean.getUrl());
            intent.putExtra("title", "企业微信");
            startActivity(intent);
        } else if (v.getId() == R.id.xsBtn) {
            // Storage permissions are requested before the video dialog. Music stops for the video
            // and restarts when the dialog is dismissed, whatever its result.
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            stopBgm();
                            NewsVideoDialog newsVideoDialog = new NewsVideoDialog(getActivity(), videoBean, new NewsVideoDialog.DissmissIF() {
                                @Override
                                public void dissmiss(int suc) {
                                    playBgm();
                                }
                            });
                            newsVideoDialog.show();
                        }
                    });
        } else if (v.getId() == R.id.mfch) {
            if (list.size() == 0 || list.get(index).getExternal() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("title", "免费拆盒");
            intent.putExtra("url", list.get(index).getExternal().getMfch());
            startActivity(intent);
        } else if (v.getId() == R.id.wfjs) {
            if (list.size() == 0 || list.get(index).getExternal() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("title", "玩法介绍");
            intent.putExtra("url", list.get(index).getExternal().getWfjs());
            startActivity(intent);
        } else if (v.getId() == R.id.mhBtn) {
            Intent intent = new Intent(getActivity(), MyBoxActivity.class);
            // Request code 2184 is shared with the open-result screen, so both go through the same
            // branch in onActivityResult.
            startActivityForResult(intent, 2184);
        } else if (v.getId() == R.id.yhqLayout) {
            getYhqData();
        } else if (v.getId() == R.id.chongchouLayout) {
            getCCKData();
        } else if (v.getId() == R.id.kefuBtn) {
            Intent intent = new Intent(getActivity(), QuestionActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (v.getId() == R.id.qdBtn) {
            // Signing in needs a login; without a token, the one-key login screen opens instead.
            if (TextUtils.isEmpty(Constants.oauthToken)) {
                startActivity(new Intent(getActivity(), OnekeyLoginActivity.class));
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("name", "拆盒机-签到按钮");
            MobclickAgent.onEventObject(getActivity(), "qiandao_chj", map);
            // Request code 2201 makes onActivityResult refresh the sign-in button image.
            startActivityForResult(new Intent(getActivity(), QianDaoActivity.class), 2201);

        } else if (v.getId() == R.id.xrflLayout) {
            // The dialog receives the milliseconds still left on the running countdown. When it
            // closes, close() passes the time back so the countdown resumes from there.
            newDkBean.setCount_down_second("" + curtime);
            MangHeDkDialog dkDialog = new MangHeDkDialog(getActivity(), newDkBean, ChaiHeJiFragment.this);
            dkDialog.show();
        } else if (v.getId() == R.id.musicIv || v.getId() == R.id.musicIv2) {
            // Toggles music. Pausing leaves the second indicator visible and paused; resuming goes
            // through playBgm, which sets isPlay back to true.
            if (isPlay) {
                isPlay = false;
                musicIv2.setVisibility(View.VISIBLE);
                musicIv2.pauseAnimation();
                musicIv.pauseAnimation();
                stopBgm();
            } else {

                musicIv2.playAnimation();
                musicIv.playAnimation();
                musicIv2.setVisibility(View.GONE);
                playBgm();
            }
        }
    }

    /**
     * The chance options from the box preview. showBoxChoiceDialog reads the chosen one by
     * position.
     */
    ArrayList<BoxPreviewBean> previewBeans;

    /**
     * Fetches the chance options for a box, then shows the choice dialog. Nothing is sent when
     * index is not inside the list.
     */
    private void getOpenBoxPreview(String mangheid) {
        HashMap map = new HashMap<>();
        if (list != null && list.size() > index) {
            map.put("manghe_id", mangheid);

            HttpSender sender = new HttpSender("/manghe/boxPreview", "开盒预览", map, new MyOnHttpResListener() {
                @Override
                public void onComplete(String jsonDate, int status, String msg, String data) {

                    if (status == 200) {
                        previewBeans = GsonUtil.getInstance().json2List(data, new TypeToken<List<BoxPreviewBean>>() {
                        }.getType());

                        showBoxChoiceDialog(mangheid);
                    } else {
                        AppUtils.showToast(msg);
                    }
                }

                @Override
                public void onError(String errorStr) {
                }
            }, false);
            sender.setContext(getActivity());
            sender.sendPost();
        }

    }

    private String chance_id = "";

    /**
     * Shows the selected box's name and image with its chance options. Picking one stores its
     * chance_id and requests the order preview with the current coupon.
     */
    private void showBoxChoiceDialog(String mangheid) {
        if (list != null && list.get(index) != null) {
            String img = list.get(index).getImg();
            String name = list.get(index).getName();
            ChoiceBoxDialog dialog = new ChoiceBoxDialog(getActivity(), name, img, previewBeans, new ChoiceBoxDialog.ChoiceIF() {
                @Override
                public void choice(int position) {
                    chance_id = previewBeans.get(position).getChance_id();
                    getOrderPreview(user_coupon_id, mangheid, chance_id);
                }
            });
            dialog.show();
        }

    }

    /**
     * Asks the server to price an order for a box, coupon and chance, sending "1" for an empty
     * chance. The coupon the server applied replaces user_coupon_id; with none, the requested id
     * is kept. If the pay dialog is already open, as after choosing a coupon, its coupon line and
     * price are updated in place. Otherwise a new pay dialog opens.
     */
    private void getOrderPreview(String couponId, String mangheid, String chanceId) {
        HashMap map = new HashMap<>();
        map.put("manghe_id", mangheid);
        map.put("user_coupon_id", couponId);
        map.put("chance_id", TextUtils.isEmpty(chanceId) ? "1" : chanceId);
        HttpSender sender = new HttpSender("/Order/preview", "盲盒下单预览", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String jsonDate, int status, String msg, String data) {

                if (status == 200) {

                    BoxOrderPreviewBean boxOrderPreviewBean = GsonUtil.getInstance().json2Bean(data, BoxOrderPreviewBean.class);
                    if (boxOrderPreviewBean.getCoupon_info() != null) {
                        user_coupon_id = boxOrderPreviewBean.getCoupon_info().getCoupon_id();
                    } else {
                        user_coupon_id = couponId;
                    }
                    if (payDialog != null && payDialog.isShowing()) {
                        // With no coupon applied, the line reads "不使用优惠券" instead of a negative
                        // amount.
                        payDialog.setYhq(boxOrderPreviewBean.getCoupon_info() != null ? "-¥" + boxOrderPreviewBean.getCoupon_info().getAmount() : "不使用优惠券");
                        payDialog.setMoney(boxOrderPreviewBean.getPay_price(), boxOrderPreviewBean.getPower());
                    } else {
                        showPayDialog(boxOrderPreviewBean, mangheid);
                    }


                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String errorStr) {
            }
        }, false);
        sender.setContext(getActivity());
        sender.sendPost();
    }

    /**
     * The open pay dialog. getOrderPreview checks it to update prices in place instead of opening
     * a second dialog.
     */
    ConfirmPayDialog payDialog;

    /**
     * toPay confirms the order using the preview captured when the dialog was made. toYhq opens
     * the coupon chooser for this box with request code 2, whose result re-runs the preview.
     */
    private void showPayDialog(BoxOrderPreviewBean boxOrderPreviewBean, String mangheid) {
        payDialog = new ConfirmPayDialog(getActivity(), boxOrderPreviewBean, new ConfirmPayDialog.OperationIf() {
            @Override
            public void toPay() {
                getPayMethod(boxOrderPreviewBean, mangheid);
            }

            @Override
            public void toYhq() {
                Intent intent = new Intent(getActivity(), ChoiceYhqActivity.class);
                intent.putExtra("id", mangheid);
                startActivityForResult(intent, 2);
            }
        });
        payDialog.show();
    }

    private OrderConfirmBean orderConfirmBean;

    /**
     * Confirms the order with scene "1", the stored chance (or "1") and the coupon only when one
     * is set. A pay price of zero or less, or an empty one, opens the box right away without
     * payment. Otherwise PayActivity opens with request code 1.
     */
    private void getPayMethod(BoxOrderPreviewBean bean, String mangheid) {
        HashMap map = new HashMap<>();
        map.put("manghe_id", mangheid);
        map.put("chance_id", TextUtils.isEmpty(chance_id) ? "1" : chance_id);
        map.put("scene", "1");
        if (!TextUtils.isEmpty(user_coupon_id)) {
            map.put("user_coupon_id", user_coupon_id);
        }
        HttpSender sender = new HttpSender("/Order/confirm", "确认下单", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String jsonDate, int status, String msg, String data) {

                if (status == 200) {
                    // The confirmed order spends the coupon, so the next preview does not send
                    // it again.
                    user_coupon_id = "";
                    orderConfirmBean = GsonUtil.getInstance().json2Bean(data, OrderConfirmBean.class);
                    // An empty pay_price stays 0 and counts as free.
                    double pay_price = 0;
                    if (!TextUtils.isEmpty(orderConfirmBean.getPay_price())) {
                        pay_price = Double.parseDouble(orderConfirmBean.getPay_price());
                    }
                    AppUtils.showLog(pay_price + "====pay_price");
                    if (pay_price <= 0) {
                        openBox(orderConfirmBean.getOrder_no(), null, false);
                    } else {
                        Intent intent = new Intent(getActivity(), PayActivity.class);
                        intent.putExtra("orderConfirmBean", orderConfirmBean);
                        startActivityForResult(intent, 1);
                    }

                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String errorStr) {
            }
        }, false);
        sender.setContext(getActivity());
        sender.sendPost();

    }

    private int type;

    /**
     * Shows the new-user video button only when is_show is "1" and keeps the bean for the video
     * dialog.
     */
    private void getXrVideo() {
        HashMap map = new HashMap<>();
        HttpSender sender = new HttpSender("/banner/new_person", "新人引导", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String jsonDate, int status, String msg, String data) {

                if (status == 200) {
                    videoBean = GsonUtil.getInstance().json2Bean(data, VideoBean.class);
                    if ("1".equals(videoBean.getIs_show())) {
                        xsBtn.setVisibility(View.VISIBLE);
                    } else {
                        xsBtn.setVisibility(View.GONE);
                    }
                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String errorStr) {
            }
        }, false);
        sender.setContext(getActivity());
        sender.sendPost();

    }


    /**
     * Loads the cover, gallery and side button images; initView creates it before the banner is
     * built.
     */
    private GlideLoadUtils utils;

    /**
     * The animation dialog of the current paid open, kept in a field so the delayed dismiss can
     * reach it.
     */
    OpenBoxAnimDialog dialog;

    /**
     * Plays a paid open for an order. The list is reloaded first, then OpenPreDialog shows. When
     * it asks to open, a sound plays and OpenBoxAnimDialog runs; when the animation finishes, the
     * prizes for the order are fetched. A non-empty result opens OpenBoxActivity with request code
     * 2184, carrying the selected box's type as read at response time.
     */
    public void openBox(String orderno, String payMethod, boolean isSecondBuy) {
        getListData();
        openPreDialog = new OpenPreDialog(getActivity(), payMethod, orderno, new OpenPreDialog.OpenDialogIF() {
            @Override
            public void openDialog() {
                PlayingAssetsUtil playingAssetsUtil = new PlayingAssetsUtil();
                playingAssetsUtil.playMusic(getActivity(), "ok_music.mp3");
                dialog = new OpenBoxAnimDialog(getActivity(), new OpenBoxAnimDialog.FinishIF() {
                    @Override
                    public void finish() {
                        HashMap map = new HashMap<>();
                        map.put("order_no", orderno);
                        HttpSender sender = new HttpSender("/order/openbox", "开盒中奖列表", map, new MyOnHttpResListener() {
                            @Override
                            public void onComplete(String jsonDate, int status, String msg, String data) {
                                if (status == 200) {
                                    BoxOpenResultBean boxOpenResultBeans = GsonUtil.getInstance().json2Bean(data, BoxOpenResultBean.class);
                                    if (boxOpenResultBeans != null && boxOpenResultBeans.getData().size() > 0) {
                                        String boxType = list.get(index).getType();
                                        Intent intent = new Intent(getActivity(), OpenBoxActivity.class);
                                        intent.putExtra("bean", boxOpenResultBeans);
                                        intent.putExtra("orderNo", orderno);
                                        intent.putExtra("boxType", boxType);
                                        intent.putExtra("isSecondBuy", isSecondBuy);
                                        startActivityForResult(intent, 2184);
                                    }
                                } else {
                                    AppUtils.showToast(msg);
                                }
                                // Both dialogs are dismissed one second after any response,
                                // whether or not prizes came back; on a network error they close
                                // at once.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (openPreDialog != null) {
                                            openPreDialog.dismiss();
                                        }
                                        dialog.dismiss();
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onError(String errorStr) {
                                if (openPreDialog != null) {
                                    openPreDialog.dismiss();
                                }
                                dialog.dismiss();
                            }
                        }, false);
                        sender.setContext(getActivity());
                        sender.sendPost();
                    }
                });
                dialog.show();
                ImmersionBar.with(getActivity(), dialog).statusBarDarkFont(false).keyboardEnable(true).init();
            }
        });
        openPreDialog.show();
        // Gives the dialog's window the same light status bar text as the screen.
        ImmersionBar.with(getActivity(), openPreDialog).statusBarDarkFont(false).keyboardEnable(true).init();


    }

    OpenPreDialog openPreDialog;

    /**
     * Plays the trial open. After the animation, tryYourLuck is asked with the trial box id, or
     * "0" when the list is empty. The first prize opens OpenBoxActivity with an empty order
     * number, box type "-1" and isSecondBuy false, under the same request code 2184 as a paid
     * open.
     */
    private void openBoxShiWan(String mangheid) {
        OpenBoxAnimDialog dialog = new OpenBoxAnimDialog(getActivity(), new OpenBoxAnimDialog.FinishIF() {
            @Override
            public void finish() {
                HashMap map = new HashMap<>();
                map.put("manghe_id", list.size() > 0 ? mangheid : "0");
                HttpSender sender = new HttpSender("/order/tryYourLuck", "试玩开奖", map, new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String jsonDate, int status, String msg, String data) {
                        if (status == 200) {
                            ArrayList<BoxOpenResultBean> boxOpenResultBeans = GsonUtil.getInstance().json2List(data, new TypeToken<List<BoxOpenResultBean>>() {
                            }.getType());
                            if (boxOpenResultBeans != null && boxOpenResultBeans.size() > 0) {
                                getListData();
                                Intent intent = new Intent(getActivity(), OpenBoxActivity.class);
                                intent.putExtra("bean", boxOpenResultBeans.get(0));
                                intent.putExtra("orderNo", "");
                                intent.putExtra("boxType", "-1");
                                intent.putExtra("isSecondBuy", false);
                                startActivityForResult(intent, 2184);
                            }
                        } else {
                            AppUtils.showToast(msg);
                        }
                    }

                    @Override
                    public void onError(String errorStr) {
                    }
                }, false);
                sender.setContext(getActivity());
                sender.sendPost();
            }
        });
        dialog.show();
        ImmersionBar.with(getActivity(), dialog).statusBarDarkFont(false).keyboardEnable(true).init();
    }

    /**
     * Routes each returning screen by request code. Code 1 opens the paid box. Code 2 re-runs the
     * preview with the chosen coupon. 2184 (results or my boxes) branches on the result code: buy
     * again, recycle, open another box, or only claim a reroll card, and then reloads the list.
     * 2200 and 1638 reload the list, and 2201 refreshes the sign-in button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Payment finished: open the box for the order that was paid.
        if (requestCode == 1 && resultCode == 1) {
            String payMethod = data.getStringExtra("payMethod");
            openBox(data.getStringExtra("orderno"), payMethod, false);
        } else if (requestCode == 2 && resultCode == 1) {
            String yhqid = data.getStringExtra("yhqid");
            // An empty coupon id is sent as "-1". The pay dialog is still open, so the preview
            // updates it in place.
            getOrderPreview(TextUtils.isEmpty(yhqid) ? "-1" : yhqid, list.get(index).getId(), chance_id);
        } else if (requestCode == 2184) {
            // A reroll card id other than "0" is claimed first, and lingquCCK resumes the
            // buy-again flow through judgeAfter once that finishes. Otherwise the preview runs at
            // once.
            if (resultCode == 1) {
                String chongchoukaid = data.getStringExtra("chongchouka_id");
                if (!"0".equals(chongchoukaid)) {
                    lingquCCK(data, chongchoukaid, resultCode);
                } else {
                    chance_id = data.getStringExtra("chance_id");
                    String mangheid1 = data.getStringExtra("manghe_id");
                    if (TextUtils.isEmpty(mangheid1)) {
                        mangheid1 = list.get(index).getId();
                    } else {
                        // When a box id is returned, index moves to the last box with that id; if
                        // none matches, index stays, but the preview still uses the returned id.
                        for (int i = 0; i < list.size(); i++) {
                            AppUtils.showLog("a试玩==" + mangheid1 + "===" + list.get(i).getId() + "==" + list.get(i).getName());
                            if (list.get(i).getId().equals(mangheid1)) {
                                index = i;
                            }

                        }
                    }
                    getOrderPreview(user_coupon_id, mangheid1, chance_id);
                }

            } else if (resultCode == 2) {
                String chongchoukaid = data.getStringExtra("chongchouka_id");
                if (!"0".equals(chongchoukaid)) {
                    lingquCCK(data, chongchoukaid, resultCode);
                } else {
                    showHuiShouSucDialog(data);

                }
            } else if (resultCode == 3) {
                String mangheid = data.getStringExtra("manghe_id2");
                if (TextUtils.isEmpty(mangheid)) {
                    mangheid = list.get(index).getId();
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        AppUtils.showLog("a试玩==" + mangheid + "===" + list.get(i).getId() + "==" + list.get(i).getName());
                        if (list.get(i).getId().equals(mangheid)) {
                            index = i;
                        }

                    }
                }
                AppUtils.showLog("试玩==" + mangheid + "===" + index);
                getOpenBoxPreview(mangheid);
            } else if (resultCode == 4) {
                String chongchoukaid = data.getStringExtra("chongchouka_id");
                if (!"0".equals(chongchoukaid)) {
                    lingquCCK(data, chongchoukaid, resultCode);
                }
            }

            // Runs at once for every 2184 result, while any card claim or preview above is still
            // in flight.
            getListData();


        } else if (requestCode == 2200 || requestCode == 1638) {
            getListData();
        } else if (requestCode == 2201) {
            setQianDao();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // Clears every pending bubble launch, phase-two start and delayed dialog dismissal, so
        // none of them runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Loads the customer service entries. A single entry opens its link directly in the web view;
     * several entries are listed in KeFuDialog; an empty list does nothing.
     */
    private void getKeFuData() {
        HashMap map = new HashMap<>();
        HttpSender sender = new HttpSender("/Personal/customer", "客服信息", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String jsonDate, int status, String msg, String data) {

                if (status == 200) {
                    ArrayList<KeFuBean> list = GsonUtil.getInstance().json2List(data, new TypeToken<List<KeFuBean>>() {
                    }.getType());

                    if (list.size() > 0) {
                        if (list.size() > 1) {
                            KeFuDialog keFuDialog = new KeFuDialog(getActivity(), list);
                            keFuDialog.show();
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
            public void onError(String errorStr) {
            }
        }, false);
        sender.setContext(getActivity());
        sender.sendPost();

    }

    /**
     * Selects the box with the given id if it is in the current list (the last match wins), then
     * reloads. The reload wraps index again and may prefer curMhid.
     */
    public void setIndex(String id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(id)) {
                index = i;
            }
        }
        getListData();
    }

    @Override
    public void lingqu(GetCouponBean bean) {
        HashMap map = new HashMap<>();
        map.put("coupon_id", bean.getId());
        map.put("marketing_id", bean.getMarketing_id());
        HttpSender sender = new HttpSender("/coupon/receive", "领取优惠券", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String jsonDate, int status, String msg, String data) {
                AppUtils.showToast(msg);
                if (status == 200) {
                    getListData();
                    getYhqData();
                }
            }

            @Override
            public void onError(String errorStr) {

                Constants.isShowYhq = true;
            }
        }, false);
        sender.setContext(getActivity());
        sender.sendPost();
    }

    @Override
    public void use(GetCouponBean bean) {
        user_coupon_id = bean.getUser_coupon_id();
        curMhid = bean.getManghe_id();
        if (getYhqDialog != null && getYhqDialog.isShowing()) {
            getYhqDialog.dismiss();
        }
        getListData();

    }

    @Override
    public void useCCK(CCKBean bean) {

        if (myCCKDialog != null && myCCKDialog.isShowing()) {
            myCCKDialog.dismiss();
        }

        Intent intent = new Intent(getActivity(), BoxDetailActivity.class);
        intent.putExtra("id", bean.getManghe_id());
        startActivityForResult(intent, 2200);
    }

    @Override
    public void lingquCCKSuc() {
        getListData();
    }

    /**
     * Claims a reroll card returned by the result screen. On success the list reloads and a
     * success dialog shows, and judgeAfter continues the interrupted flow once that dialog is
     * dismissed. On a server failure or network error judgeAfter runs at once, so the flow goes on
     * whatever the claim outcome.
     */
    public void lingquCCK(Intent intent, String id, int resultCode) {
        HashMap map = new HashMap<>();
        map.put("chongchouka_id", id);
        HttpSender sender = new HttpSender("/chongchouka/receive_v2", "领取重抽卡", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String jsonDate, int status, String msg, String data) {

                if (status == 200) {
                    lingquCCKSuc();
                    CCKSucBean bean = GsonUtil.getInstance().json2Bean(data, CCKSucBean.class);
                    new CCKSucDialog(getActivity(), bean, new CCKSucDialog.DissmissIF() {
                        @Override
                        public void afterDissmiss() {
                            judgeAfter(resultCode, intent);
                        }
                    }).show();
                } else {
                    judgeAfter(resultCode, intent);
                }


            }

            @Override
            public void onError(String errorStr) {
                judgeAfter(resultCode, intent);
                Constants.isShowYhq = true;
            }
        }, false);
        sender.setContext(getActivity());
        sender.sendPost();
    }

    /**
     * Picks up after a card claim. Result code 2 shows the recycle dialog. Result code 1 repeats
     * the buy-again step: it takes the returned chance and box, moves index to that box and
     * requests the order preview. Other codes end here.
     */
    public void judgeAfter(int resultCode, Intent intent) {
        if (resultCode == 2) {

            showHuiShouSucDialog(intent);

        } else if (resultCode == 1) {
            chance_id = intent.getStringExtra("chance_id");
            String mangheid1 = intent.getStringExtra("manghe_id");
            if (TextUtils.isEmpty(mangheid1)) {
                mangheid1 = list.get(index).getId();
            } else {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId().equals(mangheid1)) {
                        index = i;
                    }

                }
            }
            getOrderPreview(user_coupon_id, mangheid1, chance_id);
        }
    }

    /**
     * Shows the recycle success dialog with the amount recycled and the user's balance from the
     * result, passing the fixed value "2". Closing it does nothing further.
     */
    public void showHuiShouSucDialog(Intent data) {
        data.getBooleanExtra("isZero", false);
        String money = data.getStringExtra("money");
        String myMoney = data.getStringExtra("myMoney");
        HuiShouSucDialog dialog = new HuiShouSucDialog(getActivity(), money, "2", myMoney, new HuiShouSucDialog.OperateIF() {

            @Override
            public void close() {

            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        // A login that happened while away triggers one reload, and the static flag is cleared so
        // it fires only once.
        if (LoginActivity.isNewLogin) {
            getListData();
            LoginActivity.isNewLogin = false;
        }
        qpIndex = 0;
        // Bubbles restart from the first cover on every resume.
        startQiPao();
        super.onResume();
    }

    /**
     * Shows the count of boxes owned on a badge, and only when it is greater than zero; an empty
     * or unparsable response hides the badge.
     */
    private void getMhNum() {
        HashMap map = new HashMap<>();
        HttpSender sender = new HttpSender("/manghe/blindBoxCount", "盲盒库总数", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String jsonDate, int status, String msg, String data) {
                if (status == 200) {
                    BoxNumBean resonpseBean = GsonUtil.getInstance().json2Bean(data, BoxNumBean.class);
                    if (resonpseBean != null && !TextUtils.isEmpty(resonpseBean.getBlind_box_count())) {
                        if (Integer.parseInt(resonpseBean.getBlind_box_count()) > 0) {
                            mgNumTv.setVisibility(View.VISIBLE);
                            mgNumTv.setText(resonpseBean.getBlind_box_count());
                        } else {
                            mgNumTv.setVisibility(View.GONE);
                        }

                    } else {
                        mgNumTv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String errorStr) {
            }
        }, false);
        sender.setContext(getActivity());
        sender.sendPost();
    }

    /**
     * The new-user offer countdown; a new one replaces any old one, and onDestroy cancels it.
     */
    CountDownTimer timer;

    public void hideXrfl() {
        xrflLayout.setVisibility(View.GONE);
    }

    /**
     * Stores the offer and its remaining milliseconds, and shows the offer only while time is
     * left. It plays the offer's Lottie animation from its url on repeat and restarts the
     * countdown, ticking every 100 ms, which keeps curtime current and shows hours, minutes,
     * seconds and hundredths. With curTime at zero or less the values are stored but nothing is
     * shown.
     */
    public void showXrfl(MangHeDkBean xrBean, long curTime) {
        newDkBean = xrBean;
        this.curtime = curTime;
        if (curTime <= 0) {
            return;
        }
        xrflLayout.setVisibility(View.VISIBLE);
        iv.setAnimationFromUrl(xrBean.getJson_path());
        iv.setRepeatCount(Integer.MAX_VALUE);
        iv.playAnimation();
        if (timer != null) {
            timer.cancel();
        }
        long endTime = curTime;
        timer = new CountDownTimer(endTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                curtime = millisUntilFinished;
                // Example: 3,725,430 ms left gives hm = 372543 % 100 = 43, 3725 seconds, then 62
                // minutes and 5 s, then 1 hour and 2 minutes, shown as 01:02:05:43.
                long hm = (millisUntilFinished / 10) % 100;
                long second = (millisUntilFinished / 1000);
                long h = 0;
                long f = 0;
                long s = second;
                // Under 60 s, minutes and hours stay 0. Hours are never wrapped, so they can pass
                // two digits.
                if (s >= 60) {
                    f = second / 60;
                    s = second % 60;
                    if (f >= 60) {
                        h = f / 60;
                        f = f % 60;
                    }
                }
                shiTv.setText(String.format("%02d", h));
                fenTv.setText(String.format("%02d", f));
                miaoTv.setText(String.format("%02d", s));
                hmTv.setText(String.format("%02d", hm));

            }

            @Override
            public void onFinish() {
                // The offer disappears when the time runs out.
                xrflLayout.setVisibility(View.GONE);
            }
        };
        timer.start();
    }

    @Override
    public String getPageName() {
        return "拆盒机";
    }

    @Override
    public void lingqu(MangHeDkBean bean) {
        HashMap map = new HashMap<>();
        map.put("coupon_id", bean.getId());
        HttpSender sender = new HttpSender("/coupon/receive", "领取优惠券", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String jsonDate, int status, String msg, String data) {
                AppUtils.showToast(msg);
                if (status == 200) {
                    LingQuBean boxBean = GsonUtil.getInstance().json2Bean(data, LingQuBean.class);
                    Intent intent = new Intent(getActivity(), BoxDetailActivity.class);
                    intent.putExtra("id", boxBean.getManghe_id());
                    startActivity(intent);
                }
            }

            @Override
            public void onError(String errorStr) {

            }
        }, false);
        sender.setContext(getActivity());
        sender.sendPost();
    }

    @Override
    public void close(MangHeDkBean bean, long countDownSecond) {

        showXrfl(bean, countDownSecond);

    }

    /**
     * Loads bullet comments for a box and refills both rows in place. The adapters are notified
     * and both rows restart scrolling. A non-200 response leaves the current rows unchanged.
     */
    private void getDanMu(String mhid) {
        HashMap map = new HashMap<>();
        map.put("manghe_id", mhid);
        HttpSender sender = new HttpSender("/manghe/bulletChat", "盲盒弹幕", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String jsonDate, int status, String msg, String data) {
                if (status == 200) {
                    danmuBeans = GsonUtil.getInstance().json2List(data, new TypeToken<List<BoxDanmuBean>>() {
                    }.getType());
                    texts1.clear();
                    texts2.clear();
                    // A short screen (isSingle) uses row 1 only; otherwise even indices go to
                    // row 1 and odd ones to row 2.
                    for (int i = 0; danmuBeans != null && i < danmuBeans.size(); i++) {
                        (isSingle || i % 2 == 0 ? texts1 : texts2).add(danmuBeans.get(i));
                    }
                    // No bullets hides both rows; an empty row 2 is hidden.
                    dmLayout.setVisibility(texts1.isEmpty() ? View.GONE : View.VISIBLE);
                    recyclerView2.setVisibility(texts2.isEmpty() ? View.GONE : View.VISIBLE);
                    autoPollAdapter1.notifyDataSetChanged();
                    autoPollAdapter2.notifyDataSetChanged();
                    recyclerView1.start();
                    recyclerView2.start();
                }
            }

            @Override
            public void onError(String errorStr) {
            }
        }, false);
        sender.setContext(getActivity());
        sender.sendPost();
    }

    /**
     * The offer shown by the countdown layer. Tapping the layer gives it to MangHeDkDialog with
     * the current remaining time.
     */
    MangHeDkBean newDkBean;
    private RelativeLayout qpLayout;
    private LottieAnimationView musicIv;
    private LottieAnimationView musicIv2;
    private View bottomLayout;
    private IWXAPI iwxapi;
    /**
     * Milliseconds left on the offer countdown, updated on each tick and read when the offer
     * dialog opens.
     */
    long curtime;


}

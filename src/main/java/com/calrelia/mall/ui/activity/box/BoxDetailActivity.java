/*
 * Runs one box's detail page: it loads the box detail for the current id and chance slot, binds
 * prices, chance icons, goods and tip views, and fills the two side feeds (danmu rows, looping
 * bubble covers) plus the recommendation list from separate requests. A purchase runs as a chain
 * of requests and screens: order preview and the ConfirmPayDialog, then order confirm, then
 * PayActivity or a direct open, then the open animation and the open request, and finally
 * OpenBoxActivity. Its result code decides whether to reroll, show the recycle dialog or first
 * claim a reroll card. The fields id, chance_id, user_coupon_id, bean and orderConfirmBean carry
 * state between these asynchronous steps, so each step reads what the previous callback stored.
 */
package com.calrelia.mall.ui.activity.box;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxDanmuBean;
import com.calrelia.mall.bean.BoxDetailRespBean;
import com.calrelia.mall.bean.BoxGoodsBean;
import com.calrelia.mall.bean.BoxMhtjBean;
import com.calrelia.mall.bean.BoxOpenResultBean;
import com.calrelia.mall.bean.BoxOrderPreviewBean;
import com.calrelia.mall.bean.BoxPreviewBean;
import com.calrelia.mall.bean.CCKBean;
import com.calrelia.mall.bean.CCKResonpseBean;
import com.calrelia.mall.bean.CCKSucBean;
import com.calrelia.mall.bean.ChanceBean;
import com.calrelia.mall.bean.KeFuBean;
import com.calrelia.mall.bean.MyCCKResonpseBean;
import com.calrelia.mall.bean.OrderConfirmBean;
import com.calrelia.mall.bean.QiPaoBean;
import com.calrelia.mall.bean.URLBean;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.ui.activity.pay.PayActivity;
import com.calrelia.mall.ui.adapter.BoxDetailTjAdapter;
import com.calrelia.mall.ui.adapter.GoodsAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.view.autoscroll.AutoPollAdapter;
import com.calrelia.mall.ui.view.autoscroll.AutoPollRecyclerView;
import com.calrelia.mall.ui.view.dialog.CCKNullTipDialog;
import com.calrelia.mall.ui.view.dialog.CCKSucDialog;
import com.calrelia.mall.ui.view.dialog.ChoiceBoxDialog;
import com.calrelia.mall.ui.view.dialog.ChongChouKaDialog;
import com.calrelia.mall.ui.view.dialog.ConfirmPayDialog;
import com.calrelia.mall.ui.view.dialog.HuiShouSucDialog;
import com.calrelia.mall.ui.view.dialog.KeFuDialog;
import com.calrelia.mall.ui.view.dialog.MyCCKDialog;
import com.calrelia.mall.ui.view.dialog.OpenBoxAnimDialog;
import com.calrelia.mall.ui.view.dialog.OpenPreDialog;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.JsonUtil;
import com.calrelia.mall.utils.TypeFaceUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：盲盒详情页
 */
public class BoxDetailActivity extends BaseActivity implements ChongChouKaDialog.OperateIF {

    /**
     * Pull-to-refresh reruns initData; the request callbacks call finishRefresh so the spinner
     * stops after success or error.
     */
    private RefreshLayout refreshLayout;
    private TextView yhTv;
    private View btnTip;
    private TextView btnTipTv;
    private ImageView tipIv;
    private ImageView backIv;
    private RelativeLayout loading;
    private View dmLayout;
    AutoPollRecyclerView recyclerView1;
    AutoPollRecyclerView recyclerView2;
    private ImageView mgIv; //盲盒图片
    private LottieAnimationView mgView; //盲盒动画
    private TextView priceTv; //抽奖价格
    private View yh;
    private LinearLayout yhqLayout;
    private RelativeLayout chongchouLayout;
    private ImageView chongchouIv;
    private TextView chongchouNum;
    /**
     * Five chance slots, filled in bindData from the first five chance_all entries; tapping slot i
     * (icon or text) reloads the detail with dengjiId set to i.
     */
    private ImageView[] ivs= new ImageView[5];
    private TextView[] glTvs = new TextView[5]; //概率
    private ListView listView;
    private TextView huanBtn;
    private RelativeLayout qpLayout; //气泡
    private TextView moreBtn;
    private RecyclerView recyclerView;
    private View lianchou; // 连抽
    private View yifa; //抽一发
    private TextView btnName;
    private TextView btnName2;
    private TextView shengTv; //省钱价格
    private TextView priceyfTv; //抽一发价格
    private View fxLayout; //风险提示
    private TextView fxTitleTv; //风险提示标题
    private TextView fxTipTv; //风险提示内容
    private TextView rmb;
    private TextView pricehxTv;

    /**
     * Bubble image views, looked up again from a freshly inflated view_qipao each time startQiPao
     * runs, and animated in four waves of three.
     */
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv5;
    private ImageView iv6;
    private ImageView iv7;
    private ImageView iv8;
    private ImageView iv9;
    private ImageView iv10;
    private ImageView iv11;
    private ImageView iv12;

    /**
     * Parsed from the host_url argument of the detail response; its wfjs and qlq links feed the
     * web pages, and a null or empty qlq hides the coupon entry.
     */
    private URLBean urlBean;
    /**
     * Latest detail response. Click handlers and bindData dereference it, so buying or opening
     * relies on at least one successful initData.
     */
    private BoxDetailRespBean bean;
    /**
     * Current box id, sent as manghe_id by every box request; recommendation clicks, reroll card
     * use and reroll results replace it before reloading.
     */
    private String id;
    /**
     * Launch flag: when it is 1, the first successful detail load opens the box preview flow once
     * and then resets it to 0.
     */
    private int jumpType;
    private GoodsAdapter adapter;
    BoxDetailTjAdapter tjAdapter;
    private GlideLoadUtils utils;
    private int type;
    private OrderConfirmBean orderConfirmBean;
    /**
     * Kept so getOrderPreview can update an already showing pay dialog in place instead of opening
     * a second one.
     */
    ConfirmPayDialog payDialog;
    OpenPreDialog openPreDialog;
    OpenBoxAnimDialog dialog;
    ChongChouKaDialog chongChouKaDialog;
    MyCCKDialog myCCKDialog;
    /**
     * An empty string means no coupon chosen. "-1" is stored when the coupon picker returns
     * nothing, and a successful order confirm resets it to empty.
     */
    private String user_coupon_id = ""; //优惠券id
    /**
     * Index string "0" to "4" of the tapped chance slot; it is sent as chance_id only to the
     * detail request, while orders use the separate chance_id field.
     */
    private String dengjiId = "0"; //等级id,第几个概率
    /**
     * Backing list owned by tjAdapter; it is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private ArrayList<BoxMhtjBean> tjbeans = new ArrayList<>();
    /**
     * Backing list owned by GoodsAdapter, refilled in place by bindData.
     */
    private ArrayList<BoxGoodsBean> goodsBeans = new ArrayList<>();

    ArrayList<BoxDanmuBean> danmuBeans;
    /**
     * Backing lists of the two danmu rows, handed to the AutoPollAdapters in initView; getDanMu
     * refills these same objects.
     */
    private ArrayList<BoxDanmuBean> texts1 = new ArrayList<>();
    private ArrayList<BoxDanmuBean> texts2 = new ArrayList<>();
    private AutoPollAdapter autoPollAdapter1;
    private AutoPollAdapter autoPollAdapter2;
    /**
     * With false, danmu items alternate between the two rows; with true, all of them go to the
     * first row and the second row is hidden.
     */
    private boolean isSingle = false; // 弹幕是否单行

    /**
     * Created on the thread that builds the activity; it runs the delayed bubble waves, the bubble
     * phase hand-off and the delayed dismissal of the open dialogs.
     */
    Handler handler = new Handler();
    /**
     * Options returned by the box preview request; the index picked in ChoiceBoxDialog selects
     * which entry's chance_id is used for the order.
     */
    ArrayList<BoxPreviewBean> previewBeans;
    /**
     * When true, the openIv2 button opens the order number passed in the h5oderno extra directly
     * and skips the purchase steps.
     */
    private boolean isH5 = false;
    ArrayList<QiPaoBean> qiPaoBeans = new ArrayList<>();
    /**
     * Round-robin cursor into qiPaoBeans. With 5 covers and qpIndex 7, the next bubble shows cover
     * 7 % 5 = 2; getQiPao resets it to 0.
     */
    int qpIndex = 0;

    /**
     * Makes the status bar transparent with light icons and lets content draw beneath it, since
     * fitsSystemWindows is false.
     */
    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_box_detail;
    }

    /**
     * Reads the launch extras, binds every view and font, attaches the adapters to their backing
     * lists and finally wires listeners, which must come after the adapters exist.
     */
    @Override
    protected void initView() {
        utils = new GlideLoadUtils(this);
        id = getIntent().getStringExtra("id");
        jumpType = getIntent().getIntExtra("type",0);
        isH5 = getIntent().getBooleanExtra("isH5",false);

        // When the id extra is missing or empty, the id is taken from getParam("id") instead.
        if (TextUtils.isEmpty(id)){
            id = getParam("id");
        }
        user_coupon_id = getIntent().getStringExtra("user_coupon_id");
        // Normalised to an empty string so requests that put it into their params send "" rather
        // than null.
        if (TextUtils.isEmpty(user_coupon_id)){
            user_coupon_id = "";
        }
        setTitle("盲盒详情");
        refreshLayout = findViewById(R.id.refreshLayout);
        tipIv = findViewById(R.id.tipIv);
        yhTv = findViewById(R.id.yhTv);
        btnTip = findViewById(R.id.btnTip);
        btnTipTv = findViewById(R.id.btnTipTv);
        btnTipTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        // Starts the endless bobbing of the button tip as soon as the view is bound, independent
        // of any data load.
        floatAnim2(btnTip);
        backIv = findViewById(R.id.backIv);
        loading = findViewById(R.id.loading);
        dmLayout = findViewById(R.id.dmLayout);
        recyclerView1 = findViewById(R.id.recyclerview1);
        recyclerView2 = findViewById(R.id.recyclerview2);
        // Both danmu rows scroll horizontally; each adapter wraps its own list so the rows can be
        // filled and stopped separately.
        recyclerView1.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        recyclerView2.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        autoPollAdapter1 = new AutoPollAdapter(this,texts1,null);
        recyclerView1.setAdapter(autoPollAdapter1);
        autoPollAdapter2= new AutoPollAdapter(this,texts2,null);
        recyclerView2.setAdapter(autoPollAdapter2);
        mgIv = findViewById(R.id.mgIv);
        mgView = findViewById(R.id.mgView);
        priceTv = findViewById(R.id.priceTv);
        yh = findViewById(R.id.yh);
        yhqLayout = findViewById(R.id.yhqLayout);
        chongchouLayout = findViewById(R.id.chongchouLayout);
        chongchouIv = findViewById(R.id.chongchouIv);
        chongchouNum = findViewById(R.id.chongchouNum);
        ivs[0] = findViewById(R.id.iv0);
        ivs[1] = findViewById(R.id.iv1);
        ivs[2] = findViewById(R.id.iv2);
        ivs[3] = findViewById(R.id.iv3);
        ivs[4] = findViewById(R.id.iv4);
        glTvs[0] = findViewById(R.id.glTv0);
        glTvs[1] = findViewById(R.id.glTv1);
        glTvs[2] = findViewById(R.id.glTv2);
        glTvs[3] = findViewById(R.id.glTv3);
        glTvs[4] = findViewById(R.id.glTv4);
        listView = findViewById(R.id.listView);
        huanBtn = findViewById(R.id.huanBtn);
        qpLayout = findViewById(R.id.qp);
        moreBtn = findViewById(R.id.moreBtn);
        TextView kxTv = findViewById(R.id.kxTv);
        lianchou = findViewById(R.id.lianchou);
        yifa = findViewById(R.id.yifa);
        btnName = findViewById(R.id.btnName);
        btnName2 =  findViewById(R.id.btnName2);
        shengTv = findViewById(R.id.shengTv);
        priceyfTv = findViewById(R.id.priceyfTv);
        fxLayout = findViewById(R.id.fxLayout);
        fxTipTv = findViewById(R.id.fxTipTv);
        fxTitleTv = findViewById(R.id.fxTitleTv);
        rmb = findViewById(R.id.rmb);
        pricehxTv = findViewById(R.id.pricehxTv);
        // Strikes through the market price text that bindData later fills with "¥" and
        // price_market.
        pricehxTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        moreBtn.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        huanBtn.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        btnName.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        btnName2.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        shengTv.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
        rmb.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
        priceyfTv.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
        kxTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        priceTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());

        recyclerView = findViewById(R.id.recyclerView);
        // Vertical goods list over goodsBeans; item positions match bean.getGoods_list(), which
        // the click handler indexes.
        adapter = new GoodsAdapter(this,goodsBeans);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        tjAdapter = new BoxDetailTjAdapter(this,tjbeans);
        listView.setAdapter(tjAdapter);
        setListener();
    }

    /**
     * Rebuilds the bubble area: inflates a new view_qipao, swaps it into qpLayout, cancels waves
     * still pending from a previous call, starts wave one and schedules waves two to four at 2100,
     * 4200 and 6300 ms. Each wave animates a left, centre and right bubble with mirrored offsets.
     */
    public void startQiPao() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_qipao, null);
        iv1 =  view.findViewById(R.id.iv1);
        iv2 =  view.findViewById(R.id.iv2);
        iv3 =  view.findViewById(R.id.iv3);
        iv4 = view.findViewById(R.id.iv4);
        iv5 = view.findViewById(R.id.iv5);
        iv6 = view.findViewById(R.id.iv6);
        iv7 = view.findViewById(R.id.iv7);
        iv8 = view.findViewById(R.id.iv8);
        iv9 = view.findViewById(R.id.iv9);
        iv10 = view.findViewById(R.id.iv10);
        iv11 = view.findViewById(R.id.iv11);
        iv12 = view.findViewById(R.id.iv12);
        AppUtils.showLog("气泡=" + iv1 );

        // Removing the old bubble layout detaches its views, so only the freshly inflated set
        // stays on screen.
        qpLayout.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        qpLayout.addView(view,params);

        // Fresh list; every wave appends the two-phase animation list that qipaoAnim returns for
        // each bubble.
        sets = new ArrayList<>();
        // Drops waves still queued from an earlier call, so a reload does not start extra waves on
        // top of the new schedule.
        if (r1 != null) {
            handler.removeCallbacks(r1);
        }
        if (r2 != null) {
            handler.removeCallbacks(r2);
        }
        if (r3 != null) {
            handler.removeCallbacks(r3);
        }

        // Arguments are the phase-one end x, the phase-two start and end x, and the rise height;
        // the left bubble rises to (-70, -320), then drifts from x -69 to -460 while moving up to
        // -1500.
        sets.add(qipaoAnim(iv1,-70,-69,-460,-320));
        sets.add( qipaoAnim(iv2,0,0,0,-320));
        sets.add( qipaoAnim(iv3,70,69,460,-320));

        // The runnables read iv4 to iv12 when they run, so they animate whichever views the latest
        // startQiPao call bound.
        r1 = new Runnable() {
            @Override
            public void run() {
                sets.add(qipaoAnim(iv4, -70, -69, -460, -320));
                sets.add( qipaoAnim(iv5,0, 0, 0, -320));
                sets.add( qipaoAnim(iv6,70, 69, 460, -320));
            }
        };
        // 1500 + 600 = 2100 ms between waves, so wave two starts at 2100 ms, wave three at 4200 ms
        // and wave four at 6300 ms.
        handler.postDelayed(r1, 1500 + 600);
        r2 = new Runnable() {
            @Override
            public void run() {
                sets.add(qipaoAnim(iv7, -70, -69, -460, -320));
                sets.add( qipaoAnim(iv8,0, 0, 0, -320));
                sets.add( qipaoAnim(iv9,70, 69, 460, -320));
            }
        };
        handler.postDelayed(r2, (1500 + 600) * 2);
        r3 = new Runnable() {
            @Override
            public void run() {
                sets.add( qipaoAnim(iv10,-70, -69, -460, -320));
                sets.add(qipaoAnim(iv11, 0, 0, 0, -320));
                sets.add( qipaoAnim(iv12,70, 69, 460, -320));
            }
        };
        handler.postDelayed(r3, (1500 + 600) * 3);
    }

    List<List<AnimationSet>> sets;
    Runnable r1;
    Runnable r2;
    Runnable r3;

    /**
     * Builds an endless two-phase loop for one bubble. Phase one (500 ms) grows the view from 1 to
     * 1.6 and moves it to (x1, y2). When phase one starts, it loads the next cover and schedules
     * phase two 400 ms later. Phase two grows from 1.58 to 2.6 and moves linearly from (x2, y2 -
     * 1) to (x3, -1500) while fading, and its end restarts phase one. It returns both sets, phase
     * one first.
     */
    private List<AnimationSet> qipaoAnim(ImageView v,float x1,float x2,float x3,float y2) {
        List<AnimationSet> sets = new ArrayList<>(); //动画集

        //放大缩小动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.6f, 1.0f, 1.6f);
        //平移动画参数，从原点位移到（x1，y2）
        TranslateAnimation translateAnimation = new TranslateAnimation(0, x1, 0, y2);
        // Alpha from 1 to 1 keeps the bubble fully opaque during the rise.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 1);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // false means each child keeps its own interpolator, so only the translation uses
        // accelerate-decelerate.
        final AnimationSet animatorSet1 = new AnimationSet(false);
        animatorSet1.addAnimation(scaleAnimation);
        animatorSet1.addAnimation(translateAnimation);
        animatorSet1.addAnimation(alphaAnimation);
        animatorSet1.setDuration(500);
        sets.add(animatorSet1);

        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.58f, 2.6f, 1.58f, 2.6f);
        //向上平移消失动画
        TranslateAnimation translateAnimation2 = new TranslateAnimation(x2, x3, y2 - 1, -1500);
        //渐隐动画参数， 1 - 0
        AlphaAnimation set = new AlphaAnimation(1, 0);
        //减速插值器
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(3500);
        set.setStartOffset(2000);
        //匀速的插值器
        translateAnimation2.setInterpolator(new LinearInterpolator());
        final  AnimationSet animatorSet2 = new AnimationSet(false);
        animatorSet2.addAnimation(scaleAnimation2);
        animatorSet2.addAnimation(translateAnimation2);
        animatorSet2.addAnimation(set);
        // AnimationSet.setDuration applies 7900 ms to every child, so the scale, move and fade of
        // phase two all run over that span.
        animatorSet2.setDuration(7900);

        sets.add(animatorSet2);

        animatorSet1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // With no covers loaded, phase two is never scheduled, so the bubble stops after
                // its first rise.
                if (qiPaoBeans.size() == 0){
                    return;
                }
                // A 1 dp padding on every side frames the circular cover inside the image view.
                v.setPadding(AppUtils.dp2px(1),AppUtils.dp2px(1),AppUtils.dp2px(1),AppUtils.dp2px(1));
                // The cover is picked modulo the list size, so the covers repeat in order however
                // many bubbles cycle.
                utils.loadCircularImage(qiPaoBeans.get(qpIndex % qiPaoBeans.size()).getCover(),v);
                qpIndex++;
                // 500 - 100 = 400 ms, so phase two starts 100 ms before phase one ends, hiding the
                // jump between the two transforms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (v != null){
                            v.startAnimation(animatorSet2);

                        }
                    }
                },500 - 100);
            }
            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Phase one starts at once; phase two's listener is attached right after, well before the
        // 400 ms hand-off can start phase two.
        v.startAnimation(animatorSet1);
        animatorSet2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarting phase one here closes the loop; each restart loads the next cover, so
                // a bubble keeps cycling until its view is replaced.
                if (v != null){
                    v.startAnimation(animatorSet1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return sets;
    }

    /**
     * Bobs the view up and down between -10 and 10 px over 1500 ms; a repeat count of -1 is
     * ValueAnimator.INFINITE, so it never stops by itself.
     */
    private void floatAnim2(View view){
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "translationY", -10,10,-10);
        alphaAnimator.setDuration(1500);
        alphaAnimator.setRepeatCount(-1);
        alphaAnimator.start();
    }

    /**
     * Fetches the cover images for the bubbles. On code 200 it replaces qiPaoBeans with the parsed
     * list, resets the cursor and restarts the whole bubble animation; other codes and errors
     * leave the running bubbles as they are.
     */
    private void getQiPao(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("manghe_id", id);
        HttpSender hs;
        hs = new HttpSender("/manghe/mangheShopImage", "盲盒商品图片", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String host_url, int code, String msg, String data) {
                if (code == 200) {
                    qiPaoBeans.clear();
                    // The listeners in qipaoAnim read the qiPaoBeans field at run time, so running
                    // bubbles pick up the new list on their next cycle.
                    qiPaoBeans = (ArrayList<QiPaoBean>) GsonUtil.getInstance().json2List(data, new TypeToken<List<QiPaoBean>>() {
                    }.getType());
                    qpIndex = 0;
                    startQiPao();
                }
            }

            @Override
            public void onError(String error_msg) {
            }
        },false);
        hs.setContext(this);
        hs.sendPost();
    }

    /**
     * Wires goods, refresh, recommendation and chance-slot clicks; the purchase buttons send their
     * clicks to this activity.
     */
    private void setListener(){
        adapter.setOnItemClickListener(new GoodsAdapter.OnItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                Intent intent = new Intent(BoxDetailActivity.this,BoxGoodsDetailActivity.class);
                // Indexes the detail response's goods list, which bindData copied into the adapter
                // in the same order.
                intent.putExtra("id",bean.getGoods_list().get(position).getId());
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });

        // Choosing a recommended box switches id and reloads the whole page under the loading
        // overlay.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loading.setVisibility(View.VISIBLE);
                BoxDetailActivity.this.id = tjbeans.get(position).getId();
                initData();
            }
        });

        huanBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        yhqLayout.setOnClickListener(this);
        chongchouLayout.setOnClickListener(this);
        lianchou.setOnClickListener(this);
        yifa.setOnClickListener(this);
        findViewById(R.id.openIv2).setOnClickListener(this);

        // One listener per slot, shared by the icon and its text, so either view reloads with the
        // same chance index.
        for (int i = 0; i < ivs.length; i++) {
            // Copies i into a local string per iteration, because the anonymous listener can only
            // capture effectively final locals.
            String ss = i + "";
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dengjiId = ss;
                    loading.setVisibility(View.VISIBLE);
                    initData();
                }
            };
            ivs[i].setOnClickListener(listener);
            glTvs[i].setOnClickListener(listener);
        }
    }

    /**
     * Handles only the expand toggle and the recommendation refresh here; every click is still
     * passed to super.onClick. The purchase, coupon and card buttons are matched in
     * onNoDoubleClick.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.moreBtn){
            // Toggles the recommendation list and switches the button label between 展开 and 收起 to
            // match the new state.
            if (listView.getVisibility() == View.VISIBLE){
                listView.setVisibility(View.GONE);
                moreBtn.setText("展开");
            }else{
                listView.setVisibility(View.VISIBLE);
                moreBtn.setText("收起");
            }
        }else if (v.getId() == R.id.huanBtn){
            getTj();
        }
        super.onClick(v);
    }

    /**
     * Posts the detail request for id with dengjiId as chance_id, then fires the danmu, bubble and
     * recommendation requests at once, without waiting. Only the detail callback hides the loading
     * overlay and rebinds the page, so the four responses may arrive in any order.
     */
    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("manghe_id", id);
        params.put("chance_id", dengjiId);
        HttpSender hs = new HttpSender("/manghe/detail", "盲盒详情", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String host_url, int code, String msg, String data){
                loading.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                if (code == 200){
                    // Stores the response before bindData, which reads bean throughout.
                    bean = GsonUtil.getInstance().json2Bean(data, BoxDetailRespBean.class);

                    urlBean =  JsonUtil.jsonToBean(host_url);
                    bindData(urlBean);
                    // Reset to 0 before opening the preview, so later refreshes and reloads do not
                    // reopen the preview dialog.
                    if (jumpType == 1){
                        jumpType = 0;
                        getOpenBoxPreview();
                    }
                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String error_msg) {
                loading.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
            }
        }, false);
        hs.setContext(this);
        hs.sendPost();

        getDanMu();
        getQiPao(id);
        getTj();
    }

    /**
     * Fetches danmu for the current box. Both rows are cleared first, then filled on code 200.
     * With two rows, even indexes go to row one and odd ones to row two: 5 items give row one
     * items 0, 2, 4 and row two items 1, 3. An empty result hides the danmu area.
     */
    private void getDanMu(){
        Map<String, String> params = new HashMap<>();
        params.put("manghe_id", id);
        HttpSender hs;
        hs = new HttpSender("/manghe/bulletChat", "盲盒弹幕", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String host_url, int code, String msg, String data) {
                texts2.clear();
                texts1.clear();
                if (code == 200){
                    danmuBeans = (ArrayList<BoxDanmuBean>) GsonUtil.getInstance ().json2List (data, new TypeToken<List<BoxDanmuBean>> () {}.getType ());
                    if (danmuBeans != null && danmuBeans.size () > 0) {
                        dmLayout.setVisibility (View.VISIBLE);
                        if (isSingle){
                            texts1.addAll(danmuBeans);
                            recyclerView2.setVisibility (View.GONE);
                        }else{
                            for (int i = 0; i < danmuBeans.size(); i++) {
                                if (i % 2 == 0){
                                    texts1.add(danmuBeans.get(i));
                                }else{
                                    texts2.add(danmuBeans.get(i));
                                }
                            }
                            autoPollAdapter1.notifyDataSetChanged();
                            autoPollAdapter2.notifyDataSetChanged();
                            AppUtils.showLog("弹幕" + texts2.size());
                            // A row with no items is hidden and stopped. A single danmu therefore
                            // shows only row one, while row two is hidden.
                            if (texts1 == null || texts1.size() == 0) {
                                recyclerView1.setVisibility (View.GONE);
                                recyclerView1.stop();
                            } else {
                                recyclerView1.setVisibility(View.VISIBLE);
                                // stop before start restarts the scroll for the refilled list
                                // instead of leaving an earlier run going.
                                recyclerView1.stop();
                                recyclerView1.start();
                            }

                            if (texts2 == null || texts2.size() == 0) {
                                recyclerView2.setVisibility (View.GONE);
                                recyclerView2.stop();
                            } else {
                                recyclerView2.setVisibility(View.VISIBLE);
                                recyclerView2.stop();
                                recyclerView2.start();
                            }
                        }
                    } else {
                        dmLayout.setVisibility (View.GONE);
                    }
                }else{
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String error_msg) {
                refreshLayout.finishRefresh();
            }
        }, false);
        hs.setContext(this);
        hs.sendPost();
    }

    /**
     * Fetches the recommended boxes for the current id; it is called on every initData and by the
     * refresh button, and it keeps the list's open or closed state.
     */
    private void getTj(){
        Map<String, String> params = new HashMap<>();
        params.put("manghe_id", id);
        HttpSender hs;
        hs = new HttpSender("/manghe/recommendBlindBox", "盲盒随机列表", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String host_url, int code, String msg, String data) {
                if (code == 200){
                    tjbeans.clear();
                    // Refills tjbeans in place instead of assigning a new list, because tjAdapter
                    // holds this exact list object.
                    tjbeans.addAll((Collection<BoxMhtjBean>) GsonUtil.getInstance().json2List(data, new TypeToken<List<BoxMhtjBean>>(){}.getType()));
                    tjAdapter.notifyDataSetChanged();
                }else{
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String error_msg) {
                refreshLayout.finishRefresh();
            }
        }, false);
        hs.setContext(this);
        hs.sendPost();
    }

    /**
     * Requests the chance options (type "0") for the current box and, on success, shows the choice
     * dialog. It also refetches the danmu rows.
     */
    private void getOpenBoxPreview(){
        Map<String, String> params = new HashMap<>();
        params.put("manghe_id", id);
        params.put("type", "0");
        HttpSender hs;
        hs = new HttpSender("/manghe/boxPreview", "开盒预览", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String host_url, int code, String msg, String data) {
                refreshLayout.finishRefresh();
                if (code == 200){
                    previewBeans = (ArrayList<BoxPreviewBean>) GsonUtil.getInstance().json2List(data,new TypeToken<List<BoxPreviewBean>>(){}.getType());
                    showBoxChoiceDialog();
                }else{
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String error_msg) {
                refreshLayout.finishRefresh();
            }
        }, false);
        hs.setContext(this);
        hs.sendPost();

        getDanMu();
    }

    /**
     * Binds the detail response: the box image or Lottie animation, the chance slots, the goods,
     * coupon and reroll-card entries, the button labels, the price with any coupon discount, and
     * the tip and risk views. It runs on every successful detail load, so each branch sets
     * visibility both ways.
     */
    private void bindData(URLBean urlBean) {
        // No dynamic effect JSON means the static cover with a float animation; otherwise the
        // Lottie view loads the effect from that URL and loops it.
        if (TextUtils.isEmpty(bean.getDetail().getDynamic_effect_json())){
            utils.loadImage(bean.getDetail().getCover(),mgIv,false);
            mgIv.setVisibility(View.VISIBLE);
            mgView.setVisibility(View.GONE);
            floatAnim(mgIv);
        }else {
            mgIv.setVisibility(View.GONE);
            mgView.setVisibility(View.VISIBLE);
            mgView.setAnimationFromUrl(bean.getDetail().getDynamic_effect_json());
            mgView.setRepeatCount(Integer.MAX_VALUE);
            mgView.playAnimation();
        }

        // Box types "1" and "2" always order chance "1", resetting any option picked earlier.
        if ("1".equals(bean.getDetail().getType()) || "2".equals(bean.getDetail().getType())){
            chance_id = "1";
        }

        // Reads entries 0 to 4, so chance_all has to contain at least five elements; a null entry
        // leaves that slot's text and icon unchanged.
        for (int i = 0; i < 5; i++) {
            if (bean.getDetail().getChance_all().get(i) != null){
               glTvs[i].setText(bean.getDetail().getChance_all().get(i).getValue());
               utils.loadImageNoDefaut(bean.getDetail().getChance_all().get(i).getIco(),ivs[i],false);
            }
        }


        goodsBeans.clear();
        goodsBeans.addAll(bean.getGoods_list());
        adapter.notifyDataSetChanged();


        // The coupon entry shows only when the URL bean exists and its qlq link is non-empty,
        // since tapping it opens that link.
        if (urlBean != null){
            if (TextUtils.isEmpty(urlBean.getQlq())){
                yhqLayout.setVisibility(View.GONE);
            }else{
                yhqLayout.setVisibility(View.VISIBLE);
            }
        }else{
            yhqLayout.setVisibility(View.GONE);
        }


        //重抽卡
        if ("1".equals(bean.getDetail().getExternal().getChongchouka_is_show())) {
            utils.loadImage(bean.getDetail().getExternal().getChongchouka_img(), chongchouIv, false);
            chongchouLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.getDetail().getExternal().getChongchouka_user_count()) ||
                    "0".equals(bean.getDetail().getExternal().getChongchouka_user_count())) {
                chongchouNum.setVisibility(View.GONE);
            } else {
                chongchouNum.setVisibility(View.VISIBLE);
                chongchouNum.setText(bean.getDetail().getExternal().getChongchouka_user_count() + "");
            }
        }else{
            chongchouLayout.setVisibility(View.GONE);
        }


        btnName.setText(bean.getDetail().getFoot_left_button().getName());
        btnName2.setText(bean.getDetail().getFoot_right_button().getName());
        shengTv.setText(bean.getDetail().getFoot_left_button().getDiscount_price());
        pricehxTv.setText("¥" + bean.getDetail().getPrice_market());

        // With a positive coupon amount, the shown price is price minus coupon, clamped at zero
        // and formatted with two decimals: price 29.9 and coupon 10 show ¥19.90, and coupon 50
        // shows ¥0.00. With no coupon, the raw price is shown and showTip decides the promo line.
        if (!TextUtils.isEmpty(bean.getDetail().getCoupon_amount())){
            Double dZK = Double.parseDouble(bean.getDetail().getCoupon_amount());
            if (dZK > 0){
                yh.setVisibility(View.VISIBLE);
                yhTv.setText("已优惠" + bean.getDetail().getCoupon_amount() + "元");
                Double dJE =  Double.parseDouble(bean.getDetail().getPrice()) - dZK;
                if (dJE < 0){
                    dJE = 0.0;
                }
                priceTv.setText("¥" + String.format("%.2f",dJE));
                priceyfTv.setText(String.format("%.2f",dJE));
            }else{
                priceTv.setText("¥" + bean.getDetail().getPrice());
                priceyfTv.setText(bean.getDetail().getPrice());
                showTip();
            }
        }else{
            priceTv.setText("¥" + bean.getDetail().getPrice());
            showTip();
        }

        // The tip bubble above the right button shows only when is_display_tips equals "1".
        if (bean.getDetail().getFoot_right_button().getIs_display_tips().equals("1")){
            btnTip.setVisibility(View.VISIBLE);
            btnTipTv.setText(bean.getDetail().getFoot_right_button().getTips());
        }else{
            btnTip.setVisibility(View.GONE);
        }


        if (bean.getDetail() != null && bean.getDetail().getExternal() != null && !TextUtils.isEmpty(bean.getDetail().getExternal().getHw_tips())){
            tipIv.setVisibility(View.VISIBLE);
            GlideLoadUtils glideLoadUtils = new GlideLoadUtils(this);
            glideLoadUtils.loadImageNoDefaut(bean.getDetail().getExternal().getHw_tips(),tipIv,false);
        }else{
            tipIv.setVisibility(View.GONE);
        }

        //风险提示
        if ("1".equals(bean.getDetail().getExternal().getRisk_is_open())){
            fxLayout.setVisibility(View.VISIBLE);
            fxTitleTv.setText("" + bean.getDetail().getExternal().getRisk_tips());
            fxTipTv.setText("" + bean.getDetail().getExternal().getRisk_tips2().replace("\\n","\n"));
        }else{
            fxLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Kept so the next bindData can cancel the previous float animation instead of stacking
     * another animator on the same image.
     */
    private AnimatorSet floatAnimSet;

    /**
     * Cancels any earlier float set and its children, then bobs the view between -10 and 10 px in
     * an endless 2500 ms cycle.
     */
    private void floatAnim(View view){
        //浮动动画
        if (floatAnimSet != null){
            for (Animator a : floatAnimSet.getChildAnimations()){
                a.cancel();
            }
            floatAnimSet.cancel();
        }
        List<Animator> animators = new ArrayList<>();

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "translationY", -10,10,-10);
        alphaAnimator.setDuration(2500);
        alphaAnimator.setRepeatCount(-1);
        alphaAnimator.start();
        animators.add(alphaAnimator);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.start();
        floatAnimSet = animatorSet;
    }

    /**
     * Used when no coupon discount applies: it shows the yh view with tips_new_name only when
     * tips_new_status is "0" and the name is non-empty, and hides it otherwise.
     */
    private void showTip(){
        AppUtils.showLog("aa==" + bean.getDetail().getTips_new_status());
        AppUtils.showLog("aa==" + bean.getDetail().getTips_new_name());
        if ("0".equals(bean.getDetail().getTips_new_status())) {
            AppUtils.showLog("aa==1111" + bean.getDetail().getTips_new_status());
            if (!TextUtils.isEmpty(bean.getDetail().getTips_new_name())) {
                AppUtils.showLog("aa==222" + bean.getDetail().getTips_new_status());
                yh.setVisibility(View.VISIBLE);
                yhTv.setText(bean.getDetail().getTips_new_name());
            } else {
                AppUtils.showLog("aa==333" + bean.getDetail().getTips_new_status());
                yh.setVisibility(View.GONE);
            }
        }else{
            yh.setVisibility(View.GONE);
        }
    }


    /**
     * Starts the actions whose buttons need guarding against repeated taps. For the draw buttons,
     * box type "1" goes through the order preview and pay dialog, type "2" confirms the order
     * directly, and any other type first asks for a chance option. yifa always previews chance
     * "1". The web entries open urlBean links.
     */
    @Override
    public void onNoDoubleClick(View v) {
        if (v.getId() == R.id.lianchou){
            type = 1;
            if ("1".equals(bean.getDetail().getType())){
                getOrderPreview(user_coupon_id);
            }else if ("2".equals(bean.getDetail().getType())){
                getPayMethod();
            }else {
                getOpenBoxPreview();
            }
        }else if (v.getId() == R.id.openIv2){
            // An H5 launch already carries an order number, so it goes straight to the open
            // animation without previewing or paying.
            if (isH5){
                h5oderno = getIntent().getStringExtra("h5oderno");
                openBox2(h5oderno);
            }else {
                type = 1;
                if ("1".equals(bean.getDetail().getType())){
                    getOrderPreview(user_coupon_id);
                }else if ("2".equals(bean.getDetail().getType())){
                    getPayMethod();
                }else {
                    getOpenBoxPreview();
                }
            }
        } else if (v.getId() == R.id.wfjs) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "玩法介绍");
            intent.putExtra("url", urlBean.getWfjs());
            startActivity(intent);
        } else if(v.getId() == R.id.kefuBtn){
            getKeFuData();
        }else if(v.getId() == R.id.yhqLayout){
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "去领券");
            intent.putExtra("url", urlBean.getQlq());
            startActivity(intent);
        }else if (v.getId() == R.id.chongchouLayout){
            getCCKData();
        }else if (v.getId() == R.id.yifa){
            chance_id = "1";
            getOrderPreview(user_coupon_id);
        }
    }

    /**
     * Loads the reroll cards for a fixed marketing_id. A non-empty list opens ChongChouKaDialog
     * with this activity as its callback, so useCCK or lingquCCKSuc can reload the page; an empty
     * list shows the empty-card tip.
     */
    private void getCCKData() {
        Map<String, String> params = new HashMap<>();
        params.put("marketing_id", "12");
        HttpSender hs;
        hs = new HttpSender("/chongchouka/new_list", "重抽卡列表", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String host_url, int code, String msg, String data) {
                if (code == 200) {
                    CCKResonpseBean cckResonpseBean = (CCKResonpseBean) GsonUtil.getInstance().json2List(data, CCKResonpseBean.class);
                    if (cckResonpseBean != null && cckResonpseBean.getData() != null && cckResonpseBean.getData().size() > 0) {
                        chongChouKaDialog = new ChongChouKaDialog(BoxDetailActivity.this, cckResonpseBean.getData(), cckResonpseBean.getTips(), BoxDetailActivity.this);
                        chongChouKaDialog.show();
                    } else {
                        new CCKNullTipDialog(BoxDetailActivity.this).show();
                    }
                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String error_msg) {
            }
        }, false);
        hs.setContext(this);
        hs.sendPost();
    }

    /**
     * Loads the user's own reroll cards with no parameters; a non-empty list opens MyCCKDialog,
     * otherwise the empty-card tip is shown.
     */
    private void getMyCCKData(){
        Map<String, String> params = new HashMap<>();
        HttpSender hs;
        hs = new HttpSender("/chongchouka/my", "我的重抽卡列表", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String host_url, int code, String msg, String data) {
                if (code == 200){
                    MyCCKResonpseBean myCCKResonpseBean = (MyCCKResonpseBean) GsonUtil.getInstance().json2List (data, MyCCKResonpseBean.class);
                    if (myCCKResonpseBean != null && myCCKResonpseBean.getData() != null && myCCKResonpseBean.getData().size() > 0){
                        myCCKDialog = new MyCCKDialog(BoxDetailActivity.this,myCCKResonpseBean.getData(),null);
                        myCCKDialog.show();
                    }else{
                        new CCKNullTipDialog(BoxDetailActivity.this).show();
                    }
                }else{
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String error_msg) {
            }
        }, false);
        hs.setContext(this);
        hs.sendPost();
    }

    /**
     * Fetches the support entries: more than one opens a chooser dialog, exactly one opens its
     * link in the web page, and an empty list does nothing.
     */
    private void getKeFuData(){
        Map<String, String> params = new HashMap<>();
        HttpSender hs;
        hs = new HttpSender("/Personal/customer", "客服信息", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String host_url, int code, String msg, String data) {
                if (code == 200){
                    ArrayList<KeFuBean> list = (ArrayList<KeFuBean>) GsonUtil.getInstance().json2List
                            (data,new TypeToken<List<KeFuBean>>(){}.getType());
                    if (list.size() > 0){
                        if (list.size() >1){
                            new KeFuDialog(BoxDetailActivity.this,list).show();
                        }else{
                            Intent intent = new Intent(BoxDetailActivity.this,WebViewActivity.class);
                            intent.putExtra("title",list.get(0).getTitle());
                            intent.putExtra("url",list.get(0).getLink());
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onError(String error_msg) {
            }
        }, false);
        hs.setContext(this);
        hs.sendPost();
    }

    /**
     * The dialog returns an index into previewBeans; that entry's chance_id becomes the one sent
     * by the following order preview.
     */
    private void showBoxChoiceDialog(){
        ChoiceBoxDialog dialog = new ChoiceBoxDialog(this, bean.getDetail().getName(), bean.getDetail().getCover(), previewBeans, new ChoiceBoxDialog.ChoiceIF() {
            @Override
            public void choice(int chanceId) {
                chance_id = previewBeans.get(chanceId).getChance_id();
                getOrderPreview(user_coupon_id);
            }
        });
        dialog.show();
    }

    /**
     * Previews an order for id, chance_id (or "1" when it is empty) and the given coupon. The
     * response's coupon, or else the passed id, becomes the stored coupon. A pay dialog that is
     * already showing only has its price and coupon label updated, which is how a coupon picked on
     * the coupon page comes back; otherwise a new pay dialog opens.
     */
    private void getOrderPreview(String user_coupon_id){
        Map<String, String> params = new HashMap<>();
        params.put("manghe_id", id);
        params.put("user_coupon_id", user_coupon_id);
        params.put("chance_id", TextUtils.isEmpty(chance_id) ? "1" : chance_id);
        HttpSender hs;
        hs = new HttpSender("/Order/preview", "盲盒下单预览", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String host_url, int code, String msg, String data) {
                refreshLayout.finishRefresh();
                if (code == 200){
                    BoxOrderPreviewBean previewBean = GsonUtil.getInstance().json2Bean(data,BoxOrderPreviewBean.class);
                    if (previewBean.getCoupon_info() != null){
                        BoxDetailActivity.this.user_coupon_id = previewBean.getCoupon_info().getCoupon_id();
                    }else{
                        BoxDetailActivity.this.user_coupon_id = user_coupon_id;
                    }
                    if (payDialog !=null && payDialog.isShowing()){
                        payDialog.setMoney(previewBean.getPay_price(),previewBean.getPower());
                        // "-1" is the no-coupon value stored after the coupon page returns empty,
                        // so it shows the no-coupon label just like a response without coupon
                        // info.
                        if ("-1".equals(BoxDetailActivity.this.user_coupon_id) || previewBean.getCoupon_info() == null){
                            payDialog.setYhq("不使用优惠券");
                        }else {
                            payDialog.setYhq("-¥" + previewBean.getCoupon_info().getAmount());
                        }
                    }else{
                        showPayDialog(previewBean);
                    }
                }else{
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String error_msg) {
                refreshLayout.finishRefresh();
            }
        }, false);
        hs.setContext(this);
        hs.sendPost();
    }

    /**
     * Opens the confirm dialog: paying continues to getPayMethod, and the coupon row opens
     * ChoiceYhqActivity with request code 2, handled in onActivityResult.
     */
    private void showPayDialog(BoxOrderPreviewBean previewBean) {
        payDialog = new ConfirmPayDialog(this, previewBean, new ConfirmPayDialog.OperationIf() {
            @Override
            public void toPay() {
                getPayMethod();
            }

            @Override
            public void toYhq() {
                Intent intent = new Intent(BoxDetailActivity.this, ChoiceYhqActivity.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, 2);
            }
        });
        payDialog.show();
    }

    /**
     * Confirms the order with scene "1". The coupon is sent only when it is non-empty, so "-1" is
     * passed through. On success the stored coupon is cleared and the order is kept in
     * orderConfirmBean. A pay price that is empty or at most zero opens the box directly; a
     * positive price starts PayActivity with request code 1.
     */
    private void getPayMethod(){
        Log.d("user_coupon_id==",user_coupon_id);
        Map<String, String> params = new HashMap<>();
        params.put("manghe_id", id);
        params.put("chance_id", TextUtils.isEmpty(chance_id) ? "1" : chance_id);
        params.put("scene","1");
        if (!TextUtils.isEmpty(user_coupon_id)){
            params.put("user_coupon_id", user_coupon_id);
        }
        HttpSender hs = new HttpSender("/Order/confirm", "确认下单", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String host_url, int code, String msg, String data) {
                refreshLayout.finishRefresh();
                if (code == 200){
                    user_coupon_id = "";
                    orderConfirmBean = GsonUtil.getInstance().json2Bean(data, OrderConfirmBean.class);

                    AppUtils.showLog(orderConfirmBean.getPay_price() + "--------");
                    // An empty pay_price counts as 0, so it takes the free path: "0.00" or "" open
                    // the box without the pay screen.
                    double pay_price = 0;
                    if (!TextUtils.isEmpty(orderConfirmBean.getPay_price())){
                        pay_price = Double.parseDouble(orderConfirmBean.getPay_price());
                    }
                    AppUtils.showLog(pay_price + "====pay_price");
                    if (pay_price <= 0){
                        openBox(null);
                    }else {
                        Intent intent = new Intent(BoxDetailActivity.this, PayActivity.class);
                        intent.putExtra("orderConfirmBean", orderConfirmBean);
                        startActivityForResult(intent, 1);
                    }
                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String error_msg) {
                refreshLayout.finishRefresh();
            }
        }, false);
        hs.setContext(this);
        hs.sendPost();
    }

    /**
     * Shows the pre-open dialog for the confirmed order; its callback starts the open animation
     * with orderConfirmBean's order number, so getPayMethod must have succeeded first. orderno is
     * the pay method from PayActivity or null on the free path.
     */
    private void openBox(String orderno){
        openPreDialog = new OpenPreDialog(this, orderno, orderConfirmBean.getOrder_no(), new OpenPreDialog.OpenDialogIF() {
            @Override
            public void openDialog() {
                openBox2(orderConfirmBean.getOrder_no());
            }
        });
        openPreDialog.show();
        // Applies the status bar styling to the dialog's own window so it matches the page.
        ImmersionBar.with(this, openPreDialog)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
    }


    /**
     * Shows the open animation. When the animation reports finish, it posts the open request for
     * orderno. A non-empty result opens OpenBoxActivity with request code 2184. After any response
     * code the animation and pre-open dialogs close 1000 ms later; on a network error they close
     * at once.
     */
    private void openBox2(final String orderno){
        // 开盒动画
        dialog = new OpenBoxAnimDialog(this, new OpenBoxAnimDialog.FinishIF() {
            @Override
            public void finish() {
                //调开盒接口
                Map<String, String> params = new HashMap<>();
                params.put("order_no", orderno);
                        HttpSender hs = new HttpSender("/order/openbox", "开盒中奖列表", params, new MyOnHttpResListener() {
                            @Override
                            public void onComplete(String host_url, int code, String msg, String data) {
                                refreshLayout.finishRefresh();
                                if (code == 200) {
                                    BoxOpenResultBean sRBean = GsonUtil.getInstance().json2Bean(data, BoxOpenResultBean.class);
                                    if (sRBean != null && sRBean.getData().size() > 0) {
                                        Intent intent = new Intent(BoxDetailActivity.this, OpenBoxActivity.class);
                                        intent.putExtra("bean", sRBean);
                                        intent.putExtra("orderNo", orderno);
                                        intent.putExtra("boxType",bean.getDetail().getType());
                                        intent.putExtra("isSecondBuy",false);
                                        startActivityForResult(intent, 2184);
                                    }
                                } else {
                                    AppUtils.showToast(msg);
                                }

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (openPreDialog != null) {
                                            openPreDialog.dismiss();
                                        }
                                        // Reads the dialog field when it runs, which is still this
                                        // animation dialog unless openBox2 was called again within
                                        // the second.
                                        dialog.dismiss();
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onError(String error_msg) {
                                if (openPreDialog != null) {
                                    openPreDialog.dismiss();
                                }
                                dialog.dismiss();
                                refreshLayout.finishRefresh();
                            }
                        }, false);
                        hs.setContext(BoxDetailActivity.this);
                        hs.sendPost();
            }
        });
        dialog.show();
        ImmersionBar.with(this, dialog)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
    }

    /**
     * Trial open: after the animation it requests a result for the current box without an order.
     * The first result opens OpenBoxActivity with an empty order number and box type "-1", under
     * request code 2457.
     */
    private void openBoxShiWan() {
        OpenBoxAnimDialog dialog2 = new OpenBoxAnimDialog(this, new OpenBoxAnimDialog.FinishIF() {
            @Override
            public void finish() {
                Map<String, String> params = new HashMap<>();
                params.put("manghe_id", id);
                HttpSender hs = new HttpSender("/order/tryYourLuck", "试玩开奖", params, new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String host_url, int code, String msg, String data) {
                        refreshLayout.finishRefresh();
                        if (code == 200) {
                            ArrayList<BoxOpenResultBean> openitems = (ArrayList<BoxOpenResultBean>) GsonUtil.getInstance().json2List(data,
                                    new TypeToken<List<BoxOpenResultBean>>() {
                                    }.getType());
                            if (openitems != null && openitems.size() > 0) {
                                Intent intent = new Intent(BoxDetailActivity.this, OpenBoxActivity.class);
                                intent.putExtra("bean", openitems.get(0));
                                intent.putExtra("orderNo", "");
                                intent.putExtra("boxType","-1");
                                intent.putExtra("isSecondBuy",false);
                                startActivityForResult(intent, 2457);
                            }
                        } else {
                            AppUtils.showToast(msg);
                        }
                    }

                    @Override
                    public void onError(String error_msg) {
                        refreshLayout.finishRefresh();
                    }
                }, false);
                hs.setContext(BoxDetailActivity.this);
                hs.sendPost();
            }
        });
        dialog2.show();
        ImmersionBar.with(this, dialog2)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
    }

    private String h5oderno;
    /**
     * Chance sent by order preview and confirm; an empty value is replaced by "1" in both
     * requests.
     */
    private String chance_id = "1";
    /**
     * Routes the results of the pay page (1), the coupon page (2), the open result page (2184) and
     * the trial result page (2457). For 2184, a chongchouka_id other than "0" first claims that
     * card and then continues through judgeAfter with the same result code. A reroll (result 1)
     * switches to the returned box and chance, reloads and previews a new order; result 2 shows
     * the recycle dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 1){ //拉起支付，支付成功
            String payMethod = data.getStringExtra("payMethod");
            openBox(payMethod);

        } else if (requestCode == 2 && resultCode == 1) { //选择优惠券
            String yhqid = data.getStringExtra("yhqid");
            // An empty pick becomes "-1", which getOrderPreview stores and labels as not using a
            // coupon.
            getOrderPreview(TextUtils.isEmpty(yhqid) ? "-1" : yhqid);
        } else if (requestCode == 2184 && resultCode == 1) { //中奖列表，再抽（返回1）
            String chongchouka_id = data.getStringExtra("chongchouka_id");
            if (!"0".equals(chongchouka_id)) {
                lingquCCK(data, chongchouka_id, resultCode);
            } else {
                chance_id = data.getStringExtra("chance_id");
                id = data.getStringExtra("manghe_id");
                // initData and getOrderPreview both start now, so the order preview already uses
                // the returned id and chance_id without waiting for the detail reload.
                initData();
                getOrderPreview(user_coupon_id);
            }
        } else if (requestCode == 2184 && resultCode == 2) { //中奖列表，回收后（返回2）
            String chongchouka_id = data.getStringExtra("chongchouka_id");
            if (!"0".equals(chongchouka_id)) {
                lingquCCK(data, chongchouka_id, resultCode);
            } else {
                showHuiShouSucDialog(data);
            }
        } else if (requestCode == 2184 && resultCode == 4) { //中奖列表，返回（返回4）
            String chongchouka_id = data.getStringExtra("chongchouka_id");
            if (!"0".equals(chongchouka_id)) {
                lingquCCK(data, chongchouka_id, resultCode);
            }
        } else if (requestCode == 2457 && resultCode == 1) { //试玩开盒中奖列表，再抽一发
            chance_id = data.getStringExtra("chance_id");
            // The trial result page returns its box under manghe_id2, unlike the manghe_id key
            // read for request 2184.
            id = data.getStringExtra("manghe_id2");
            initData();
            getOrderPreview(user_coupon_id);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Claims a reroll card, then continues the interrupted result flow. On success it reloads the
     * detail so the card count updates and shows the success dialog, whose dismissal calls
     * judgeAfter. A failure code or a network error calls judgeAfter at once, so the reroll or
     * recycle step runs in every case.
     */
    public void lingquCCK(Intent data,String chongchouka_id, int resultCode){
        Map<String, String> params = new HashMap<>();
        params.put("chongchouka_id", chongchouka_id);
        HttpSender hs;
        hs = new HttpSender("/chongchouka/receive_v2", "领取重抽卡", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String host_url, int code, String msg, String data2) {
                if (code == 200) {
                    lingquCCKSuc();
                    CCKSucBean cckSucBean = GsonUtil.getInstance().json2Bean(data2, CCKSucBean.class);
                    CCKSucDialog dialog = new CCKSucDialog(BoxDetailActivity.this, cckSucBean, new CCKSucDialog.DissmissIF() {
                        @Override
                        public void afterDissmiss() {
                           judgeAfter(resultCode,data);
                        }
                    });
                    dialog.show();

                } else {
                    judgeAfter(resultCode,data);
                }
            }

            @Override
            public void onError(String error_msg) {
                judgeAfter(resultCode,data);
                // Set together with the error-path continuation, after judgeAfter has already been
                // called.
                Constants.isShowYhq = true;
            }
        }, false);
        hs.setContext(this);
        hs.sendPost();
    }

    /**
     * Finishes a result after the card claim: 2 shows the recycle dialog and 1 rerolls with the
     * returned box and chance. Any other code, such as 4, needs nothing more.
     */
    public void judgeAfter(int resultCode, Intent data){
        if (resultCode == 2) {
            showHuiShouSucDialog(data);
        } else if (resultCode == 1) {
            chance_id = data.getStringExtra("chance_id");
            id = data.getStringExtra("manghe_id");
            initData();
            getOrderPreview(user_coupon_id);
        }
    }

    /**
     * Shows the recycle result with the money and myMoney extras from the result page and a fixed
     * "2" argument; its close callback does nothing.
     */
    public void showHuiShouSucDialog(Intent data){
        String money = data.getStringExtra("money");
        String myMoney = data.getStringExtra("myMoney");
        HuiShouSucDialog dialog = new HuiShouSucDialog(BoxDetailActivity.this, money, "2", myMoney, new HuiShouSucDialog.OperateIF() {
            @Override
            public void close() {

            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every finish call reports result 1 to the launching screen, however this page is closed.
     */
    @Override
    public void finish() {
        setResult(1);
        super.finish();
    }

    /**
     * Card-dialog callback, also called after a successful claim: reloads the detail so the card
     * count and prices refresh.
     */
    @Override
    public void lingquCCKSuc() {
        initData();
    }

    /**
     * Switches the page to the box the card belongs to, closing the card dialog first if it is
     * still showing, then reloads.
     */
    @Override
    public void useCCK(CCKBean cckBean) {
        AppUtils.showLog("ygfiuygdfyig");
        if (chongChouKaDialog != null && chongChouKaDialog.isShowing()){
            chongChouKaDialog.dismiss();
        }
        id = cckBean.getManghe_id();
        initData();
    }

    @Override
    public String getPageName() {
        return "盲盒详情";
    }
}

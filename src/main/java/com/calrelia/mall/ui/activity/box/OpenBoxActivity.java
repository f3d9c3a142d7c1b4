/*
 * Shows the result of opening a box: the launching Intent supplies a BoxOpenResultBean, order
 * number, box type and a second-purchase flag, and bindData lays out one of several prize grids
 * for 1, 2, 3, 5 or 10 goods along with price, tip text, a scrolling bullet chat, a redraw-card
 * area and a coupon area. initLayout picks top margins from the screen aspect ratio and stores
 * them in fields that initView applies, so those values are only right if initLayout has already
 * run. Clicks either return a result code plus chongchouka_id to the caller and finish, or start
 * another activity. Using a redraw card posts to the server, plays an opening animation dialog,
 * fetches a new result and rebinds the same views. The recovery flow chains preview, detail and
 * confirm requests and returns result code 2. The handlers share the bean, intent, oids and isZero
 * fields.
 */
package com.calrelia.mall.ui.activity.box;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.gyf.immersionbar.ImmersionBar;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxOpenGoodsBean;
import com.calrelia.mall.bean.BoxOpenResultBean;
import com.calrelia.mall.bean.HuiShouBean;
import com.calrelia.mall.bean.HuiShouDetailBean;
import com.calrelia.mall.bean.HuiShouSucBean;
import com.calrelia.mall.bean.UseCCKBean;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.view.dialog.HuiShouDialog;
import com.calrelia.mall.ui.view.dialog.OpenAwardDialog;
import com.calrelia.mall.ui.view.dialog.OpenBoxAnimDialog;
import com.calrelia.mall.ui.view.dialog.UseCCKDialog;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.TypeFaceUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpenBoxActivity extends BaseActivity implements UseCCKDialog.OperateIF {
    private RelativeLayout llLayout, tihuoLayout, cckLayout, yhqLayout;
    private TextView chongChouNum, titleTv, priceTv, btn1, btn2, cstipTv;
    private TextView typeTv, tv0, typeTv1, tv;
    private LottieAnimationView animationView;
    private View shanguang;
    private RelativeLayout dm1, dm2;
    private ImageView iv, iv2;
    private TextView content, content2;
    private View dmLayout;
    /**
     * Result Intent shared by the click handlers, the recovery callback and finish(); once a
     * handler assigns it, finish() keeps that handler's result code, and while it stays null
     * finish() posts code 4.
     */
    Intent intent;
    /**
     * Decides the layout branch in bindData and what btn2 does: "-1" and "2" have their own
     * branches, and any other value, including null, takes the multi-goods default branch.
     */
    String boxType;
    /**
     * When true, btn2 reads "返回" and always returns result code 4 with the pending redraw-card id,
     * whatever the box type.
     */
    boolean isSecondBuy;
    private ImageView cckBtn;
    private RelativeLayout contentLayout0, contentLayout1, contentLayout3;
    private LinearLayout contentLayout2, contentLayout5, contentLayout10;
    private ImageView picIv, typeIv, picIv0, bg;
    /**
     * The fixed-size arrays are view slots filled in initView; setData fills slot i from
     * bean.getData().get(i), so slot order matches the server's goods order.
     */
    private RelativeLayout[] contentLayout2s = new RelativeLayout[2];
    private ImageView[] picIv2s = new ImageView[2], typeIv2s = new ImageView[2], bg2s = new ImageView[2];
    private TextView[] typeTv2s = new TextView[2], tv2s = new TextView[2];
    private RelativeLayout[] contentLayout3s = new RelativeLayout[3];
    private ImageView[] picIv3s = new ImageView[3], typeIv3s = new ImageView[3], bg3s = new ImageView[3];
    private TextView[] typeTv3s = new TextView[3], tv3s = new TextView[3];
    private RelativeLayout[] contentLayout5s = new RelativeLayout[5];
    private ImageView[] picIv5s = new ImageView[5], typeIv5s = new ImageView[5];
    private TextView[] typeTv5s = new TextView[5], tv5s = new TextView[5];
    private ImageView[] bg5s = new ImageView[5];
    private RelativeLayout[] contentLayout10s = new RelativeLayout[10];
    private ImageView[] picIv10s = new ImageView[10], typeIv10s = new ImageView[10];
    private TextView[] tv10s = new TextView[10], typeTv10s = new TextView[10];
    private ImageView[] bg10s = new ImageView[10];
    private LinearLayout line103, line102, line101;
    /**
     * Order number sent with a redraw-card request; openBox replaces it with the order number of
     * the redrawn order.
     */
    String orderNo;
    /**
     * Background per goods rarity, picked as pics[marks - 1]; marks "1" picks index 0 and "4"
     * picks index 3, so the code relies on marks being between 1 and 4.
     */
    int[] pics = {R.mipmap.openbox_chuanshuobg, R.mipmap.openbox_shishibg, R.mipmap.openbox_xiyoubg, R.mipmap.openbox_zunguibg};
    /**
     * Held in a field so the nested HTTP callbacks inside openBox can dismiss the animation dialog
     * once the new result arrives or the request fails.
     */
    OpenBoxAnimDialog dialog;

    private TextView marketPrize;
    private LinearLayout line51, line52;
    private TextView moneyTv, limitTv, descTv,shiyong, timeTv;


    /**
     * Pixel margins worked out in initLayout from the aspect ratio and applied to the title,
     * line102, line103, the pickup area and line52 in initView.
     */
    private int chaichu, line102Margin, line103Margin, tihuoMargin, line52Margin;
    /**
     * Converts the screen size from pixels to dp and uses the height/width ratio to choose one of
     * three margin sets before returning the layout id. For example, 1080x2340 px at density 3
     * gives 360x780 dp, a ratio of about 2.17, so the tallest set applies (title top margin 35
     * dp). 1080x1920 px at density 3 gives 360x640 dp, about 1.78, so the middle set applies. The
     * int casts truncate the dp values before the ratio is taken.
     */
    @Override
    public int initLayout() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        float pixelDensity = dm.density;
        int dpiDensity = dm.densityDpi;


        int widthDp = (int) (widthPixels / pixelDensity);
        int heightDp = (int) (heightPixels / pixelDensity);

        AppUtils.showLog("宽度:" + widthPixels + " " + "高度:" + heightPixels + " " + "密度:" + pixelDensity + " " + "密度DPI:" + dpiDensity + "\r\n" + "屏幕dp宽度：" + widthDp + " " + "屏幕dp高度：" + heightDp);

        // screen aspect ratio (height / width) decides the layout margins
        double b = heightDp*1.0 / widthDp;
        // Ratios up to 1.7 (shorter screens) get the smallest title margin and no extra line
        // spacing; above 1.9 gets the largest.
        if (b <= 1.7) {
            AppUtils.showLog("1111");
            chaichu = AppUtils.dp2px(15);
            line102Margin = AppUtils.dp2px(0);
            line103Margin = AppUtils.dp2px(0);
            tihuoMargin = AppUtils.dp2px(5);
            line52Margin = AppUtils.dp2px(0);
        } else if (b >1.7 && b <= 1.9) {
            AppUtils.showLog("2222");
            chaichu = AppUtils.dp2px(25);
            line102Margin = AppUtils.dp2px(8);
            line103Margin = AppUtils.dp2px(8);
            tihuoMargin = AppUtils.dp2px(3);
            line52Margin = AppUtils.dp2px(20);
        } else  {
            AppUtils.showLog("3333");
            chaichu = AppUtils.dp2px(35);
            line102Margin = AppUtils.dp2px(10);
            line103Margin = AppUtils.dp2px(10);
            tihuoMargin = AppUtils.dp2px(7);
            line52Margin = AppUtils.dp2px(30);
        }

        AppUtils.showLog(chaichu + "==" + line102Margin + "===" + line103Margin);
        return R.layout.dialog_open_box_new;
    }

    /**
     * Makes the status bar transparent so the layout can draw behind it.
     */
    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .init();
    }


    /**
     * Reads the launch extras, which must include a "bean"; its fields are read at once, so a
     * launch without one cannot proceed. The award dialog opens for any give_balance other than
     * exactly "0", including a null value. bindData runs last because it needs bean, boxType and
     * isSecondBuy set.
     */
    @Override
    protected void initData() {
        bean = (BoxOpenResultBean) getIntent().getSerializableExtra("bean");
        orderNo = getIntent().getStringExtra("orderNo");
        boxType = getIntent().getStringExtra("boxType");
        isSecondBuy = getIntent().getBooleanExtra("isSecondBuy", false);

        if (!"0".equals(bean.getGive_balance())) {
            new OpenAwardDialog(this, bean).show();
        }

        bindData();
    }


    /**
     * Fills every view from the current bean and picks the layout by box type and goods count. It
     * is called again by openBox after a redraw, so each step sets visibility explicitly rather
     * than relying on the layout's initial state. The redraw-card and coupon areas are decided at
     * the end, and the isSecondBuy text override must stay after btn2 gets its server-supplied
     * label.
     */
    private void bindData() {
        String lucky = bean.getLucky();
        // Matches a positive number followed by a percent sign, such as "12.5%" or "0.05%"; a
        // plain "0%" does not match because both alternatives need a non-zero digit.
        Pattern p2 = Pattern.compile("(([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9]))\\%");
        Matcher m2 = p2.matcher(lucky);
        // highlight percentages in the lucky text
        while (m2.find()) {
            m2.start();
            m2.end();
            bean.setLucky(m2.replaceAll("<font color='#FFCF0B'>$0</font>"));
        }
        GlideLoadUtils glideLoadUtils = new GlideLoadUtils(this);
        // Only the first two bullet-chat entries are shown; with one entry the second row is
        // hidden, and with none both rows are hidden and no animation starts.
        if (bean.getBulletChat() != null && bean.getBulletChat().size() > 0) {
            dm1.setVisibility(View.VISIBLE);
            glideLoadUtils.loadCircularImage(bean.getBulletChat().get(0).getImg(), iv);
            content.setText(bean.getBulletChat().get(0).getName());

            if (bean.getBulletChat().size() > 1) {
                dm2.setVisibility(View.VISIBLE);
                glideLoadUtils.loadCircularImage(bean.getBulletChat().get(1).getImg(), iv2);
                content2.setText(bean.getBulletChat().get(1).getName());
            } else {
                dm2.setVisibility(View.GONE);
            }
            // Slides the whole chat row 2000 px to the left over 5 seconds at constant speed.
            TranslateAnimation moveGone = new TranslateAnimation(0, -2000, 0, 0);
            //设置移动时间
            moveGone.setDuration(5000);
            //设置为线性
            moveGone.setInterpolator(new LinearInterpolator());
            // Clearing first makes a rebind after a redraw restart the slide from its start
            // instead of leaving the earlier run in place.
            dmLayout.clearAnimation();
            dmLayout.startAnimation(moveGone);
        } else {
            dm1.setVisibility(View.GONE);
            dm2.setVisibility(View.GONE);
        }


        AppUtils.showLog("boxType=" + boxType);
        if ("-1".equals(boxType)) {
            // The "-1" branch shows goods_amount and prize_tips from the top-level bean rather
            // than from a goods entry, and hides btn1. btn2's parent is a LinearLayout, and btn2
            // is widened to 300 dp to take the space btn1 leaves.
            priceTv.setText(bean.getGoods_amount());
            cstipTv.setText(bean.getPrize_tips());

            contentLayout0.setVisibility(View.GONE);
            contentLayout1.setVisibility(View.VISIBLE);
            contentLayout3.setVisibility(View.GONE);
            contentLayout5.setVisibility(View.GONE);
            contentLayout10.setVisibility(View.GONE);
            btn1.setVisibility(View.GONE);
            glideLoadUtils.loadImage(bean.getGoods_cover(), picIv, false);
            tv.setText(bean.getGoods_name());
            cstipTv.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)btn2.getLayoutParams();
            layoutParams.width = AppUtils.dp2px(300);
            btn2.setLayoutParams(layoutParams);
        } else if ("2".equals(boxType)) {
            // The "2" branch reads only the first goods entry, so data must hold at least one
            // item. INVISIBLE keeps the tip row's space so the layout does not shift.
            priceTv.setText(bean.getPrice_selling_sum());
            cstipTv.setVisibility(View.INVISIBLE);
            btn1.setVisibility(View.GONE);
            contentLayout0.setVisibility(View.GONE);
            contentLayout1.setVisibility(View.VISIBLE);
            contentLayout3.setVisibility(View.GONE);
            contentLayout5.setVisibility(View.GONE);
            contentLayout10.setVisibility(View.GONE);
            BoxOpenGoodsBean boxOpenGoodsBean = bean.getData().get(0);
            glideLoadUtils.loadImage(boxOpenGoodsBean.getGoods_cover(), picIv, false);
            tv.setText(boxOpenGoodsBean.getGoods_name());

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)btn2.getLayoutParams();
            layoutParams.width = AppUtils.dp2px(300);
            btn2.setLayoutParams(layoutParams);
        } else {
            // The default branch chooses a grid by goods count. A count other than 1, 2, 3, 5 or
            // 10 leaves every grid's visibility as it was, with only contentLayout0 hidden.
            cstipTv.setVisibility(View.VISIBLE);
            priceTv.setText(bean.getPrice_selling_sum());
            cstipTv.setText(Html.fromHtml(bean.getLucky()));
            btn1.setText("哇,去瞅瞅我的宝贝");
            contentLayout0.setVisibility(View.GONE);
            // A single goods item also shows the shanguang view, which every multi-item grid
            // hides.
            if (bean.getData().size() == 1) {
                contentLayout1.setVisibility(View.VISIBLE);
                shanguang.setVisibility(View.VISIBLE);
                contentLayout2.setVisibility(View.GONE);
                contentLayout3.setVisibility(View.GONE);
                contentLayout5.setVisibility(View.GONE);
                contentLayout10.setVisibility(View.GONE);
                BoxOpenGoodsBean boxOpenGoodsBean = bean.getData().get(0);
                glideLoadUtils.loadImage(boxOpenGoodsBean.getGoods_cover(), picIv, false);
                setType(boxOpenGoodsBean.getImg_icon().get("name"), boxOpenGoodsBean.getImg_icon().get("ico"), typeIv, typeTv1);
                tv.setText(boxOpenGoodsBean.getGoods_name());
                // marks must parse as an integer; for example "2" selects pics[1].
                int mark = Integer.parseInt(boxOpenGoodsBean.getMarks());

                bg.setImageResource(pics[mark - 1]);
            } else if (bean.getData().size() == 2) {
                shanguang.setVisibility(View.GONE);
                marketPrize.setText("市场价合计：");
                contentLayout1.setVisibility(View.GONE);
                contentLayout2.setVisibility(View.VISIBLE);
                contentLayout3.setVisibility(View.GONE);
                contentLayout5.setVisibility(View.GONE);
                contentLayout10.setVisibility(View.GONE);
                // Each multi-item branch passes arrays whose length equals the matched count, so
                // setData never reads past the goods list.
                setData(picIv2s, typeIv2s, typeTv2s, tv2s, bg2s);
            } else if (bean.getData().size() == 3) {
                shanguang.setVisibility(View.GONE);
                marketPrize.setText("市场价合计：");
                contentLayout1.setVisibility(View.GONE);
                contentLayout2.setVisibility(View.GONE);
                contentLayout3.setVisibility(View.VISIBLE);
                contentLayout5.setVisibility(View.GONE);
                contentLayout10.setVisibility(View.GONE);
                setData(picIv3s, typeIv3s, typeTv3s, tv3s, bg3s);
            } else if (bean.getData().size() == 5) {
                shanguang.setVisibility(View.GONE);
                marketPrize.setText("市场价合计：");
                contentLayout1.setVisibility(View.GONE);
                contentLayout2.setVisibility(View.GONE);
                contentLayout3.setVisibility(View.GONE);
                contentLayout5.setVisibility(View.VISIBLE);
                contentLayout10.setVisibility(View.GONE);
                setData(picIv5s, typeIv5s, typeTv5s, tv5s, bg5s);
            } else if (bean.getData().size() == 10) {
                shanguang.setVisibility(View.GONE);
                marketPrize.setText("市场价合计：");
                contentLayout1.setVisibility(View.GONE);
                contentLayout2.setVisibility(View.GONE);
                contentLayout3.setVisibility(View.GONE);
                contentLayout5.setVisibility(View.GONE);
                contentLayout10.setVisibility(View.VISIBLE);
                setData(picIv10s, typeIv10s, typeTv10s, tv10s, bg10s);
            }
            // The corner-badge Lottie animation is loaded from a URL in the result and played in
            // the default branch only.
            animationView.setAnimationFromUrl(bean.getJiaobiao_json());
            animationView.playAnimation();
        }

        // btn2's label comes from the server for every box type, and the isSecondBuy check below
        // may replace it.
        btn2.setText(bean.getButton_text());
        // The activity itself is the click listener for all four controls; registering again on a
        // rebind replaces the same listener.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        cckBtn.setOnClickListener(this);
        shiyong.setOnClickListener(this);
        //重抽卡数量
        if (!TextUtils.isEmpty(bean.getChongchouka_user_count())) {
            // The redraw-card area is visible only when both the user's card count and
            // chongchouka_id parse to values above zero. For example, count "2" with id "0" hides
            // the card area and shows the coupon instead. A positive count with an empty id
            // changes neither area. An empty count hides the card area and falls back to the
            // coupon.
            if (Integer.parseInt(bean.getChongchouka_user_count()) > 0) {
                chongChouNum.setText("X" + bean.getChongchouka_user_count());
                chongChouNum.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
                if (!TextUtils.isEmpty(bean.getChongchouka_id())) {
                    if (Integer.parseInt(bean.getChongchouka_id()) > 0) {
                        cckLayout.setVisibility(View.VISIBLE);
                    } else {
                        cckLayout.setVisibility(View.INVISIBLE);
                        setCoupon();
                    }
                }
            } else {
                cckLayout.setVisibility(View.INVISIBLE);
                setCoupon();
            }
        } else {
            cckLayout.setVisibility(View.INVISIBLE);
            setCoupon();
        }

        // Second-purchase mode always shows "返回", because btn2 in that mode only returns code 4.
        if (isSecondBuy) {
            btn2.setText("返回");
        }
    }

    /**
     * Fills the coupon area only when a coupon exists with a non-empty amount; otherwise the area
     * becomes INVISIBLE, so it keeps its space.
     */
    private void setCoupon(){
        if(bean.getCoupon() != null
                && !TextUtils.isEmpty(bean.getCoupon().getAmount())){
            moneyTv.setText(bean.getCoupon().getAmount());
            limitTv.setText(bean.getCoupon().getManghe_type());
            descTv.setText(bean.getCoupon().getName());
            timeTv.setText(bean.getCoupon().getEnd_time());
            yhqLayout.setVisibility(View.VISIBLE);
        }else{
            yhqLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        // btn1 opens MainActivity at index 3 with the gas amount and a popup flag. The local
        // Intent shadows the field, so the later finish() result is unaffected, and this activity
        // stays open.
        if (v.getId() == R.id.btn1) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("index", 3);
            intent.putExtra("yuanqiNum", bean.getGas_amount());
            intent.putExtra("isPopup", true);
            startActivity(intent);
        } else if (v.getId() == R.id.btn2) {
            // Second-purchase returns code 4 with only the pending redraw-card id. Assigning the
            // field before finish() stops finish() from replacing the result.
            if (isSecondBuy) {
                intent = new Intent();
                intent.putExtra("chongchouka_id", bean.getStay_chongchouka_id());
                setResult(4, intent);
                finish();
            } else {
                // Box type "-1" returns code 3 with the chance id, a redraw-card id and the box id
                // under the key "manghe_id2". this_manghe_id is used when non-empty, and manghe_id
                // otherwise.
                if ("-1".equals(boxType)) {
                    intent = new Intent();
                    intent.putExtra("chance_id", bean.getChance_id());
                    if (TextUtils.isEmpty(bean.getThis_manghe_id())) {
                        intent.putExtra("manghe_id2", bean.getManghe_id());
                    } else {
                        intent.putExtra("manghe_id2", bean.getThis_manghe_id());
                    }
                    intent.putExtra("chongchouka_id", bean.getStay_chongchouka_id());
                    setResult(3, intent);
                    finish();
                } else {
                    // Box type "2" does not return a result; it opens MainActivity at index 3 and
                    // also passes the pending redraw-card id, leaving this activity open.
                    if ("2".equals(boxType)) {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("index", 3);
                        intent.putExtra("yuanqiNum", bean.getGas_amount());
                        intent.putExtra("isPopup", true);
                        intent.putExtra("chongchouka_id", bean.getStay_chongchouka_id());
                        startActivity(intent);
                    } else {
                        // Other box types return code 1 with the same fields as the "-1" case, but
                        // with the box id under "manghe_id".
                        intent = new Intent();
                        intent.putExtra("chance_id", bean.getChance_id());
                        if (TextUtils.isEmpty(bean.getThis_manghe_id())) {
                            intent.putExtra("manghe_id", bean.getManghe_id());
                        } else {
                            intent.putExtra("manghe_id", bean.getThis_manghe_id());
                        }
                        intent.putExtra("chongchouka_id", bean.getStay_chongchouka_id());
                        setResult(1, intent);
                        finish();
                    }
                }

            }
        } else if (v.getId() == R.id.cckBtn) {
            // The activity is passed as the dialog's callback, and its use() below sends the
            // redraw request.
            new UseCCKDialog(this, bean.getChongchouka_manghe_tips(), this).show();
        } else if (v.getId() == R.id.shiyong) {
            // Opens the detail screen for the coupon's box; this reads bean.getCoupon(), which
            // setCoupon only checks for display.
            Intent intent = new Intent(this, BoxDetailActivity.class);
            intent.putExtra("id", bean.getCoupon().getManghe_id());
            startActivity(intent);
        }
    }

    /**
     * Ensures every exit path, including back, returns the pending redraw-card id. When no handler
     * has set the intent field, code 4 is posted just before finishing.
     */
    @Override
    public void finish() {
        if (intent == null) {
            intent = new Intent();
            intent.putExtra("chongchouka_id", bean.getStay_chongchouka_id());
            setResult(4, intent);
        }
        super.finish();
    }

    /**
     * Preview response kept in a field; its recovery options supply the id and amount passed down
     * the recovery chain.
     */
    HuiShouBean huiShouBean;
    /**
     * Kept in a field so the confirm request's callback can dismiss it once recovery succeeds.
     */
    HuiShouDialog huiShouDialog;

    /**
     * First step of the recovery flow. It rebuilds oids from the current goods, stops with a toast
     * when there are none, then posts them to /box/preview. A non-200 reply shows the server
     * message, and onError takes no action.
     */
    private void getHuiShouPreviewData() {
        getOids();
        if (TextUtils.isEmpty(oids)) {
            ToastUtil.showTextToast("您还没有选择要回收的商品");
            return;
        }
        HashMap<String, String> newparams = new HashMap<String, String>();
        newparams.put("order_id_string", oids);
        HttpSender httpSender = new HttpSender("/box/preview", "回收预览", newparams, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onComplete(String requestUrl, int errorCode, String errorMsg, String respData) {
                if (errorCode == 200) {
                    huiShouBean = GsonUtil.getInstance().json2Bean(respData, HuiShouBean.class);
                    // Always takes the option at index 1 of recovery_select and passes index 1
                    // along, so the preview must return at least two options.
                    getHuiShouPreviewDetailData(huiShouBean.getRecovery_select().get(1).getRecovery_id(), huiShouBean.getRecovery_select().get(1).getRecovery_stone_money(), 1, huiShouBean.getDescribe());
                } else {
                    AppUtils.showToast(errorMsg);
                }
            }
        }, false);
        httpSender.setContext(this);
        httpSender.sendPost();

    }

    /**
     * Second step: posts the chosen recovery id with the same oids to /box/previewDetail and shows
     * the detail dialog. Confirming in the dialog sends the final recovery with the id, amount and
     * index carried down from the preview.
     */
    private void getHuiShouPreviewDetailData(String recovery_id, String money, int index, String describe) {
        if (TextUtils.isEmpty(oids)) {
            ToastUtil.showTextToast("您还没有选择要回收的商品");
            return;
        }
        HashMap<String, String> newparams = new HashMap<String, String>();
        newparams.put("recovery_id", recovery_id);
        newparams.put("order_id_string", oids);
        HttpSender httpSender = new HttpSender("/box/previewDetail", "回收确认明细", newparams, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onComplete(String requestUrl, int errorCode, String errorMsg, String respData) {
                if (errorCode == 200) {
                    HuiShouDetailBean bean = GsonUtil.getInstance().json2Bean(respData, HuiShouDetailBean.class);
                    // recovery_id, money and index are captured by the dialog callback, so the
                    // values confirmed are the ones chosen in the preview step.
                    huiShouDialog = new HuiShouDialog(OpenBoxActivity.this, recovery_id, bean, new HuiShouDialog.OperateIF() {
                        @Override
                        public void confirm() {
                            huishuo(recovery_id, money, index);
                        }
                    });
                    huiShouDialog.show();
                } else {
                    AppUtils.showToast(errorMsg);
                }
            }
        }, false);
        httpSender.setContext(this);
        httpSender.sendPost();

    }

    /**
     * Final step: posts the recovery id and oids to /box/confirmRecovery. On success it returns
     * code 2 with the amount, option index, isZero flag and updated balance. On failure it shows
     * an image toast and the screen stays open.
     */
    private void huishuo(String recovery_id, String money, int index) {
        HashMap<String, String> newparams = new HashMap<String, String>();
        newparams.put("recovery_id", recovery_id);
        newparams.put("order_id_string", oids);
        HttpSender httpSender = new HttpSender("/box/confirmRecovery", "确定回收", newparams, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onComplete(String requestUrl, int errorCode, String errorMsg, String respData) {
                if (errorCode == 200) {
                    HuiShouSucBean bean = GsonUtil.getInstance().json2Bean(respData, HuiShouSucBean.class);
                    // The dialog may be null here, since it only exists if the detail step
                    // completed.
                    if (huiShouDialog != null) {
                        huiShouDialog.dismiss();
                    }
                    // Setting the shared intent field means finish() keeps code 2 rather than
                    // posting its default code 4.
                    intent = new Intent();
                    intent.putExtra("isZero", isZero);
                    intent.putExtra("money", money);
                    intent.putExtra("index", index);
                    // Recovery id "1" reads the power_balance entry from the returned balance map;
                    // any other id reads rough_balance.
                    boolean huishou = recovery_id.equals("1");
                    String myMoney = bean.getBalance().get(huishou ? "power_balance" : "rough_balance");
                    intent.putExtra("myMoney", myMoney);
                    // The local bean holds the recovery response and shadows the field, so the
                    // outer activity's result bean is named explicitly.
                    intent.putExtra("chongchouka_id", OpenBoxActivity.this.bean.getStay_chongchouka_id());
                    setResult(2, intent);
                    finish();
                } else {
                    ToastUtil.showImageToast(R.mipmap.close4, errorMsg);
                }
            }
        }, false);
        httpSender.setContext(this);
        httpSender.sendPost();

    }


    /**
     * Comma-separated goods order ids built by getOids and sent with every recovery request.
     */
    String oids = "";
    /**
     * Set by getOids when the result type is "2", and returned with the recovery result.
     */
    boolean isZero = false;
    /**
     * Set by getOids when the result type is anything other than "2", including null.
     */
    boolean isNotZero = false;

    /**
     * Resets the three fields, then joins the ids of all goods in data with commas. For ids 11, 12
     * and 13 it produces "11,12,13". With no goods, oids stays empty and both flags stay false.
     */
    private void getOids() {
        oids = "";
        isZero = false;
        isNotZero = false;
        for (int i = 0, index = 0; i < bean.getData().size(); i++) {
            // The type is read from the top-level bean, so every pass sets the same flag; only one
            // of isZero and isNotZero can be true.
            String type = bean.getType();
            if (type != null && type.equals("2")) {
                isZero = true;
            } else {
                isNotZero = true;
            }
            // index rises with i, so only the first id is written without a leading comma.
            if (index == 0) {
                oids = bean.getData().get(i).getId();
            } else {
                oids = oids + "," + bean.getData().get(i).getId();
            }
            index++;
        }

    }

    /**
     * Loops over the view arrays' length rather than the goods count, so callers must pass arrays
     * no longer than bean.getData(). bindData guarantees this by matching the count first. Each
     * slot gets a cover, a type icon, a name and a rarity background.
     */
    private void setData(ImageView[] picIv2s, ImageView[] typeIv2s, TextView[] typeTv2s, TextView[] tv2s, ImageView[] bg2s) {
        GlideLoadUtils glideLoadUtils = new GlideLoadUtils(this);
        for (int i = 0; i < picIv2s.length; i++) {
            BoxOpenGoodsBean boxOpenGoodsBean = bean.getData().get(i);
            glideLoadUtils.loadImage(boxOpenGoodsBean.getGoods_cover(), picIv2s[i], false);
            setType(boxOpenGoodsBean.getImg_icon().get("name"), boxOpenGoodsBean.getImg_icon().get("ico"), typeIv2s[i], typeTv2s[i]);
            tv2s[i].setText(boxOpenGoodsBean.getGoods_name());
            int mark = Integer.parseInt(boxOpenGoodsBean.getMarks());
            // Same rarity rule as the single-goods case: marks "3" selects pics[2].
            bg2s[i].setImageResource(pics[mark - 1]);
        }
    }

    /**
     * Loads the type icon from its URL and stores the type name, but hides the name view, so only
     * the icon is shown.
     */
    private void setType(String tv, String OSSImgUrl, ImageView typeIv, TextView typeTv) {
        new GlideLoadUtils(this).loadImage(OSSImgUrl, typeIv, false);
        typeTv.setText(tv);
        typeTv.setVisibility(View.GONE);
    }

    /**
     * Looks up every view by id into the fields and slot arrays, then applies the margins that
     * initLayout stored. The casts match each view's parent layout type: title and pickup area sit
     * in a RelativeLayout, and line102, line103 and line52 sit in LinearLayouts.
     */
    @Override
    protected void initView() {
        llLayout = findViewById(R.id.ll_layout);
        chongChouNum = findViewById(R.id.chongChouNum);
        cckBtn = findViewById(R.id.cckBtn);
        titleTv = findViewById(R.id.cc);
        animationView = findViewById(R.id.animationView);
        shanguang = findViewById(R.id.shanguang);
        titleTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        dm1 = findViewById(R.id.dm1);
        dm2 = findViewById(R.id.dm2);
        dmLayout = findViewById(R.id.dmLayout);
        iv = findViewById(R.id.iv);
        content = findViewById(R.id.content);
        iv2 = findViewById(R.id.iv2);
        content2 = findViewById(R.id.content2);
        contentLayout0 = findViewById(R.id.contentLayout0);
        picIv0 = findViewById(R.id.picIv0);
        typeTv = findViewById(R.id.typeTv);
        tv0 = findViewById(R.id.tv0);
        contentLayout1 = findViewById(R.id.contentLayout1);
        picIv = findViewById(R.id.picIv);
        typeIv = findViewById(R.id.typeIv);
        typeTv1 = findViewById(R.id.typeTv1);
        tv = findViewById(R.id.tv);
        bg = findViewById(R.id.bg1);

        contentLayout2 = findViewById(R.id.contentLayout2);
        contentLayout2s[0] = findViewById(R.id.contentLayout21);
        contentLayout2s[1] = findViewById(R.id.contentLayout22);
        picIv2s[0] = findViewById(R.id.picIv21);
        picIv2s[1] = findViewById(R.id.picIv22);
        bg2s[0] = findViewById(R.id.bg21);
        bg2s[1] = findViewById(R.id.bg22);
        typeIv2s[0] = findViewById(R.id.typeIv21);
        typeIv2s[1] = findViewById(R.id.typeIv22);
        typeTv2s[0] = findViewById(R.id.typeTv21);
        typeTv2s[1] = findViewById(R.id.typeTv22);
        tv2s[0] = findViewById(R.id.tv21);
        tv2s[1] = findViewById(R.id.tv22);

        contentLayout3 = findViewById(R.id.contentLayout3);
        contentLayout3s[0] = findViewById(R.id.contentLayout31);
        contentLayout3s[1] = findViewById(R.id.contentLayout32);
        contentLayout3s[2] = findViewById(R.id.contentLayout33);
        picIv3s[0] = findViewById(R.id.picIv31);
        picIv3s[1] = findViewById(R.id.picIv32);
        picIv3s[2] = findViewById(R.id.picIv33);
        bg3s[0] = findViewById(R.id.bg31);
        bg3s[1] = findViewById(R.id.bg32);
        bg3s[2] = findViewById(R.id.bg33);
        typeIv3s[0] = findViewById(R.id.typeIv31);
        typeIv3s[1] = findViewById(R.id.typeIv32);
        typeIv3s[2] = findViewById(R.id.typeIv33);
        typeTv3s[0] = findViewById(R.id.typeTv31);
        typeTv3s[1] = findViewById(R.id.typeTv32);
        typeTv3s[2] = findViewById(R.id.typeTv33);
        tv3s[0] = findViewById(R.id.tv31);
        tv3s[1] = findViewById(R.id.tv32);
        tv3s[2] = findViewById(R.id.tv33);

        contentLayout5 = findViewById(R.id.contentLayout5);
        line51 = findViewById(R.id.line51);
        line52 = findViewById(R.id.line52);
        contentLayout5s[0] = findViewById(R.id.contentLayout51);
        contentLayout5s[1] = findViewById(R.id.contentLayout52);
        contentLayout5s[2] = findViewById(R.id.contentLayout53);
        contentLayout5s[3] = findViewById(R.id.contentLayout54);
        contentLayout5s[4] = findViewById(R.id.contentLayout55);
        picIv5s[0] = findViewById(R.id.picIv51);
        picIv5s[1] = findViewById(R.id.picIv52);
        picIv5s[2] = findViewById(R.id.picIv53);
        picIv5s[3] = findViewById(R.id.picIv54);
        picIv5s[4] = findViewById(R.id.picIv55);
        bg5s[0] = findViewById(R.id.bg51);
        bg5s[1] = findViewById(R.id.bg52);
        bg5s[2] = findViewById(R.id.bg53);
        bg5s[3] = findViewById(R.id.bg54);
        bg5s[4] = findViewById(R.id.bg55);
        typeIv5s[0] = findViewById(R.id.typeIv51);
        typeIv5s[1] = findViewById(R.id.typeIv52);
        typeIv5s[2] = findViewById(R.id.typeIv53);
        typeIv5s[3] = findViewById(R.id.typeIv54);
        typeIv5s[4] = findViewById(R.id.typeIv55);
        typeTv5s[0] = findViewById(R.id.typeTv51);
        typeTv5s[1] = findViewById(R.id.typeTv52);
        typeTv5s[2] = findViewById(R.id.typeTv53);
        typeTv5s[3] = findViewById(R.id.typeTv54);
        typeTv5s[4] = findViewById(R.id.typeTv55);
        tv5s[0] = findViewById(R.id.tv51);
        tv5s[1] = findViewById(R.id.tv52);
        tv5s[2] = findViewById(R.id.tv53);
        tv5s[3] = findViewById(R.id.tv54);
        tv5s[4] = findViewById(R.id.tv55);

        contentLayout10 = findViewById(R.id.contentLayout10);
        contentLayout10s[0] = findViewById(R.id.contentLayout101);
        contentLayout10s[1] = findViewById(R.id.contentLayout102);
        contentLayout10s[2] = findViewById(R.id.contentLayout103);
        contentLayout10s[3] = findViewById(R.id.contentLayout104);
        contentLayout10s[4] = findViewById(R.id.contentLayout105);
        contentLayout10s[5] = findViewById(R.id.contentLayout106);
        contentLayout10s[6] = findViewById(R.id.contentLayout107);
        contentLayout10s[7] = findViewById(R.id.contentLayout108);
        contentLayout10s[8] = findViewById(R.id.contentLayout109);
        contentLayout10s[9] = findViewById(R.id.contentLayout1010);
        picIv10s[0] = findViewById(R.id.picIv101);
        picIv10s[1] = findViewById(R.id.picIv102);
        picIv10s[2] = findViewById(R.id.picIv103);
        picIv10s[3] = findViewById(R.id.picIv104);
        picIv10s[4] = findViewById(R.id.picIv105);
        picIv10s[5] = findViewById(R.id.picIv106);
        picIv10s[6] = findViewById(R.id.picIv107);
        picIv10s[7] = findViewById(R.id.picIv108);
        picIv10s[8] = findViewById(R.id.picIv109);
        picIv10s[9] = findViewById(R.id.picIv1010);
        bg10s[0] = findViewById(R.id.bg101);
        bg10s[1] = findViewById(R.id.bg102);
        bg10s[2] = findViewById(R.id.bg103);
        bg10s[3] = findViewById(R.id.bg104);
        bg10s[4] = findViewById(R.id.bg105);
        bg10s[5] = findViewById(R.id.bg106);
        bg10s[6] = findViewById(R.id.bg107);
        bg10s[7] = findViewById(R.id.bg108);
        bg10s[8] = findViewById(R.id.bg109);
        bg10s[9] = findViewById(R.id.bg1010);
        typeIv10s[0] = findViewById(R.id.typeIv101);
        typeIv10s[1] = findViewById(R.id.typeIv102);
        typeIv10s[2] = findViewById(R.id.typeIv103);
        typeIv10s[3] = findViewById(R.id.typeIv104);
        typeIv10s[4] = findViewById(R.id.typeIv105);
        typeIv10s[5] = findViewById(R.id.typeIv106);
        typeIv10s[6] = findViewById(R.id.typeIv107);
        typeIv10s[7] = findViewById(R.id.typeIv108);
        typeIv10s[8] = findViewById(R.id.typeIv109);
        typeIv10s[9] = findViewById(R.id.typeIv1010);
        typeTv10s[0] = findViewById(R.id.typeTv101);
        typeTv10s[1] = findViewById(R.id.typeTv102);
        typeTv10s[2] = findViewById(R.id.typeTv103);
        typeTv10s[3] = findViewById(R.id.typeTv104);
        typeTv10s[4] = findViewById(R.id.typeTv105);
        typeTv10s[5] = findViewById(R.id.typeTv106);
        typeTv10s[6] = findViewById(R.id.typeTv107);
        typeTv10s[7] = findViewById(R.id.typeTv108);
        typeTv10s[8] = findViewById(R.id.typeTv109);
        typeTv10s[9] = findViewById(R.id.typeTv1010);
        tv10s[0] = findViewById(R.id.tv101);
        tv10s[1] = findViewById(R.id.tv102);
        tv10s[2] = findViewById(R.id.tv103);
        tv10s[3] = findViewById(R.id.tv104);
        tv10s[4] = findViewById(R.id.tv105);
        tv10s[5] = findViewById(R.id.tv106);
        tv10s[6] = findViewById(R.id.tv107);
        tv10s[7] = findViewById(R.id.tv108);
        tv10s[8] = findViewById(R.id.tv109);
        tv10s[9] = findViewById(R.id.tv1010);

        tihuoLayout = findViewById(R.id.tihuoLayout);
        cckLayout = findViewById(R.id.cckLayout);
        yhqLayout = findViewById(R.id.yhqLayout);
        priceTv = findViewById(R.id.priceTv);
        cstipTv = findViewById(R.id.cstipTv);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        line103 = findViewById(R.id.line103);
        line102 = findViewById(R.id.line102);
        line101 = findViewById(R.id.line101);

        marketPrize = findViewById(R.id.marketPrize);
        moneyTv = findViewById(R.id.moneyTv);
        limitTv = findViewById(R.id.limitTv);
        descTv = findViewById(R.id.descTv);
        timeTv = findViewById(R.id.timeTv);
        shiyong = findViewById(R.id.shiyong);

        moneyTv.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());

        // The title's top margin is the ratio-based chaichu value, for example 25 dp on a screen
        // with a ratio of about 1.78.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)titleTv.getLayoutParams();
        layoutParams.setMargins(0, chaichu, 0, 0);
        titleTv.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)line102.getLayoutParams();
        layoutParams1.setMargins(0, line102Margin, 0, 0);
        line102.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)line103.getLayoutParams();
        layoutParams2.setMargins(0, line103Margin, 0, 0);
        line103.setLayoutParams(layoutParams2);

        // The pickup area gets a ratio-based top margin and a fixed 15 dp bottom margin.
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams)tihuoLayout.getLayoutParams();
        layoutParams3.setMargins(0, tihuoMargin, 0, AppUtils.dp2px(15));
        tihuoLayout.setLayoutParams(layoutParams3);

        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams)line52.getLayoutParams();
        layoutParams4.setMargins(0, line52Margin, 0,0);
        line52.setLayoutParams(layoutParams4);
    }

    /**
     * Current open result, read by every handler and by finish(). openBox replaces it only when a
     * redraw returns at least one goods item.
     */
    BoxOpenResultBean bean;

    /**
     * Called through the redraw-card dialog's callback. It posts the card id and current order
     * number, and a 200 reply starts openBox with the new order number. Other replies have no
     * visible effect, and a transport error sets the global Constants.isShowYhq flag.
     */
    @Override
    public void use() {
        HashMap<String, String> newparams = new HashMap<String, String>();
        newparams.put("chongchouka_id", bean.getChongchouka_id());
        newparams.put("order_no", orderNo);
        HttpSender httpSender = new HttpSender("/order/use_chongchouka", "使用重抽卡", newparams, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {
                Constants.isShowYhq = true;
            }

            @Override
            public void onComplete(String requestUrl, int errorCode, String errorMsg, String respData) {
                if (errorCode == 200) {
                    UseCCKBean bean = GsonUtil.getInstance().json2Bean(respData, UseCCKBean.class);
                    AppUtils.showLog(respData + "=====");
                    // The local bean shadows the field; only the new order number is taken from
                    // this response.
                    openBox(bean.getOrder_no());
                }
            }
        }, false);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    /**
     * Records the new order number and shows the opening animation. When the dialog signals
     * finish, it requests the open result for that order and rebinds the screen in place. The
     * dialog is dismissed on a transport error and after every completed reply, successful or not.
     */
    public void openBox(String orderno) {
        AppUtils.showLog(orderno + "=====");
        this.orderNo = orderno;
        dialog = new OpenBoxAnimDialog(this, new OpenBoxAnimDialog.FinishIF() {
            @Override
            public void finish() {
                HashMap<String, String> newparams = new HashMap<String, String>();
                newparams.put("order_no", orderno);
                HttpSender httpSender = new HttpSender("/order/openbox", "开盒中奖列表", newparams, new MyOnHttpResListener() {
                    @Override
                    public void onError(String error) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onComplete(String requestUrl, int errorCode, String errorMsg, String respData) {
                        if (errorCode == 200) {
                            // A result with an empty goods list leaves the current bean and screen
                            // unchanged, so the earlier prizes stay visible.
                            BoxOpenResultBean bean = GsonUtil.getInstance().json2Bean(respData, BoxOpenResultBean.class);
                            if (bean != null
                                    && bean.getData().size() > 0) {
                                OpenBoxActivity.this.bean = bean;
                                bindData();
                            }
                        } else {
                            AppUtils.showToast(errorMsg);
                        }
                        dialog.dismiss();
                    }
                }, false);
                httpSender.setContext(OpenBoxActivity.this);
                httpSender.sendPost();
            }
        });
        dialog.show();
        // The status-bar style is applied to the dialog after show(), giving it light status-bar
        // text.
        ImmersionBar.with(OpenBoxActivity.this, dialog)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
    }

    /**
     * Fixed page name string for this screen.
     */
    @Override
    public String getPageName() {
        return "开盒页面";
    }
}

/*
 * Shows the "我的盒柜" cabinet screen: two tabs that swap child fragments held in one list, plus a
 * new-user box banner with a live countdown. initView binds views, fills the fragment list and
 * shows tab 0, so the list must be filled before setCurrentFragment runs. Each time the fragment
 * is shown, onHiddenChanged reloads the banner and may refresh the visible child. getBannerData
 * owns the two CountDownTimer fields: it cancels them before making new ones, and onDestroy
 * cancels them again. Other code can set the public isPopup and yuanqiNum fields to make the next
 * visibility change broadcast a refresh and show a reward dialog.
 */
package com.calrelia.mall.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxBanner;
import com.calrelia.mall.ui.activity.box.BoxDetailActivity;
import com.calrelia.mall.ui.activity.self.QuestionActivity;
import com.calrelia.mall.ui.base.BaseFragment;
import com.calrelia.mall.ui.fragment.hegui.DaiTiHuoFragment;
import com.calrelia.mall.ui.fragment.hegui.YiHuiShouFragment;
import com.calrelia.mall.ui.view.dialog.OpenBoxRewardDialog;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HeGuiFragment extends BaseFragment {
    private LinearLayout layout1, layout2;
    private TextView tv1, tv2;
    private View line1, line2;
    /**
     * Selected tab and position in fragments: 0 is the first tab, 1 the second.
     */
    private int index;
    /**
     * Order matters: entry 0 belongs to layout1/tv1 and entry 1 to layout2/tv2, matching index.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * When true, the next onHiddenChanged call shows the reward dialog once and clears the flag.
     */
    public boolean isPopup = false;
    public String yuanqiNum;
    private RelativeLayout endTimeLayout;
    private ImageView banner;
    private TextView millisecondTv;
    private TextView hourTv;
    private TextView minuteTv;
    private TextView secondsTv;
    /**
     * timer updates hours, minutes and seconds once per second; millTimer updates only the
     * millisecond text.
     */
    private CountDownTimer timer;
    private CountDownTimer millTimer;
    private GlideLoadUtils utils;
    private BoxBanner boxBanner;
    private TextView hourTv2, minuteTv2;

    @Override
    public void initView() {
        utils = new GlideLoadUtils(getActivity());

        TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
        titleTv.setText("我的盒柜");

        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        endTimeLayout = (RelativeLayout) view.findViewById(R.id.end_time_layout);
        tv1 = (TextView) view.findViewById(R.id.tv1);
        line1 = (View) view.findViewById(R.id.line1);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        line2 = (View) view.findViewById(R.id.line2);

        millisecondTv = (TextView) view.findViewById(R.id.millisecondTv);
        hourTv = (TextView) view.findViewById(R.id.hourTv);
        hourTv2 = (TextView) view.findViewById(R.id.hourTv2);
        minuteTv = (TextView) view.findViewById(R.id.minuteTv);
        minuteTv2 = (TextView) view.findViewById(R.id.minuteTv2);
        secondsTv = (TextView) view.findViewById(R.id.secondsTv);
        banner = (ImageView) view.findViewById(R.id.banner);
        endTimeLayout.setOnClickListener(this);
        view.findViewById(R.id.tsjy).setOnClickListener(this);

        // The list has to be filled before setCurrentFragment, which calls fragments.get(index).
        initMenuData();
        setListener();
        setCurrentFragment();
    }


    private void showDialog(){
        // Sends the "isRefreshHeGui" broadcast before opening the dialog, so any receiver can
        // reload cabinet data. The dialog receives the amount held in yuanqiNum.
        startBroadcast();
        OpenBoxRewardDialog dialog1 = new OpenBoxRewardDialog(getActivity(), yuanqiNum);
        dialog1.show();
    }

    private void startBroadcast(){
        Intent intent = new Intent();
        intent.setAction("isRefreshHeGui");
        getActivity().sendBroadcast(intent);
    }

    /**
     * 获取banner数据
     */
    private void getBannerData() {
        HashMap params = new HashMap<>();
        HttpSender request = new HttpSender("/box/activity", "新人专享盲盒", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int stateCode, String message, String data) {
                // Any status other than 200 leaves the banner area as it was; onError ignores
                // failures as well.
                if (stateCode == 200) {
                    boxBanner = GsonUtil.getInstance().json2Bean(data, BoxBanner.class);
                    // A status of "1" hides the countdown area. Any other status shows it and
                    // starts the timers.
                    if (boxBanner != null && !boxBanner.getStatus().equals("1")) {
                        endTimeLayout.setVisibility(View.VISIBLE);
                        // Both timers are cancelled before new ones are made. Without this,
                        // repeated loads (one per visit to the tab) would leave several timers
                        // writing to the same TextViews.
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (millTimer != null) {
                            millTimer.cancel();
                        }
                        // Reads index_end_time as remaining seconds and converts it to
                        // milliseconds, for example "3600" gives 3,600,000 ms.
                        long MILLIN = Long.parseLong(boxBanner.getIndex_end_time()) * 1000;
                        utils.loadImage(boxBanner.getImg(), banner);
                        timer = new CountDownTimer(MILLIN, 1000) {
                            @Override
                            public void onTick(long l) {
                                // Splits the remaining time without zero-padding. For l =
                                // 3,725,000: time 3725 gives min 62 and time 5, then min ≥ 60
                                // gives second 1 and min 2, so the display is 1 / 2 / 5. Below
                                // 3600 s the hour value stays 0.
                                long time = l / 1000;
                                long second = 0;
                                long min = 0;
                                if (time >= 60) {
                                    min = time / 60;
                                    time = time % 60;
                                    if (min >= 60) {
                                        second = min / 60;
                                        min = min % 60;
                                    }
                                }
                                // The hour count ends up in the variable named second, and that
                                // value is what fills hourTv.
                                hourTv.setText(second + "");
                                minuteTv.setText(min + "");
                                secondsTv.setText(time + "");
                            }

                            @Override
                            public void onFinish() {
                                // When the countdown ends, the banner is fetched again, which may
                                // start a new countdown or hide the area.
                                getBannerData();
                            }
                        };
                        timer.start();
                        millTimer = new CountDownTimer(MILLIN, 100) {
                            @Override
                            public void onTick(long l) {
                                // The millisecond text is a random 0–99 value redrawn every 100
                                // ms. It is not taken from the remaining time.
                                int millisecond = (int) (Math.random() * 100);
                                millisecondTv.setText(String.valueOf(millisecond));
                            }

                            @Override
                            public void onFinish() {
                                getBannerData();
                            }
                        };
                        millTimer.start();
                    } else {
                        endTimeLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String error) {
            }
        }, false);
        request.setContext(getActivity());
        request.sendPost();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }

    private void initMenuData() {
        fragments.add(new DaiTiHuoFragment());
        fragments.add(new YiHuiShouFragment());
    }

    /**
     * All click targets go to this fragment's onClick, which chooses the action by view id.
     */
    private void setListener() {
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        view.findViewById(R.id.ljchBtn).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hegui;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout1) {
            index = 0;
            setCurrentFragment();
        } else if (view.getId() == R.id.layout2) {
            index = 1;
            setCurrentFragment();
        } else if (view.getId() == R.id.ljchBtn) {
            Intent intent = new Intent(getActivity(), BoxDetailActivity.class);
            // Uses the box id from the last loaded banner, so it relies on getBannerData having
            // succeeded.
            intent.putExtra("id", boxBanner.getManghe_id());
            intent.putExtra("fromType", 1);
            startActivity(intent);
        } else if (view.getId() == R.id.tsjy) {
            Intent intent = new Intent(getActivity(), QuestionActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("hidden===", hidden + "");
        // When the fragment becomes visible it reapplies the status bar style and reloads the
        // banner. It reloads the selected child only if that child's isRefreshed flag is set.
        if (!hidden) {
            setStatusBar();
            getBannerData();
            if (fragments.get(index).isRefreshed) {
                fragments.get(index).refresh();
            }
        }

        if (isPopup) {
            initMenuData();
            isPopup = false;
            showDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (millTimer != null) {
            millTimer.cancel();
        }
    }

    private void setCurrentFragment() {
        // The selected tab gets black bold text and a visible underline. The other tab's underline
        // is INVISIBLE, not GONE, so the layout does not shift.
        if (index == 0) {
            tv1.setTextColor(getResources().getColor(R.color.black));
            tv2.setTextColor(getResources().getColor(R.color.gray_d));
            tv1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.INVISIBLE);
        } else {
            tv2.setTextColor(getResources().getColor(R.color.black));
            tv1.setTextColor(getResources().getColor(R.color.gray_d));
            tv1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            line2.setVisibility(View.VISIBLE);
            line1.setVisibility(View.INVISIBLE);
        }
        //开启事务
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Hides every child, adds the selected one the first time it is shown, and then shows it.
        // Switching tabs keeps child instances and their state instead of replacing them.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) != null){
                transaction.hide(fragments.get(i));
            }
        }
        if (!fragments.get(index).isAdded()) {
            transaction.add(R.id.container, fragments.get(index));
        }
        transaction.show(fragments.get(index));
        transaction.commit();
    }

    @Override
    public String getPageName() {
        return "我的盒柜";
    }
}

/*
 * Hosts a two-tab pager of MyBoxFragment pages and drives box opening along with its follow-up
 * dialogs. The tab headers, the pager and onPageSelected all share index, and setFragment restyles
 * the headers from it. openBox plays a sound and shows an animation dialog; when the animation
 * ends it posts the order number, and a non-empty result launches OpenBoxActivity with request
 * code 2184. That activity's result is handled in onActivityResult: it either closes this screen,
 * runs the reward dialogs through lingquCCK and showHuiShouSucDialog, or refreshes the current
 * tab. getXrVideo loads the guide data that decides whether the guide button is visible and what
 * the guide dialog plays.
 */
package com.calrelia.mall.ui.activity.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxOpenResultBean;
import com.calrelia.mall.bean.CCKSucBean;
import com.calrelia.mall.bean.H5OrderBean;
import com.calrelia.mall.bean.VideoBean;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.ui.activity.box.OpenBoxActivity;
import com.calrelia.mall.ui.adapter.NormalFragmentAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.fragment.MyBoxFragment;
import com.calrelia.mall.ui.view.dialog.CCKSucDialog;
import com.calrelia.mall.ui.view.dialog.HuiShouSucDialog;
import com.calrelia.mall.ui.view.dialog.NewsVideoDialog;
import com.calrelia.mall.ui.view.dialog.OpenBoxAnimDialog;
import com.calrelia.mall.ui.view.dialog.ZheXiangYouLiDialog;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.PlayingAssetsUtil;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyBoxActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Parallel arrays where slot i holds tab i's header layout, title text and underline. Their
     * length of 2 sets the number of tabs and pages built in initView.
     */
    private LinearLayout[] layouts = new LinearLayout[2];
    private TextView[] tvs = new TextView[2];
    private View[] lines = new View[2];
    private View xsBtn;
    private VideoBean videoBean;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Position of the current tab, kept in step by header clicks and by swipes through
     * onPageSelected.
     */
    private int index = 0;

    @Override
    protected void initView() {
        // The type extra only picks the title, and it defaults to 0 when absent.
        if (getIntent().getIntExtra("type", 0) == 0) {
            setTitle("盲盒");
        } else {
            setTitle("我的盲盒");
        }
        // When the isH5 extra is true, a dialog opens straight away for the serialized order. Its
        // openBoxH5 callback opens that order with isSecondBuy false and boxType "0".
        boolean isH5 = getIntent().getBooleanExtra("isH5", false);
        if (isH5) {
            H5OrderBean h5bean = (H5OrderBean) getIntent().getSerializableExtra("h5bean");
            new ZheXiangYouLiDialog(this, h5bean, new ZheXiangYouLiDialog.OperationIF() {
                @Override
                public void openBoxH5(H5OrderBean order) {
                    openBox(order.getOrder_no(), false, "0");
                }
            }).show();
        }

        xsBtn = (View) findViewById(R.id.xsBtn);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        layouts[0] = (LinearLayout) findViewById(R.id.layout1);
        layouts[1] = (LinearLayout) findViewById(R.id.layout2);
        tvs[0] = (TextView) findViewById(R.id.tv1);
        tvs[1] = (TextView) findViewById(R.id.tv2);
        lines[0] = (View) findViewById(R.id.line1);
        lines[1] = (View) findViewById(R.id.line2);

        // Builds one fragment per header and registers this activity as each header's click
        // listener. Tab 0 gets fragment type 1 and tab 1 gets type 0, so the tab order is the
        // reverse of the type values.
        for (int i = 0; i < layouts.length; i++) {
            layouts[i].setOnClickListener(this);
            MyBoxFragment orderListFragment = new MyBoxFragment();
            Bundle bundle = new Bundle();
            if (i == 0) {
                bundle.putInt("type", 1);
            } else {
                bundle.putInt("type", 0);
            }
            orderListFragment.setArguments(bundle);
            fragments.add(orderListFragment);
        }
        NormalFragmentAdapter adapter = new NormalFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Setting the limit to the fragment count keeps both pages in memory, so the refresh calls
        // made through the fragments list reach live pages.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(index);
        xsBtn.setOnClickListener(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_mybox;
    }

    @Override
    public String getPageName() {
        return "我的盲盒";
    }

    @Override
    protected void initData() {
        getXrVideo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout1) {
            index = 0;
        } else if (v.getId() == R.id.layout2) {
            index = 1;
        } else {
            // Other views (the guide button) go through the base debounce to onNoDoubleClick.
            super.onClick(v);
            return;
        }
        setFragment();
        viewPager.setCurrentItem(index);
    }

    /**
     * The selected tab gets dark text and a visible underline. Every other tab gets the muted
     * colour and an INVISIBLE underline, which still keeps its space so the header layout does not
     * shift.
     */
    private void setFragment() {
        for (int i = 0; i < layouts.length; i++) {
            if (i == index) {
                tvs[i].setTextColor(getResources().getColor(R.color.black_text));
                lines[i].setVisibility(View.VISIBLE);
            } else {
                tvs[i].setTextColor(getResources().getColor(R.color.ac));
                lines[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps index in step after a swipe, then restyles the headers and refreshes the newly
        // shown fragment.
        index = position;
        setFragment();
        ((MyBoxFragment) fragments.get(index)).refresh();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Writes the two counts into the tab titles. For example, setNum("3", "5") shows 未开启(3) on tab
     * 0 and 已开启(5) on tab 1.
     */
    public void setNum(String kkl, String kkh) {
        tvs[0].setText("未开启(" + kkl + ")");
        tvs[1].setText("已开启(" + kkh + ")");
    }

    @Override
    public void onNoDoubleClick(View v) {
        // The guide button starts a new fetch of the guide data and asks for storage permissions.
        // The fetch runs asynchronously, so the dialog is built with whatever videoBean is already
        // held at that moment.
        if (v.getId() == R.id.xsBtn) {//新手引导
            getXrVideo();
            new RxPermissions(MyBoxActivity.this)
                    .request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        if (permission) {
                            new NewsVideoDialog(MyBoxActivity.this, videoBean, new NewsVideoDialog.DissmissIF() {
                                @Override
                                public void dissmiss(int type) {
                                    // A dismiss type of 1 also closes this screen; other types
                                    // leave it open.
                                    if (type == 1) {
                                        finish();
                                    }
                                }
                            }).show();
                        } else {
                            ToastUtil.showTextToast("没有获取到相关权限，播放失败");
                        }
                    });
        }
        // super.onNoDoubleClick runs for every view, including the guide button.
        super.onNoDoubleClick(v);
    }

    private void getXrVideo() {
        HashMap<String, String> map = new HashMap<>();
        HttpSender mHttpSender = new HttpSender("/banner/new_person", "新人引导", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String httpUrl, int reqCode, String msg, String data) {
                if (reqCode == 200) {
                    // An is_show value of exactly "1" shows the guide button; any other value
                    // hides it with GONE.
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
            public void onError(String httpUrl) {
            }
        }, false);
        mHttpSender.setContext(this);
        mHttpSender.sendPost();
    }

    OpenBoxAnimDialog dialog;

    /**
     * The result screen receives isSecondBuy and boxType as extras, along with the parsed result
     * and the order number.
     */
    public void openBox(String orderno, boolean isSecondBuy, String boxType) {//开盒
        PlayingAssetsUtil playingAssetsUtil = new PlayingAssetsUtil();
        playingAssetsUtil.playMusic(MyBoxActivity.this, "ok_music.mp3");
        // The open request is sent only after the animation dialog finishes. The dialog is kept in
        // a field so the request callbacks can dismiss it.
        dialog = new OpenBoxAnimDialog(MyBoxActivity.this, new OpenBoxAnimDialog.FinishIF() {
            @Override
            public void finish() {
                HashMap<String, String> map = new HashMap<>();
                map.put("order_no", orderno);
                HttpSender mHttpSender = new HttpSender("/order/openbox", "开盒中奖列表", map, new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String httpUrl, int reqCode, String msg, String data) {
                        if (reqCode == 200) {
                            BoxOpenResultBean bean = GsonUtil.getInstance().json2Bean(data, BoxOpenResultBean.class);
                            // If the bean is null or holds no items, no screen is launched and the
                            // dialog is simply dismissed.
                            if (null != bean && bean.getData().size() > 0) {
                                Intent intent1 = new Intent(MyBoxActivity.this, OpenBoxActivity.class);
                                intent1.putExtra("bean", bean);
                                intent1.putExtra("orderNo", orderno);
                                intent1.putExtra("boxType", boxType);
                                intent1.putExtra("isSecondBuy", isSecondBuy);
                                startActivityForResult(intent1, 2184);
                            }
                        } else {
                            AppUtils.showToast(msg);
                        }
                        // Dismissal happens on every completed reply, whatever the code, and on
                        // error as well, so the animation dialog never stays open after the
                        // request ends.
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(String httpUrl) {
                        dialog.dismiss();
                    }
                }, false);
                mHttpSender.setContext(MyBoxActivity.this);
                mHttpSender.sendPost();
            }
        });
        dialog.show();
        // The status bar styling is applied to the dialog only after show(), once the dialog's
        // window exists.
        ImmersionBar.with(MyBoxActivity.this, dialog).statusBarDarkFont(false).keyboardEnable(true).init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the OpenBoxActivity launch are handled. Code 1 forwards the data to
        // this screen's caller and closes it, code 2 starts the reward dialogs, and any other code
        // refreshes the current tab.
        if (requestCode == 2184) {
            if (resultCode == 1) {
                setResult(1, data);
                finish();
            } else if (resultCode == 2) {
                String chongchoukaId = data.getStringExtra("chongchouka_id");
                // Any id other than "0" is claimed first through lingquCCK; "0" goes straight to
                // the success dialog.
                if (!"0".equals(chongchoukaId)) {
                    lingquCCK(data, chongchoukaId);
                } else {
                    showHuiShouSucDialog(data);
                }
            } else {
                ((MyBoxFragment) fragments.get(index)).refresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every outcome ends in showHuiShouSucDialog with the same data. On success it follows the
     * dismissal of CCKSucDialog, and on a failed code or an error it runs directly.
     */
    public void lingquCCK(Intent data, String chongchoukaId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("chongchouka_id", chongchoukaId);
        HttpSender mHttpSender = new HttpSender("/chongchouka/receive_v2", "领取重抽卡", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String httpUrl, int reqCode, String msg, String json) {
                if (reqCode == 200) {
                    CCKSucBean bean = GsonUtil.getInstance().json2Bean(json, CCKSucBean.class);
                    new CCKSucDialog(MyBoxActivity.this, bean, new CCKSucDialog.DissmissIF() {
                        @Override
                        public void afterDissmiss() {
                            showHuiShouSucDialog(data);
                        }
                    }).show();
                } else {
                    showHuiShouSucDialog(data);
                }
            }

            @Override
            public void onError(String httpUrl) {
                showHuiShouSucDialog(data);
                Constants.isShowYhq = true;
            }
        }, false);
        mHttpSender.setContext(this);
        mHttpSender.sendPost();
    }

    public void showHuiShouSucDialog(Intent data) {
        // Reads the money and myMoney extras set by the result screen and passes them to the
        // dialog with the fixed argument "2".
        boolean isZero = data.getBooleanExtra("isZero", false);
        String backPrice = data.getStringExtra("money");
        String allPrice = data.getStringExtra("myMoney");
        new HuiShouSucDialog(MyBoxActivity.this, backPrice, "2", allPrice, new HuiShouSucDialog.OperateIF() {
            @Override
            public void close() {
            }
        }).show();
    }


}

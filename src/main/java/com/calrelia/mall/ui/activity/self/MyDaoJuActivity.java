/*
 * Shows the user's props (道具) as three swipeable DaoJuFragment pages, each given a "type" argument
 * equal to its tab position. A shared index field keeps the tab row and the ViewPager in step
 * through onClick, onPageSelected and setFragment. Selecting a page makes its fragment reload its
 * list. A "规则" button in the title bar posts to the prop-rule endpoint and shows the returned text
 * in a GuiZeDialog2. setNum writes the three counts into the tab labels.
 */
package com.calrelia.mall.ui.activity.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.GuizeBean;
import com.calrelia.mall.ui.adapter.NormalFragmentAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.fragment.DaoJuFragment;
import com.calrelia.mall.ui.view.dialog.GuiZeDialog2;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的道具
 */

public class MyDaoJuActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    private ViewPager viewPager;
    /**
     * The three arrays and fragments share one position numbering: 0 usable, 1 used, 2 expired,
     * following the labels built in setNum.
     */
    private LinearLayout layouts[] = new LinearLayout[3];
    private TextView tvs[] = new TextView[3];
    private View lines[] = new View[3];
    private List<Fragment> fragments = new ArrayList<>();
    private int index = 0;
    /**
     * Title-bar text view reused here as the rules button; it is shown only on this screen.
     */
    private TextView rightTv;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        index = intent.getIntExtra("index",0);

        setTitle("我的道具");
        rightTv = findViewById(R.id.rightTv);
        rightTv.setText("规则");
        rightTv.setTextColor(getResources().getColor(R.color.blue_text));
        rightTv.setVisibility(View.VISIBLE);
        // The rules button shares this activity's click listener with the tabs, so its click also
        // passes through onClick.
        rightTv.setOnClickListener(this);

        viewPager = findViewById(R.id.viewPager);
        layouts[0] = findViewById(R.id.layout1);
        layouts[1] = findViewById(R.id.layout2);
        layouts[2] = findViewById(R.id.layout3);
        tvs[0] = findViewById(R.id.tv1);
        tvs[1] = findViewById(R.id.tv2);
        tvs[2] = findViewById(R.id.tv3);
        lines[0] = findViewById(R.id.line1);
        lines[1] = findViewById(R.id.line2);
        lines[2] = findViewById(R.id.line3);

        // Tab i gets a fragment with "type" i, giving types 0, 1 and 2 in tab order.
        for (int i = 0; i < layouts.length; i++) {
            layouts[i].setOnClickListener(this);
            DaoJuFragment fragment = new DaoJuFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        NormalFragmentAdapter adapter = new NormalFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The limit of 3 keeps all three pages alive, so switching tabs does not rebuild a
        // fragment.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(this);

        viewPager.setCurrentItem(index);
    }



    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout1) {
            index = 0;
        } else if (v.getId() == R.id.layout2) {
            index = 1;
        }else if (v.getId() == R.id.layout3) {
            index = 2;
        }

        setFragment();
        viewPager.setCurrentItem(index);
        // The tabs are handled above, and this call hands every click on to the base class's
        // handling.
        super.onClick(v);
    }

    private void setFragment() {
        for (int i = 0; i < layouts.length; i++) {
            if (i == index) {
                tvs[i].setTextColor(getResources().getColor(R.color.black_text));
                lines[i].setVisibility(View.VISIBLE);
            } else {
                tvs[i].setTextColor(getResources().getColor(R.color.gray_d));
                lines[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        if (v.getId() == R.id.rightTv) {//规则
            showGuiZe();
        }
    }

    private void showGuiZe(){
        // The request takes no parameters, so an empty map is posted.
        HashMap paramMap = new HashMap<>();
        HttpSender httpSender = new HttpSender("/Personal/propRule", "道具规则", paramMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int flag, String msgStr, String obj) {
                if (flag == 200) {
                    // On status 200 the obj JSON is parsed as a single GuizeBean, and its
                    // file_content becomes the dialog body.
                    GuizeBean guizeBean = (GuizeBean) GsonUtil.getInstance().json2List(obj, GuizeBean.class);
                    new GuiZeDialog2(MyDaoJuActivity.this,1,guizeBean.getFile_content()).show();
                } else {
                    // Any other status shows the server's message as a toast, and network errors
                    // in onError are ignored.
                    AppUtils.showToast(msgStr);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, false);
        // The context must be set before sendPost.
        httpSender.setContext(this);
        httpSender.sendPost();
    }


    @Override
    public void onPageSelected(int position) {
        // Only a real page change reaches here, so a click on the tab already shown does not
        // reload its list.
        index = position;
        setFragment();
        ((DaoJuFragment) fragments.get(index)).getListData();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_mydaoju;
    }

    @Override
    public String getPageName() {
        return "我的道具";
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Labels are built by concatenation: setNum("3","1","0") gives 可使用(3), 已使用(1) and 已过期(0).
     */
    public void setNum(String num1,String num2,String num3){
        tvs[0].setText("可使用("+num1+")");
        tvs[1].setText("已使用("+num2+")");
        tvs[2].setText("已过期("+num3+")");
    }

}

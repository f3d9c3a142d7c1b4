/*
 * Shows the user's orders as five swipeable OrderFragment pages, each given a "type" argument
 * equal to its tab position. The shared index field ties the tab row to the ViewPager, and
 * setFragment styles the tabs from it. Tab clicks refresh the selected fragment directly. Swipes
 * reach onPageSelected, which only restyles the tabs, so a swiped-to page is not refreshed.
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
import com.calrelia.mall.ui.adapter.NormalFragmentAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */

public class MyOrderActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    /**
     * The arrays and fragments share one position numbering from 0 to 4, and slot i of each
     * belongs to the same tab.
     */
    private LinearLayout layouts[] = new LinearLayout[5];
    private TextView tvs[] = new TextView[5];
    private View lines[] = new View[5];
    private List<Fragment> fragments = new ArrayList<>();
    private int index = 0;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The "index" extra picks the tab to open, and a missing extra means tab 0.
        index = intent.getIntExtra("index", 0);

        setTitle("我的订单");

        viewPager = findViewById(R.id.viewPager);
        layouts[0] = findViewById(R.id.layout1);
        layouts[1] = findViewById(R.id.layout2);
        layouts[2] = findViewById(R.id.layout3);
        layouts[3] = findViewById(R.id.layout4);
        layouts[4] = findViewById(R.id.layout5);
        tvs[0] = findViewById(R.id.tv1);
        tvs[1] = findViewById(R.id.tv2);
        tvs[2] = findViewById(R.id.tv3);
        tvs[3] = findViewById(R.id.tv4);
        tvs[4] = findViewById(R.id.tv5);
        lines[0] = findViewById(R.id.line1);
        lines[1] = findViewById(R.id.line2);
        lines[2] = findViewById(R.id.line3);
        lines[3] = findViewById(R.id.line4);
        lines[4] = findViewById(R.id.line5);

        // Tab i gets an OrderFragment with "type" i, so the types run from 0 to 4 in tab order.
        for (int i = 0; i < layouts.length; i++) {
            layouts[i].setOnClickListener(this);
            OrderFragment fragment = new OrderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        NormalFragmentAdapter adapter = new NormalFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The limit equals the page count (5), so all order pages stay alive after they are first
        // created.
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
        } else if (v.getId() == R.id.layout3) {
            index = 2;
        } else if (v.getId() == R.id.layout4) {
            index = 3;
        } else if (v.getId() == R.id.layout5) {
            index = 4;
        }

        setFragment();
        // The refresh below runs on every tab click, including a click on the tab already shown,
        // because it does not depend on a page change.
        viewPager.setCurrentItem(index);
        ((OrderFragment) fragments.get(index)).refresh();
    }

    /**
     * Exactly one tab gets black text and a visible underline. The others get gray text, and their
     * underlines are hidden but still take their space.
     */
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
    public void onPageSelected(int position) {
        index = position;
        setFragment();

    }

    @Override
    public int initLayout() {
        return R.layout.activity_myorder;
    }

    @Override
    public String getPageName() {
        return "我的订单";
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

}

/*
 * Shows the user's coupons as two swipeable pages, each a CouponFragment told which list it is by
 * a "type" argument of 0 or 1. A row of two tabs sits above the ViewPager, and the shared index
 * field keeps the tabs and the pager in step. A tab click or a swipe updates index, and
 * setFragment then recolours the tabs from it. onPageSelected also asks the newly shown fragment
 * to refresh, and setNum lets other code replace a tab's label text.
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
import com.calrelia.mall.ui.fragment.CouponFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */

public class MyCouponActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    private ViewPager viewPager;
    /**
     * The three arrays are indexed by tab position, so slot i of each belongs to the same tab and
     * to fragments.get(i).
     */
    private LinearLayout layouts[] = new LinearLayout[2];
    private TextView tvs[] = new TextView[2];
    private View lines[] = new View[2];
    private List<Fragment> fragments = new ArrayList<>();
    private int index = 0;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Callers can open a given tab through the "index" extra, and a missing extra falls back
        // to the first tab.
        index = intent.getIntExtra("index",0);

        setTitle("我的优惠券");

        viewPager = findViewById(R.id.viewPager);
        layouts[0] = findViewById(R.id.layout1);
        layouts[1] = findViewById(R.id.layout2);
        tvs[0] = findViewById(R.id.tv1);
        tvs[1] = findViewById(R.id.tv2);
        lines[0] = findViewById(R.id.line1);
        lines[1] = findViewById(R.id.line2);

        // Each fragment's "type" equals its tab position, so tab 0 gets type 0 and tab 1 gets type
        // 1.
        for (int i = 0; i < layouts.length; i++) {
            layouts[i].setOnClickListener(this);
            CouponFragment fragment = new CouponFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        NormalFragmentAdapter adapter = new NormalFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The limit equals the page count (2), so every page stays alive and neither fragment is
        // rebuilt when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(this);

        // setFragment is not called in initView, so the tab colours change only once the pager
        // reports a page selection.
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
        }

        setFragment();
        viewPager.setCurrentItem(index);
    }

    /**
     * For index 1, tab 1 gets black text and a visible underline, and tab 0 gets gray text with
     * its underline hidden but still taking its space.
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
        // Swipes and tab clicks both end here once the page actually changes, so the chosen
        // fragment is refreshed either way.
        index = position;
        setFragment();
        ((CouponFragment) fragments.get(index)).refresh();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_mycoupon;
    }

    @Override
    public String getPageName() {
        return "我的优惠券";
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * The whole label is replaced with num, and index must be 0 or 1 or the array access throws.
     */
    public void setNum(int index,String num){
        tvs[index].setText(num);
    }

}

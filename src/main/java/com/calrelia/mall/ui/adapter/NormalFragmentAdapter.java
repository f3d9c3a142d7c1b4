/*
 * Feeds a ViewPager the given fragment list in order: page i is fragments.get(i), and the page
 * count is the list size. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT moves only the current page's
 * fragment to resumed. The list is kept as passed, not copied.
 */
package com.calrelia.mall.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 选项卡页面的Fragment适配器：每页就是列表中对应位置的Fragment。
 */
public class NormalFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public NormalFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

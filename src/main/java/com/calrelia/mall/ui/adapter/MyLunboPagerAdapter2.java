package com.calrelia.mall.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class MyLunboPagerAdapter2 extends PagerAdapter {
    private ArrayList<View> viewlist;

    public MyLunboPagerAdapter2(ArrayList<View> viewlist) {
        this.viewlist = viewlist;
    }

    // Large fixed count so the carousel can loop over the views
    public int getCount() {
        return 2000;
    }

    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // A position maps to a view by modulo, for example with 3 views position 7 uses view 1.
        // The size check prevents a division by zero on an empty list.
        if (viewlist.size() > 0 && viewlist.size() > position % viewlist.size())
            container.removeView(viewlist.get(position % viewlist.size()));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (viewlist.size() > 0) {
            View v = viewlist.get(position % viewlist.size());
            // With modulo mapping the same view can already be attached. Adding a view that
            // already has a parent throws, so the container is cleared first.
            container.removeAllViews();
            container.addView(v);
            return v;
        }
        // With no views, nothing is added and null is returned.
        return null;
    }
}

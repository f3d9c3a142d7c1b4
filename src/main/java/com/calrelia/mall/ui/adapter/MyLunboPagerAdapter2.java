package com.calrelia.mall.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MyLunboPagerAdapter2 extends PagerAdapter {
    private ArrayList<View> viewlist;
    private final HashMap<View, Integer> attachedPositions = new HashMap<>();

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
        if (viewlist.size() > 0 && viewlist.size() > position % viewlist.size()) {
            View v = viewlist.get(position % viewlist.size());
            Integer current = attachedPositions.get(v);
            if (current == null || current == position) {
                container.removeView(v);
                attachedPositions.remove(v);
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (viewlist.size() > 0) {
            View v = viewlist.get(position % viewlist.size());
            // With modulo mapping the same view can already be attached. Adding a view that
            // already has a parent throws, so the view is detached from its parent first.
            if (v.getParent() != null)
                ((ViewGroup) v.getParent()).removeView(v);
            container.addView(v);
            attachedPositions.put(v, position);
            return v;
        }
        // With no views, nothing is added and null is returned.
        return null;
    }
}

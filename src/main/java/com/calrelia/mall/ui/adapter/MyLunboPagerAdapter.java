/*
 * Pages through a fixed list of prebuilt views. The view for a position is added to the container
 * when the pager asks for it and removed when the page is dropped, and the view itself serves as
 * the page key.
 */
package com.calrelia.mall.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class MyLunboPagerAdapter extends PagerAdapter {
    private ArrayList<View> viewlist;

    public MyLunboPagerAdapter(ArrayList<View> viewlist){
        this.viewlist =viewlist;
    }

    @Override
    public int getCount() {
        return viewlist.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0==arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // Removal is skipped when the list has shrunk below the position.
        if(viewlist.size()>position)
            container.removeView(viewlist.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = viewlist.get(position);

        container.addView(v);
        return v;
    }

}

/*
 * Scroller that ignores any requested duration and runs every scroll for scrollDuration
 * milliseconds, which is 800 unless changed through setScrollDuration.
 */
package com.calrelia.mall.ui.view.banner;

import android.content.Context;
import android.widget.Scroller;

class ViewPagerScroller extends Scroller {

    private int scrollDuration = 800;

    ViewPagerScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is dropped, so both startScroll overloads take the same time.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }
}

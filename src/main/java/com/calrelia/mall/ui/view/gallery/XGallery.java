/*
 * Lays a ViewPager one third as wide as the gallery in its center and lets the neighboring pages
 * draw into the side strips. dispatchTouchEvent feeds each event both to a tap detector and,
 * shifted into pager coordinates, to the pager, so swipes anywhere in the gallery scroll it. A tap
 * on a side page becomes a jump to that page plus an OnGalleryPageSelectListener callback; taps on
 * the center page fall through to the page itself.
 */
package com.calrelia.mall.ui.view.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 画廊：居中的窄ViewPager，两侧露出相邻页面（宽度为画廊的1/3）。
 * 整个画廊范围内的滑动都交给ViewPager；点按两侧露出的页面会切到该页并回调OnGalleryPageSelectListener。
 */
public class XGallery extends FrameLayout {
    private ViewPager viewPager;
    private GestureDetector tapDetector;
    private OnGalleryPageSelectListener onGalleryPageSelectListener;

    public XGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both this layout and the pager stop clipping, otherwise the neighbors lying outside the
        // pager's narrow bounds would not be drawn.
        setClipChildren(false);
        viewPager = new ViewPager(context);
        viewPager.setClipChildren(false);
        // Keeps the pages shown in the side strips built even though they sit outside the pager's
        // own bounds.
        viewPager.setOffscreenPageLimit(3);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return selectTapped(e.getX());
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int pageWidth = w / 3;
        // Posted so the layout change runs after the current layout pass; for a 900 px gallery the
        // pager becomes 300 px wide with a 300 px left margin.
        post(new Runnable() {
            @Override
            public void run() {
                LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
                params.width = pageWidth;
                params.leftMargin = (getWidth() - pageWidth) / 2;
                viewPager.setLayoutParams(params);
            }
        });
    }

    /**
     * 点在两侧页面上时切换过去；点在中间页面上交给页面自己处理
     */
    private boolean selectTapped(float x) {
        int pageWidth = viewPager.getWidth();
        if (pageWidth == 0 || viewPager.getAdapter() == null) {
            return false;
        }
        float offset = x - viewPager.getLeft();
        // The cast truncates toward zero, so negative offsets use floor: with pageWidth 300 and
        // pager left 300, x 150 gives offset -150 and step -1, x 450 gives step 0 (the center
        // page, left to the page), and x 650 gives step 1.
        int step = offset < 0 ? (int) Math.floor(offset / pageWidth) : (int) (offset / pageWidth);
        if (step == 0) {
            return false;
        }
        int position = viewPager.getCurrentItem() + step;
        // A tap on a side strip with no page behind it, such as left of item 0, is not consumed.
        if (position < 0 || position >= viewPager.getAdapter().getCount()) {
            return false;
        }
        viewPager.setCurrentItem(position, true);
        if (onGalleryPageSelectListener != null) {
            onGalleryPageSelectListener.onGalleryPageSelected(position);
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored; the pager gets every event regardless, and a confirmed
        // tap on a side page also switches pages.
        tapDetector.onTouchEvent(ev);
        // 落在ViewPager以外的手指也按ViewPager的坐标交给它，两侧同样可以滑动
        MotionEvent event = MotionEvent.obtain(ev);
        event.offsetLocation(-viewPager.getLeft(), -viewPager.getTop());
        boolean handled = viewPager.dispatchTouchEvent(event);
        // The copy made by obtain is recycled here; the original event still belongs to the
        // caller.
        event.recycle();
        return handled;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public void setSelection(int position, boolean smoothScroll) {
        viewPager.setCurrentItem(position, smoothScroll);
    }

    public void setOnGalleryPageSelectListener(OnGalleryPageSelectListener listener) {
        this.onGalleryPageSelectListener = listener;
    }

    public interface OnGalleryPageSelectListener {
        void onGalleryPageSelected(int position);
    }
}

/*
 * Wraps SwipeRefreshLayout so that a pull refreshes only when the gesture is vertical and nothing
 * under the finger can still scroll up. onInterceptTouchEvent remembers where each gesture went
 * down and, once a move is judged horizontal, refuses to intercept for the rest of that gesture.
 * canChildScrollUp reuses the same down point to hit-test nested children.
 */
package com.calrelia.mall.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 组合页面（轮播、分类条、左右翻页的内容页）用的下拉刷新：
 * 横向滑动不拦截，交给内层的ViewPager/列表；手指下方的可滚动控件还能向上滚时也不触发刷新。
 */
public class ComboSwipeRefreshLayout extends SwipeRefreshLayout {
    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * Set at most once per gesture and cleared on the next ACTION_DOWN.
     */
    private boolean horizontalDrag;

    public ComboSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // With a touch slop of 16 px, dx 20 and dy 10 marks the drag horizontal; dx 20 and
                // dy 25 goes on to the normal refresh check.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            default:
                break;
        }
        // Down events also reach super, which needs them to track the pull.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean canChildScrollUp() {
        if (super.canChildScrollUp()) {
            return true;
        }
        return canScrollUpAt(this, downX, downY);
    }

    /**
     * 按下点处的子控件（逐层往里找）是否还能向上滚动
     */
    private boolean canScrollUpAt(ViewGroup group, float x, float y) {
        // Children are walked from last to first, so the topmost drawn is tried first; the point
        // is shifted by the parent's scroll and the child's offset into child coordinates, and
        // hidden or missed children are skipped.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            float localX = x + group.getScrollX() - child.getLeft();
            float localY = y + group.getScrollY() - child.getTop();
            if (localX < 0 || localY < 0 || localX >= child.getWidth() || localY >= child.getHeight()) {
                continue;
            }
            if (child.canScrollVertically(-1)) {
                return true;
            }
            if (child instanceof ViewGroup && canScrollUpAt((ViewGroup) child, localX, localY)) {
                return true;
            }
        }
        return false;
    }
}

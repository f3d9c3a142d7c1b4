/*
 * Draws a row of page-indicator dots for the ViewPager it is attached to, sized from the adapter's
 * count, the two radii and the gap. attachToViewpager registers the view as a page-change
 * listener; each onPageScrolled stores the page and fractional offset, then redraws. onDraw paints
 * every unselected dot. It then draws either the selected dot at rest or, mid-scroll, head and
 * tail circles joined by two quadratic curves that pinch toward the middle. With no pager or no
 * adapter the count is 0, so the width is only the padding and nothing is drawn.
 */
package com.calrelia.mall.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 轮播指示点：选中点随翻页滑向下一个点，两圆之间以贝塞尔曲线相连，呈拉伸粘连效果。
 */
public class BezierBannerDot extends View implements ViewPager.OnPageChangeListener {
    private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private int selectedRadius;
    private int unselectedRadius;
    private int distance;
    private ViewPager viewPager;
    private int position;
    private float offset;

    public BezierBannerDot(Context context, int selectedColor, int unselectedColor) {
        super(context);
        selectedPaint.setColor(selectedColor);
        unselectedPaint.setColor(unselectedColor);
    }

    public void setRadius(int selectedRadius, int unselectedRadius) {
        this.selectedRadius = selectedRadius;
        this.unselectedRadius = unselectedRadius;
        requestLayout();
    }

    /**
     * 相邻两点边缘之间的距离
     */
    public void setDistance(int distance) {
        this.distance = distance;
        requestLayout();
    }

    public void attachToViewpager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        position = viewPager.getCurrentItem();
        offset = 0;
        requestLayout();
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    private int maxRadius() {
        return Math.max(selectedRadius, unselectedRadius);
    }

    private float centerX(int i) {
        // Dots sit one full dot width apart at the larger radius, plus distance: radii 6 and 4
        // with distance 10 give centres at left+6, left+28 and left+50.
        return getPaddingLeft() + maxRadius() + i * (maxRadius() * 2 + distance);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Three dots of radius 6 with gap 10 measure 36+20=56 before padding.
        int width = count == 0 ? 0 : count * maxRadius() * 2 + (count - 1) * distance;
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(),
                maxRadius() * 2 + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        float cy = getPaddingTop() + maxRadius();
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(centerX(i), cy, unselectedRadius, unselectedPaint);
        }
        // At rest, or on the last page where there is no next dot to stretch toward, only the
        // plain selected circle is drawn.
        if (offset == 0 || position + 1 >= count) {
            canvas.drawCircle(centerX(position), cy, selectedRadius, selectedPaint);
            return;
        }
        // 前半程头部圆滑到下一个点，后半程尾部圆跟上；中途两圆略缩小，连接处收窄
        float from = centerX(position);
        float to = centerX(position + 1);
        // The head crosses the whole gap in the first half (at offset 0.5, min(1,1)=1) while the
        // tail stays put. The tail then catches up, so at offset 0.75 the tail is halfway.
        float headX = from + (to - from) * Math.min(1f, offset * 2);
        float tailX = from + (to - from) * Math.max(0f, offset * 2 - 1);
        // The sine peaks at offset 0.5, where r is 70% of selectedRadius and the neck 40% of r,
        // which is 28% of selectedRadius.
        float stretch = (float) Math.sin(Math.PI * offset);
        float r = selectedRadius * (1 - 0.3f * stretch);
        float neck = r * (1 - 0.6f * stretch);
        float midX = (headX + tailX) / 2;
        path.reset();
        path.moveTo(tailX, cy - r);
        path.quadTo(midX, cy - neck, headX, cy - r);
        path.lineTo(headX, cy + r);
        path.quadTo(midX, cy + neck, tailX, cy + r);
        path.close();
        canvas.drawPath(path, selectedPaint);
        canvas.drawCircle(tailX, cy, r, selectedPaint);
        canvas.drawCircle(headX, cy, r, selectedPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

/*
 * Makes a GridView measure to the full height of all its rows, so an outer scrolling parent does
 * the scrolling.
 */
package com.calrelia.mall.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌在可滚动父布局里的GridView：不自己滚动，高度撑开显示全部行。
 */
public class ChildGridView extends GridView {

    public ChildGridView(Context context) {
        super(context);
    }

    public ChildGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，让所有行都显示出来
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two
        // bits carry the mode; AT_MOST lets the grid take as much height as its rows need.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

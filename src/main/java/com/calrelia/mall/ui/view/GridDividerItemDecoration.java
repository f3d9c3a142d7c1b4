/*
 * Gives each grid cell offsets that split the horizontal spacing evenly across columns and put
 * space below every row and above the first. onDraw then fills those strips with the paint colour.
 * getItemOffsets casts the layout manager to GridLayoutManager to read the span count, so it needs
 * one. With hasHeader, item 0 gets no offset and cell indexes count from item 1, so the header
 * does not shift the column pattern.
 */
package com.calrelia.mall.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表间距：每个格子四周（含左右两边和第一行上方）留出space，间隙涂成color。
 * hasHeader为true时第0项是占满一行的头部，不留间距，格子从第1项开始排列。
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    protected boolean hasHeader;
    protected int space;
    private Paint paint = new Paint();

    public GridDividerItemDecoration(boolean hasHeader, int space, int color) {
        this.hasHeader = hasHeader;
        this.space = space;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || (hasHeader && position == 0)) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int index = hasHeader ? position - 1 : position;
        int column = index % spanCount;
        // 每列分到的左右间距合计相同，各列宽度一致
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        if (index < spanCount) {
            outRect.top = space;
        }
        outRect.bottom = space;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A fully transparent colour skips drawing entirely.
        if (paint.getAlpha() == 0) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = manager.getDecoratedLeft(child);
            int top = manager.getDecoratedTop(child);
            int right = manager.getDecoratedRight(child);
            int bottom = manager.getDecoratedBottom(child);
            // Four rectangles cover the decorated bounds minus the child: top and bottom strips
            // across the full width, left and right strips at the child's height.
            c.drawRect(left, top, right, child.getTop(), paint);
            c.drawRect(left, child.getBottom(), right, bottom, paint);
            c.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), paint);
        }
    }
}

/*
 * Extends the grid spacing with a run of full-width header cards at the top, counted by
 * setHeaderCount and applied only when hasHeader is true. Headers get space on the left, right and
 * bottom, and position 0 also gets space on top. Grid cells after the headers reuse the parent's
 * column split, with indexes counted from the first cell.
 */
package com.calrelia.mall.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 带多行头部的网格间距：前headerCount项是占满一行的卡片，左右下留space，第一张上方也留；
 * 之后的格子按网格排列，间距同GridDividerItemDecoration。hasHeader为false时没有头部。
 */
public class GridDividerItemDecoration2 extends GridDividerItemDecoration {
    private int headerCount;

    public GridDividerItemDecoration2(boolean hasHeader, int space, int color) {
        super(hasHeader, space, color);
    }

    /**
     * 头部行数，与列表适配器里添加的头部数量保持一致
     */
    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // headerCount starts at 0, so with hasHeader true but no setHeaderCount call every item is
        // treated as a grid cell.
        int headers = hasHeader ? headerCount : 0;
        if (position < headers) {
            // With two headers, position 0 gets space on all sides and position 1 on all but the
            // top.
            outRect.set(space, position == 0 ? space : 0, space, space);
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // With 3 headers and 2 columns, position 3 is column 0 and position 4 is column 1.
        int index = position - headers;
        int column = index % spanCount;
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        // 有头部时第一行格子紧接在头部的下间距之后
        if (index < spanCount && headers == 0) {
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}

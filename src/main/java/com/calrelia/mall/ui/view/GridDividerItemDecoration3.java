/*
 * Applies the parent's column split and bottom space to grid cells but no top offset, so the first
 * row sits flush with the list's top. onDraw is inherited and paints the gaps. With hasHeader,
 * item 0 is skipped and columns count from item 1.
 */
package com.calrelia.mall.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距，第一行上方不留空（列表自身已有上边距）：格子左右两边和下方留space，间隙涂成color。
 * hasHeader为true时第0项是占满一行的头部，不留间距。
 */
public class GridDividerItemDecoration3 extends GridDividerItemDecoration {

    public GridDividerItemDecoration3(boolean hasHeader, int space, int color) {
        super(hasHeader, space, color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || (hasHeader && position == 0)) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // With hasHeader and 2 columns, item 1 is column 0, item 2 is column 1 and item 3 is
        // column 0 again.
        int column = (hasHeader ? position - 1 : position) % spanCount;
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}

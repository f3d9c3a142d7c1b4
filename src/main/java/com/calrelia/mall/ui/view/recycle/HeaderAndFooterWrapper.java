/*
 * Flattens two lists of view types into one adapter: every header type takes one slot at the top,
 * every general type one slot after them, and a subclass creates and binds holders per segment
 * with positions counted inside that segment. Header view types are shifted by BASE_HEADER so
 * onCreateViewHolder can tell the segments apart from the type alone. Under a GridLayoutManager
 * the wrapper installs a span lookup that stretches headers across the whole row.
 */
package com.calrelia.mall.ui.view.recycle;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段列表适配器：先是头部，后是普通条目，每段按添加的类型逐个占位。
 * 子类按段创建和绑定ViewHolder，收到的位置是段内位置（第几个头部 / 第几个条目）。
 * 网格布局下头部占满一行。
 */
public abstract class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 头部的viewType加上基数，与普通条目的类型区分开
    private static final int BASE_HEADER = 100000;

    protected Context context;
    /**
     * Adding the same type twice gives two slots; the add and clear methods only edit these lists,
     * so the caller has to notify the adapter afterwards.
     */
    private List<Integer> headers = new ArrayList<>();
    private List<Integer> generals = new ArrayList<>();

    public HeaderAndFooterWrapper(Context context) {
        this.context = context;
    }

    public void addHeader(int headerType) {
        headers.add(headerType);
    }

    public void addGeneral(int generalType) {
        generals.add(generalType);
    }

    public void clearHeader() {
        headers.clear();
    }

    public void clearItem() {
        generals.clear();
    }

    public abstract MyViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    /**
     * 尾部段的回调；当前只添加头部和普通条目，尾部段为空
     */
    public abstract MyViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType);

    public abstract RecyclerView.ViewHolder onCreateGeneralViewHolder(ViewGroup parent, int generalType);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int headerPos);

    public abstract void onBindGeneralViewHolder(RecyclerView.ViewHolder holder, int generalPos);

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int footerPos);

    private boolean isHeader(int position) {
        return position < headers.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + generals.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Headers [1, 2] and generals [5, 5, 7] give 5 items: position 1 returns 100002, and
        // position 3 returns 5 and binds as general position 1.
        if (isHeader(position)) {
            return BASE_HEADER + headers.get(position);
        }
        return generals.get(position - headers.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // General types must stay below 100000 and header types at or above 0, or a type is routed
        // to the wrong segment.
        if (viewType >= BASE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType - BASE_HEADER);
        }
        return onCreateGeneralViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            onBindHeaderViewHolder(holder, position);
        } else {
            onBindGeneralViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The layout manager has to be set on the RecyclerView before this adapter is attached, or
        // no lookup is installed; any lookup already set is replaced.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeader(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }
}

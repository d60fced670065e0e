// Stands in for com.marshalchen.ultimaterecyclerview.UltimateViewAdapter: an adapter with an optional header row, a load-more footer row and sticky section headers.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public abstract class UltimateViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /** View types of the rows that the adapter adds; the subclass's own rows are NORMAL. */
    public static final int NORMAL = 0, HEADER = 1, FOOTER = 2;
    /** The row shown above the items (set by UltimateRecyclerView.setNormalHeader), or null. */
    public View customHeaderView;
    protected View customLoadMoreView;
    boolean loadMoreEnabled;

    /** Wraps the header or the load-more view in a holder. */
    public abstract VH getViewHolder(View view);

    /** Makes the holder of one of the subclass's own rows. */
    public abstract VH onCreateViewHolder(ViewGroup parent);

    /** The number of the subclass's own rows. */
    public abstract int getAdapterItemCount();

    /** The view shown as the last row while loading more is enabled; null shows none. */
    public void setCustomLoadMoreView(View view) {
        customLoadMoreView = view;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        return loadMoreEnabled && customLoadMoreView != null;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (customHeaderView != null ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && customHeaderView != null)
            return HEADER;
        if (position == getItemCount() - 1 && hasFooter())
            return FOOTER;
        return NORMAL;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == HEADER ? customHeaderView : viewType == FOOTER ? customLoadMoreView : null;
        if (view == null)
            return onCreateViewHolder(parent);
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
        return getViewHolder(view);
    }
}

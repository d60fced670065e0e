// Stands in for com.marshalchen.ultimaterecyclerview.UltimateRecyclerView: a RecyclerView with pull-to-refresh, an empty view, a header row and loading more at the end.
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class UltimateRecyclerView extends FrameLayout {
    public RecyclerView mRecyclerView;
    private final SwipeRefreshLayout swipeRefreshLayout;
    private View emptyView;
    private UltimateViewAdapter adapter;
    private OnLoadMoreListener onLoadMoreListener;
    private ObservableScrollViewCallbacks scrollViewCallbacks;
    private int lastLoadMoreCount = -1;
    private int scrollY, scrollYAtDown;
    private boolean dragging, firstScroll;

    public interface OnLoadMoreListener {
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.setEnabled(false);
        mRecyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(mRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(swipeRefreshLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int attr = context.getResources().getIdentifier("recyclerviewEmptyView", "attr", context.getPackageName());
        if (attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            int layout = a.getResourceId(0, 0);
            a.recycle();
            if (layout != 0) {
                emptyView = LayoutInflater.from(context).inflate(layout, this, false);
                emptyView.setVisibility(GONE);
                addView(emptyView);
            }
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0 && scrollViewCallbacks != null) {
                    scrollY += dy;
                    scrollViewCallbacks.onScrollChanged(scrollY, firstScroll, dragging);
                    firstScroll = false;
                }
                checkLoadMore();
            }
        });
        mRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (scrollViewCallbacks == null)
                    return false;
                int action = e.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    dragging = firstScroll = true;
                    scrollYAtDown = scrollY;
                    scrollViewCallbacks.onDownMotionEvent();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    dragging = false;
                    scrollViewCallbacks.onUpOrCancelMotionEvent(scrollY > scrollYAtDown ? ObservableScrollState.UP
                            : scrollY < scrollYAtDown ? ObservableScrollState.DOWN : ObservableScrollState.STOP);
                }
                return false;
            }
        });
    }

    /** Asks for more once the last row shows, again only after the rows have changed in number. */
    private void checkLoadMore() {
        if (adapter == null || !adapter.loadMoreEnabled || onLoadMoreListener == null
                || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager))
            return;
        final int count = adapter.getItemCount();
        final int last = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (count > 0 && last == count - 1 && count != lastLoadMoreCount) {
            lastLoadMoreCount = count;
            // posted: the listener may change the adapter, which RecyclerView forbids during its layout
            post(new Runnable() {
                @Override
                public void run() {
                    if (onLoadMoreListener != null)
                        onLoadMoreListener.loadMore(count, last);
                }
            });
        }
    }

    public void setAdapter(UltimateViewAdapter adapter) {
        this.adapter = adapter;
        mRecyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyView();
            }
        });
    }

    private void updateEmptyView() {
        if (emptyView != null)
            emptyView.setVisibility(adapter.getAdapterItemCount() == 0 ? VISIBLE : GONE);
    }

    /** The view of the layout named by the XML attribute recyclerviewEmptyView, shown while the adapter has no rows; null without it. */
    public View getEmptyView() {
        return emptyView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setDefaultOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** Shows the adapter's load-more view as the last row and asks the listener for more when it scrolls into sight. */
    public void enableLoadmore() {
        adapter.loadMoreEnabled = true;
        lastLoadMoreCount = -1;
    }

    public void disableLoadmore() {
        adapter.loadMoreEnabled = false;
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        scrollViewCallbacks = callbacks;
    }

    /** Shows the view as the first row, above the adapter's rows. */
    public void setNormalHeader(View header) {
        adapter.customHeaderView = header;
        adapter.notifyDataSetChanged();
    }
}

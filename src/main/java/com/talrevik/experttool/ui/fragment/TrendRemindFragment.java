/*
 * Shows a paged list of trend reminders in a recycler view, 20 items per page. Each resume reloads
 * from page 1 with a size covering every page fetched so far. Pull-to-refresh does the same reload
 * and also stops the refresh spinner. Once a full first page arrives, scrolling to the end calls
 * loadNextPage, which bumps the shared page counter and appends the next page to the same list.
 * onRefreshComplete then decides whether more pages may exist. The same expertInfoMap is passed to
 * every request.
 */
package com.talrevik.experttool.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppBaseFragment;
import com.talrevik.experttool.model.TrendRemind;
import com.talrevik.experttool.model.TrendRemindList;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.ui.adapter.TrendRemindAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;

/**
 * 牛人动态提醒
 */
public class TrendRemindFragment extends AppBaseFragment {

    @Bind(R.id.list_trend_remind)
    UltimateRecyclerView mListTrendRemind;

    /**
     * Holds the list last delivered by showFirstPage; appendPage adds to this same list object.
     */
    List<TrendRemind> trendReminds;
    private Map<Long, ExpertInfo> expertInfoMap;

    private TrendRemindAdapter adapter;
    /**
     * Count of pages loaded. Only loadNextPage increments it and nothing here resets it, so
     * reloads keep requesting page * 20 items.
     */
    private int page = 1;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_trend_remind, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        expertInfoMap=new HashMap<>();
        adapter = new TrendRemindAdapter(getActivity());
        mListTrendRemind.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListTrendRemind.setAdapter(adapter);
        // Type 2 marks a pull-to-refresh so that handleLoadResult clears the spinner afterwards.
        mListTrendRemind.setDefaultOnRefreshListener(() -> loadPage(2));
    }

    @Override
    public void onResume() {
        super.onResume();

        loadPage(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    // Reloads everything fetched so far as one page; type 2 comes from pull-to-refresh
    private void loadPage(int type) {
    	// E.g. after two load-mores page is 3, so this asks for page 1 with size 60.
    	rxViewHelper.subscribeShowingError(getComponents().getProjectDomain().getTrendReminders(1, page * 20, expertInfoMap),
    			result -> handleLoadResult(type,(TrendRemindList) result));
    }
    private void handleLoadResult(int type, TrendRemindList clientTrendRemindList) {
    	showFirstPage(clientTrendRemindList);
    	if (type == 2) {
    		mListTrendRemind.setRefreshing(false);
    	}
    }
    private void showFirstPage(TrendRemindList clientTrendRemindList) {
        if (clientTrendRemindList != null) {
            trendReminds = clientTrendRemindList.reminds;
            adapter.setReminds(trendReminds);
            // Load-more is turned on only when at least 20 items came back; a shorter list means
            // there is no further page.
            if (trendReminds != null && trendReminds.size() >= 20) {
            	mListTrendRemind.enableLoadmore();
                adapter.setCustomLoadMoreView(LayoutInflater.from(getActivity()).inflate(R.layout.recycle_bottom_progressbar,  null));
                mListTrendRemind.setOnLoadMoreListener((itemsCount, maxLastVisiblePosition) -> onLoadMore(itemsCount, maxLastVisiblePosition));
            }
        } else {
            adapter.setReminds(null);
        }
    }
    private void onLoadMore(int itemsCount, int maxLastVisiblePosition) {
        loadNextPage();
    }
    
    private void loadNextPage() {
        // Incremented before the request so that onRefreshComplete compares against the new page
        // count.
        page++;
        rxViewHelper.subscribe(getComponents().getProjectDomain().getTrendReminders(page, 20, expertInfoMap),
        		result -> appendPage((TrendRemindList) result), null, this::onRefreshComplete);
    }
    private void appendPage(TrendRemindList clientTrendRemindList) {
        if (clientTrendRemindList != null) {
        	List<TrendRemind> nextTrendReminds = clientTrendRemindList.reminds;
            if (nextTrendReminds != null) {
                trendReminds.addAll(nextTrendReminds);
            }
            adapter.setReminds(trendReminds);
        }
    }

    final void onRefreshComplete() {
        // Disables load-more when the list holds fewer than page full pages, e.g. page 2 with 35
        // items gives 35 < 40.
        if (trendReminds == null || trendReminds.size() < page * 20) {
            mListTrendRemind.disableLoadmore();
        }
        adapter.notifyDataSetChanged();
    }
}

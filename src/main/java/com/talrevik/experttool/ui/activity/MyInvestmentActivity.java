/*
 * Shows the user's investment circle in a pull-to-refresh recycler view that loads more items in
 * pages. Full reloads replace the investment list, and load-more pages are added to the end of it.
 * Every result is sent through an expert lookup: the leaguers taken from the investments go to the
 * profile domain, and the adapter gets the investments along with an id-keyed expert map. The page
 * counter is shared by both paths. Load-more advances it, and a full reload asks for pages 1
 * through page in a single request of page*20 items.
 */
package com.talrevik.experttool.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppTitleBarActivity;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.InvestmentEntity;
import com.talrevik.experttool.model.dto.InvestmentListResult;
import com.talrevik.experttool.model.dto.LeaguerEntity;
import com.talrevik.experttool.ui.adapter.MyInvestmentAdapter;
import com.talrevik.experttool.utils.ExpertUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class MyInvestmentActivity extends AppTitleBarActivity {

	@Override
	protected String getTitleText() {
		return "我的投资圈";
	}

	@Bind(R.id.recycler_view)
	UltimateRecyclerView mRecyclerView;

	private String tag = getClass().getSimpleName();
	private Activity activity=this;
	MyInvestmentAdapter adapter = null;
	/**
	 * Counts the 20-item pages loaded so far. Load-more increments it, and full reloads use it to
	 * size their request.
	 */
	private int page = 1;
	List<InvestmentEntity> investments = new ArrayList<>();
	/**
	 * Expert info keyed by id, built by ExpertUtils.mapById, and passed to the adapter with every
	 * list update.
	 */
	private Map<String, ExpertInfo> experts = new HashMap<>();
	/**
	 * Leaguers taken from the loaded investments. It is cleared on a full reload, grows with each
	 * appended page, and is sent whole to the expert lookup.
	 */
	private List<LeaguerEntity> leaguers = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_investment);
		// Binding has to happen before initRecyclerView, which uses mRecyclerView.
		ButterKnife.bind(this);
		initRecyclerView();
	}

	void initRecyclerView() {
		mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
		adapter = new MyInvestmentAdapter(activity);
		mRecyclerView.setAdapter(adapter);
		((TextView)mRecyclerView.getEmptyView().findViewById(R.id.empty_view_txt)).setText("还没有加入");
		// Pull-to-refresh takes the type 2 path, whose handler also stops the refresh spinner.
		mRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				fetchInvestments(2);
			}
		});

	}

	void refresh() {
		// This makes the same request as pull-to-refresh, but its handler leaves the refreshing
		// state unchanged.
		fetchInvestments(1);
	}

	// type 2 comes from pull-to-refresh; reloads every page fetched so far
	private void fetchInvestments(final int type) {
		// The request covers everything loaded so far in a single first page. For example, with
		// page at 3 it asks for page 1 with 60 items.
		Observable obs = getComponents().getProjectDomain().loadInvestmentList(1, page * 20);
		if (type == 2) {
			rxViewHelper.subscribe(obs, new Action1() {
				@Override
				public void call(Object o) {
					onFirstPageLoaded((InvestmentListResult) o);
				}
			});
		} else {
			rxViewHelper.subscribe(obs, new Action1() {
				@Override
				public void call(Object o) {
					onRefreshLoaded((InvestmentListResult) o);
				}
			});
		}
	}

	final void onFirstPageLoaded(final InvestmentListResult result) {
		applyInvestments(result);
		mRecyclerView.setRefreshing(false);
	}

	private void onRefreshLoaded(final InvestmentListResult result) {
		applyInvestments(result);
	}
	public void loadNextPage() {
		// page is advanced before the request, so the first load-more after a full load asks for
		// page 2 with 20 items.
		page++;
		Observable loadMoreObs = getComponents().getProjectDomain().loadInvestmentList(page, 20);
		rxViewHelper.subscribe(loadMoreObs, new Action1() {
			@Override
			public void call(Object o) {
				onPageAppended((InvestmentListResult) o);
			}
		});
	}
	private void onPageAppended(final InvestmentListResult result) {
		appendInvestments(result);
	}
	private void applyInvestments(InvestmentListResult result) {
		investments = result.getInvestmentList();
		// Load-more is offered only when a reload returns at least one full page of 20 items.
		if (investments != null && investments.size() >= 20) {
			mRecyclerView.enableLoadmore();
			adapter.setCustomLoadMoreView(LayoutInflater.from(activity).inflate(R.layout.recycle_bottom_progressbar, null));
			mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
				@Override
				public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
					// The next page is fetched only once the list holds more than 20 items.
					if (itemsCount > 20) {
						loadNextPage();
					}
				}
			});
		}

		//load expert info for the leaguers
		{
			// Clearing first keeps leaguers from earlier loads out of this lookup.
			leaguers.clear();
			leaguers.addAll(ExpertUtils.leaguersFromInvestments(investments));
			if (leaguers != null && leaguers.size() > 0) {
				// The adapter is updated in the callback, so the investments show up only after
				// the expert lookup answers.
				Observable obs = getComponents().getProfileDomain().getExpertInfos(leaguers);
				rxViewHelper.subscribe(obs, new Action1() {

					@Override
					public void call(Object o) {
						showExperts((List<ExpertInfo>) o);
					}
				});
			} else {
				// When there are no leaguers, the current expert map is reused as it is.
				adapter.setInvestments(investments, this.experts);
			}
		}
	}

	private void showExperts(List<ExpertInfo> experts) {
		this.experts = ExpertUtils.mapById(experts);
		adapter.setInvestments(investments, this.experts);
	}

	public void appendInvestments(InvestmentListResult result) {
		// An empty or missing page ends paging. Load-more is turned off and the adapter redraws
		// the data it already has.
		if (investments == null || result == null || result.getInvestmentList() == null || result.getInvestmentList().size() <= 0) {
			mRecyclerView.disableLoadmore();
			adapter.notifyDataSetChanged();
		}else {
			final List<InvestmentEntity> investmentListNeedAdd=result.getInvestmentList();
			//load expert info for the leaguers
			{
				// Leaguers add up across pages, so each lookup asks about the leaguers of every
				// investment loaded since the last full reload.
				leaguers.addAll(ExpertUtils.leaguersFromInvestments(investmentListNeedAdd));
				if (leaguers != null && leaguers.size() > 0) {
					Observable obs = getComponents().getProfileDomain().getExpertInfos(leaguers);
					rxViewHelper.subscribe(obs, new Action1() {
						@Override
						public void call(Object o) {
							// The new page joins the list only when this callback runs.
							appendExperts(investmentListNeedAdd,(List<ExpertInfo>) o);
						}
					});
				}
			}
		}
	}

	private void appendExperts(List<InvestmentEntity> investments,List<ExpertInfo> experts) {
		// The expert map is replaced only when the expert lookup returns at least one entry.
		if (experts != null && experts.size() > 0) {
			this.experts = ExpertUtils.mapById(experts);
		}
		this.investments.addAll(investments);
		adapter.setInvestments(this.investments, this.experts);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume, including the first one after onCreate, reloads everything up to the
		// current page count.
		refresh();
	}
}

/*
 * Lists the projects of one investment group in a pull-to-refresh list that loads more as you
 * scroll. The group id, title and a from-notification flag come from the launching intent. Loading
 * happens in onResume and on pull-to-refresh, and both go through fetchProjects, which replaces
 * the whole list. Scrolling to the end calls loadMore, which advances the shared page counter and
 * appends the next page of 20 items to the same projects list. The settings menu item opens
 * InvestmentSettingActivity for the group.
 */
package com.talrevik.experttool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppTitleBarActivity;
import com.talrevik.experttool.model.dto.ProjectEntity;
import com.talrevik.experttool.model.dto.ProjectListResult;
import com.talrevik.experttool.ui.adapter.InvestmentProjectListAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class InvestmentProjectListActivity extends AppTitleBarActivity {
  @Bind(R.id.recycler_view) UltimateRecyclerView mRecyclerView;

  String investmentId;
  private Activity activity = this;
  private String title;
  InvestmentProjectListAdapter adapter = null;
  /**
   * Page counter shared by loadMore and fetchProjects. The shown code only ever increments it, and
   * full reloads use it to size the request.
   */
  private int page = 1;
  /**
   * This reference is replaced by the list from each full reload, and loadMore then appends to
   * that same list.
   */
  List<ProjectEntity> projects = new ArrayList<>();
  private String tag = getClass().getSimpleName();

  /**
   * Set only when both taskid and messageid extras are non-empty, and sent only with full reloads;
   * loadMore always sends false.
   */
  private boolean fromNotification = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_title_recyclerview);
    ButterKnife.bind(this);
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      investmentId = bundle.getString("investmentId");
      title = bundle.getString("title");
      // The empty default stops a missing extra from yielding null, and the empty check below
      // treats it as absent.
      String taskId = bundle.getString("taskid", "");
      String messageId = bundle.getString("messageid", "");
      if (!StringUtils.isEmpty(taskId) && !StringUtils.isEmpty(messageId)) {
        fromNotification = true;
      }
    }
    setupRecyclerView();
  }

  @Override protected String getTitleText() {
    return title;
  }

  @Override protected int getMenuResId() {
    return R.menu.setting_icon;
  }

  @Override protected boolean onToolbarMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_setting:
        Intent intent = new Intent(activity,InvestmentSettingActivity.class);
        intent.putExtra("investmentId",investmentId);
        activity.startActivity(intent);
        return true;
      default:
        return false;
    }
  }

  void setupRecyclerView() {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    adapter = new InvestmentProjectListAdapter(activity);
    mRecyclerView.setAdapter(adapter);
    // Pull-to-refresh uses type 2, which takes the plain subscribe path and ends in onRefreshed.
    mRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        fetchProjects(2);
      }
    });
  }

  void loadData() {
    fetchProjects(1);
  }

  /**
   * Always asks for page 1 with a size of page*20, so a reload keeps everything loaded so far.
   * After two loadMore calls page is 3, and the request is for 60 items from page 1.
   */
  private void fetchProjects(int type) {
    Observable<ProjectListResult> observable =
        getComponents().getProjectDomain().getMyInvestmentProjectList(fromNotification, investmentId, 1, page * 20);
    // Type 2 is the refresh path and clears the refresh spinner on success; any other value uses
    // subscribeDefault and onFirstLoaded.
    if (type == 2) {
      rxViewHelper.subscribe(observable, new Action1<ProjectListResult>() {
        @Override
        public void call(final ProjectListResult result) {
          onRefreshed(result);
        }
      });
    } else {
      rxViewHelper.subscribeDefault(observable, new Action1<ProjectListResult>() {
        @Override
        public void call(final ProjectListResult result) {
          onFirstLoaded(result);
        }
      });
    }
  }

  final void onRefreshed(final ProjectListResult result) {
    showProjects(result);
    // Stops the pull-to-refresh spinner, but only after a successful result reaches this callback.
    mRecyclerView.setRefreshing(false);
  }

  private void onFirstLoaded(final ProjectListResult result) {
    showProjects(result);
  }

  /**
   * page is incremented before the request, so the call asks for the next page of 20. For example,
   * page 2 after the first loadMore.
   */
  public void loadMore() {
    page++;
    Observable<ProjectListResult> observable =
        getComponents().getProjectDomain().getMyInvestmentProjectList(false, investmentId, page, 20);
    rxViewHelper.subscribe(observable, new Action1<ProjectListResult>() {
      @Override
      public void call(final ProjectListResult result) {
        onLoadMoreResult(result);
      }
    });
  }


  private void onLoadMoreResult(final ProjectListResult result) {
    appendProjects(result);
  }

  private void showProjects(final ProjectListResult result) {
    projects = result.getProjectList();
    // Load-more is turned on only when a full reload returns at least 20 items, since fewer means
    // there is no further page.
    if (projects != null && projects.size() >= 20) {
      mRecyclerView.enableLoadmore();
      adapter.setCustomLoadMoreView(LayoutInflater.from(activity).inflate(R.layout.recycle_bottom_progressbar, null));
      mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
        @Override
        public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
          // The listener calls loadMore only when more than 20 items are shown, so it does not
          // fire at exactly 20.
          if (itemsCount > 20) InvestmentProjectListActivity.this.loadMore();
        }
      });
    }
    adapter.setProjects(projects);
  }

  public void appendProjects(final ProjectListResult result) {
    // A null result, a null list or an empty page means there is nothing more to add. In that case
    // the else branch turns off load-more and just refreshes the adapter.
    if (projects != null && result != null && result.getProjectList() != null && result.getProjectList().size() > 0) {
      List<ProjectEntity> data = result.getProjectList();
      projects.addAll(data);
      adapter.setProjects(projects);
    } else {
      mRecyclerView.disableLoadmore();
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * A full reload on every resume brings back all loaded pages, because fetchProjects sizes the
   * request by page.
   */
  @Override protected void onResume() {
    super.onResume();
    loadData();
  }

}

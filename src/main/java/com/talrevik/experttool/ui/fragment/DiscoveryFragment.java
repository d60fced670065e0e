/*
 * Shows the discovery list of projects and investments with sticky headers. onAttach keeps the
 * host Activity, and onCreateView binds the views, hides the navigation button, sets the title and
 * builds the recycler. onStart loads the data, and pull-to-refresh loads it again. Both paths call
 * the same loadDiscoveryList and pass the result to bindResult. bindResult gathers experts from
 * both lists, fetches their details only if there are any, and then gives the lists and an
 * id-keyed expert map to the adapter. Only the refresh path resets the refresh spinner.
 */
package com.talrevik.experttool.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppBaseFragment;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.InvestmentEntity;
import com.talrevik.experttool.model.dto.InvestmentListFrontResult;
import com.talrevik.experttool.model.dto.LeaguerEntity;
import com.talrevik.experttool.model.dto.ProjectEntity;
import com.talrevik.experttool.ui.adapter.DiscoveryAdapter;
import com.talrevik.experttool.utils.ExpertUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import rx.Observable;
import rx.functions.Action1;

/**
 * 发现
 *
 */
public class DiscoveryFragment extends AppBaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_title_recyclerview, container, false);
        // Must run before the field accesses below, which are null until bound.
        ButterKnife.bind(this, view);

        //隐藏不需要用到的元素
        mButtonNavigate.setVisibility(View.GONE);
        mTextTitle.setText("发现");

        setupRecycler();

        return view;
    }

    @Bind(R.id.button_navigate)
    SimpleDraweeView mButtonNavigate;

    @Bind(R.id.text_title)
    TextView mTextTitle;

    @Bind(R.id.recycler_view)
    UltimateRecyclerView mRecyclerView;


    /**
     * projects and investments are kept in fields because bindExperts reads them later, after the
     * expert request returns.
     */
    DiscoveryAdapter adapter = null;
    List<ProjectEntity> projects = new ArrayList<>();
    List<InvestmentEntity> investments = new ArrayList<>();
    private Map<String, ExpertInfo> expertInfoMap = new HashMap<>();

    //专家
    private List<LeaguerEntity> leaguers = new ArrayList<>();

    void setupRecycler() {
        // activity is set in onAttach, which runs before onCreateView, but it stays null if the
        // context is not an Activity.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new DiscoveryAdapter(activity);
        mRecyclerView.setAdapter(adapter);
        // The decoration takes its sticky headers from the adapter, so it must share the adapter
        // the list uses.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        mRecyclerView.addItemDecoration(headersDecor);

        //下拉刷新
        mRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData(2);
            }
        });
    }

    void reload() {
        fetchData(1);
    }
    /**
     * A what of 2 means pull-to-refresh and also resets the spinner; any other value is a plain
     * load.
     */
    private  void fetchData(int what){
        Observable<InvestmentListFrontResult> result = getComponents().getProjectDomain().loadDiscoveryList();
        if(what == 2) {
            //下拉刷新
            rxViewHelper.subscribeShowingError(result, new Action1<InvestmentListFrontResult>() {
                @Override
                public void call(InvestmentListFrontResult investmentListFrontResult) {
                    onRefreshResult(investmentListFrontResult);
                }
            });
        }else{
            rxViewHelper.subscribeShowingError(result, new Action1<InvestmentListFrontResult>() {
                @Override
                public void call(InvestmentListFrontResult investmentListFrontResult) {
                    onResultLoaded(investmentListFrontResult);
                }
            });
        }
    }

    /**
     * The spinner stops as soon as bindResult returns, even if the expert request it started is
     * still pending.
     */
    private void onRefreshResult(InvestmentListFrontResult result){
        bindResult(result);

        //复位刷新状态
        mRecyclerView.setRefreshing(false);
    }

    /**
     * 首次加载
     */
    private void onResultLoaded(InvestmentListFrontResult result) {
        bindResult(result);

    }

    /**
     * A null result returns early, so the previous lists and adapter contents stay as they were.
     */
    private void bindResult(InvestmentListFrontResult result){
        if(result != null){
            projects = result.getProjectList();
            investments = result.getInvestmentList();
        }else {
            return;
        }

        //过滤出专家
        leaguers.clear();
        // The list is cleared first so experts from earlier loads do not pile up across reloads.
        leaguers.addAll(ExpertUtils.leaguersFromProjects(projects));
        leaguers.addAll(ExpertUtils.leaguersFromInvestments(investments));
        // When no experts are found, no expert request is made and the lists are bound with no experts.
        if (leaguers != null && leaguers.size() > 0) {
            // The adapter is not updated until the expert details arrive, so the new lists show
            // only after this request.
            Observable<List<ExpertInfo>> expertsObservable = getComponents().getProfileDomain().getExpertInfos(leaguers);
            rxViewHelper.subscribeShowingError(expertsObservable, new Action1<List<ExpertInfo>>() {
                @Override
                public void call(List<ExpertInfo> experts) {
                    bindExperts(experts);
                }

            });
        } else {
            bindExperts(new ArrayList<ExpertInfo>());
        }
    }

    private void bindExperts(List<ExpertInfo> experts) {
        // The map is replaced on every load and is keyed by String ids.
        expertInfoMap = ExpertUtils.mapById(experts);
        adapter.setData(projects, investments, expertInfoMap);
    }

    private Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A non-Activity context leaves activity unchanged, which setupRecycler would then pass on
        // as null.
        if(context instanceof Activity){
            activity = (Activity) context;
        }
    }

    private final Logger logger = LoggerFactory.getLogger();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the list is fetched again each time the fragment becomes
        // visible.
        reload();
    }

}

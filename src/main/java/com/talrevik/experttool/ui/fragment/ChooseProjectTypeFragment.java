/*
 * Lets the user pick which investment a new project belongs to, inside AddProjectActivity.
 * onCreateView reads the current choice from the arguments, sets the host's toolbar and builds the
 * list with a pull-to-refresh listener. Both refresh and pull-to-refresh go through fetchProjects,
 * and the result reaches showProjects. showProjects puts a built-in personal entry first, marks
 * the chosen entry, and moves entries the user neither manages nor owns to the end. Loading is
 * started from onPaused.
 */
package com.talrevik.experttool.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppBaseFragment;
import com.talrevik.experttool.model.dto.InvestmentEntity;
import com.talrevik.experttool.model.dto.InvestmentListResult;
import com.talrevik.experttool.ui.activity.AddProjectActivity;
import com.talrevik.experttool.ui.adapter.ProjectTypeAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ChooseProjectTypeFragment extends AppBaseFragment {

    @Bind(R.id.recycler_view)
    UltimateRecyclerView mRecyclerView;
    private String tag = this.getClass().getSimpleName();
    private AddProjectActivity activity;

    /**
     * Stays 0 when there are no arguments and becomes -1 when the key is absent. -1 equals
     * personalProject's id, so in that case the personal entry is marked.
     */
    private long projectTypeId = 0;
    /**
     * A single instance is reused: showProjects inserts this same object at index 0 on every load.
     */
    InvestmentEntity personalProject = new InvestmentEntity();
    List<InvestmentEntity> projectList = new ArrayList<>();
    ProjectTypeAdapter adapter = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_recyclerview, container, false) ;
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        if (bundle != null){
            projectTypeId = bundle.getLong("choose_project_type", -1L);

        }
        activity.showImageResource(R.drawable.back_white);
        activity.setTitleText("项目归属");
        activity.hideFinishButton();
        ActivityUtils.hideSoftInput(activity);

        setupList();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    void setupList(){
        // Manager and owner are both 1, so the personal entry is never moved to the trailing
        // group.
        personalProject.setName("个人项目");
        personalProject.setInvestmentId(-1L);
        personalProject.setVisibility(0);
        personalProject.setIsManager(1);
        personalProject.setIsOwner(1);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ProjectTypeAdapter(activity);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchProjects(2);
            }
        });
    }

    void refresh(){
        fetchProjects(1);
    }

    // type 2 comes from pull-to-refresh, any other value is a normal load
    private void fetchProjects(int type){
        // Both load paths send the same request and differ only in how they subscribe.
        // Pull-to-refresh (type 2) also stops the spinner in onRefreshResult.
        Observable<InvestmentListResult> observable = getComponents().getProjectDomain().loadInvestmentList(1, Integer.MAX_VALUE);
        if (type == 2){
            rxViewHelper.subscribeShowingError(observable, r -> onRefreshResult(r));
        } else {
            rxViewHelper.subscribeDefault(observable, r -> onLoadResult(r));
        }

    }

    private void onRefreshResult(InvestmentListResult result) {
        showProjects(result);
        mRecyclerView.setRefreshing(false);
    }

    private void onLoadResult(InvestmentListResult result) {
        showProjects(result);
    }

    private void showProjects(InvestmentListResult result) {
        // The list from the result is changed in place by the add and remove calls below.
        projectList = result.getInvestmentList();
        if (projectList == null){
            projectList = new ArrayList<>();
        }
        projectList.add(0, personalProject);

        List<InvestmentEntity> group1 = new ArrayList<>();
        // Walking backwards means remove(i) only shifts entries that have already been visited.
        // Example: [Personal, A(not owned), B(owned), C(not owned)] gives projectList [Personal,
        // B] and group1 [C, A], so the final order is [Personal, B, C, A]. The moved entries end
        // up in reverse order.
        for (int i=projectList.size()-1; i>=0; i--){
            // 标记当前项目
            if (projectList.get(i).getInvestmentId() == projectTypeId){
                projectList.get(i).setIsChoose(1);
            }
            // 项目不归属个人时，放入group1后删除
            if (projectList.get(i).getIsManager() == 0
                    && projectList.get(i).getIsOwner() == 0){
                group1.add(projectList.get(i));
                projectList.remove(i);
            }
        }
        projectList.addAll(group1);
        // The adapter receives the reordered list with the chosen entry flagged through isChoose.
        adapter.setItems(projectList);

    }

    @Override
    public void onPaused() {
        super.onPaused();
        // Runs a normal (non pull-to-refresh) load of the list.
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any other host leaves activity null, and onCreateView and setupList would then fail when
        // they dereference it.
        if(context instanceof AddProjectActivity){
            activity = (AddProjectActivity) context;
        }
    }

}

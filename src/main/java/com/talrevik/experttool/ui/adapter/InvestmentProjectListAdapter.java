/*
 * Turns a list of project entities into clickable rows in an UltimateRecyclerview list.
 * setProjects stores the list and triggers a refresh. getItemViewType remaps the base adapter's
 * type 0 to the project type and records it. onCreateViewHolder then uses that record to choose
 * between the project row layout and a default one. onBindViewHolder fills a project row's icon,
 * name, closed marker and investment line, shifting the position past an optional custom header.
 * Tapping a row logs an analytics event and opens the project detail screen with that row's id and
 * default flag.
 */
package com.talrevik.experttool.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.Analytics;
import com.talrevik.experttool.model.dto.ProjectEntity;
import com.talrevik.experttool.ui.activity.ProjectDetailActivity;
import com.talrevik.experttool.utils.ResourceUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

/**
 * Shows ProjectEntity rows; the row layout depends on the view type that getItemViewType last stored.
 */
public class InvestmentProjectListAdapter extends UltimateViewAdapter {

    /**
     * Serves as the analytics context and as the starter of the detail screen when a row is
     * clicked.
     */
    private Activity activity;

    /**
     * Null until setProjects is called; the item count is 0 while it is null.
     */
    private List<ProjectEntity> projects;

    /**
     * Written by getItemViewType and read by createItemViewHolder, so it must run for a position before
     * its holder is created.
     */
    private int currentViewType = -1;
    /**
     * Replaces the base type 0 so createItemViewHolder can tell project rows apart from every
     * other type.
     */
    private int projectViewType = 11;

    public InvestmentProjectListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setProjects(List<ProjectEntity> projects) {
        this.projects = projects;
        // refresh the list
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return projects == null ? 0 : projects.size();
    }

    @Override
    public int getItemViewType(int position) {
        currentViewType = super.getItemViewType(position);
        // Only a base type of 0 is remapped; any other type passes through unchanged and later
        // gets the default layout.
        if (currentViewType == 0) {
            currentViewType = projectViewType;
        }
        return currentViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createBaseViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createItemViewHolder(parent);
    }

    public UltimateRecyclerviewViewHolder createItemViewHolder(ViewGroup parent) {
        UltimateRecyclerviewViewHolder holder;
        // RecyclerView asks for a position's type before creating its holder, so currentViewType
        // here holds that position's type.
        if (currentViewType == projectViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_project, parent, false);
            holder = new ProjectViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.recycle_default_view, parent, false);
            holder = new UltimateRecyclerviewViewHolder(view);
        }
        return holder;
    }

    public void bindItemViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // This call also rewrites currentViewType as a side effect.
        if (getItemViewType(position) == projectViewType) {
            ProjectViewHolder vh = (ProjectViewHolder) holder;
            // With a custom header, adapter position 3 maps to list index 2; without one, the two
            // are equal.
            ProjectEntity project = projects.get(position - getHeaderOffset());
            // Status 1 uses the drawable keyed "-1" and shows the close label; every other status
            // picks a drawable keyed by the project id.
            if (project.getStatus() == 1) {
                vh.mIcon.setBackgroundResource(ResourceUtils.getCycleDrawable("-1"));
                vh.mClose.setVisibility(View.VISIBLE);
            } else {
                vh.mIcon.setBackgroundResource(ResourceUtils.getCycleDrawable(String.valueOf(project.getProjectId())));
                vh.mClose.setVisibility(View.GONE);
            }
            // "Alpha" shows "A" in the icon. Names of one character or empty show the fixed
            // character instead. getName must not return null.
            if (project.getName().length() > 1) {
                vh.mIcon.setText(project.getName().substring(0, 1));
                vh.mName.setText(project.getName());
            } else {
                vh.mIcon.setText("易");
                vh.mName.setText(project.getName());
            }
            // The investment line is hidden when the name is empty, so rows without an investor
            // take less space.
            if (StringUtils.isEmpty(project.getInvestmentName())) {
                vh.mInvestmentLl.setVisibility(View.GONE);
            } else {
                vh.mInvestmentLl.setVisibility(View.VISIBLE);
                vh.mInvestment.setText(project.getInvestmentName());
            }
            // These are stored on the holder so a click reads the values of whichever project is
            // bound to it now; rebinding overwrites them.
            vh.projectId = String.valueOf(project.getProjectId());
            vh.isDefaultProject = project.getIsDefaultProject();
        }
    }

    private int getHeaderOffset() {
        // customHeaderView comes from the base adapter; when set, it occupies the first position.
        return customHeaderView != null ? 1 : 0;
    }

    public UltimateRecyclerviewViewHolder createBaseViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(null) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public long getHeaderId(int position) {
        return -1;
    }

    /**
     * An inner class, so click handling can reach the adapter's activity.
     */
    public class ProjectViewHolder extends UltimateRecyclerviewViewHolder {

        @Bind(R.id.item_ll)
        BGABadgeLinearLayout mItemLl;
        @Bind(R.id.icon)
        TextView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.investment)
        TextView mInvestment;
        @Bind(R.id.close)
        TextView mClose;
        @Bind(R.id.investment_ll)
        LinearLayout mInvestmentLl;

        String projectId;
        int isDefaultProject;

        public ProjectViewHolder(final View itemView) {
            super(itemView);
            // Binding must happen before bindItemViewHolder touches the view fields, which would
            // otherwise be null.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        /**
         * The detail screen has to read "projectId" as a String extra and "isDefaultProject" as an
         * int extra.
         */
        private void onItemClick(View v) {
            Analytics.logProjectAccessGroupDetail(activity);
            Intent intent = new Intent(activity, ProjectDetailActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("isDefaultProject", isDefaultProject);
            activity.startActivity(intent);
        }
    }
}

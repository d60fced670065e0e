/*
 * Shows projects in an UltimateRecyclerView, one row per ProjectEntity, with a letter icon, an
 * investment label, a closed mark and a dot badge. setProjects only stores the list.
 * getItemViewType leaves its result in viewType, and onCreateViewHolder reads it to choose between
 * the project row and a default layout. onBindViewHolder offsets the position for an optional
 * header and records the project id and default flag on the holder. A tap logs the access, marks
 * the project's notifications as clicked, and opens ProjectDetailActivity.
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

import com.talrevik.experttool.R;
import com.talrevik.experttool.component.Analytics;
import com.talrevik.experttool.component.AppBaseActivity;
import com.talrevik.experttool.model.dto.ProjectEntity;
import com.talrevik.experttool.ui.activity.ProjectDetailActivity;
import com.talrevik.experttool.utils.ResourceUtils;
import com.talrevik.experttool.service.ProjectService.TypeParameter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class MyProjectListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder> {

    /**
     * Holds the last result of getItemViewType and is -1 until the first call.
     */
    private int viewType = -1;
    /**
     * Used in place of the library's default type 0 to mark project rows.
     */
    private int projectViewType = 11;
    private Activity activity;

    /**
     * Null until setProjects is called; getAdapterItemCount then reports zero rows.
     */
    private List<ProjectEntity> projects;

    public MyProjectListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the stored list itself, so changes made by callers show in the adapter's data.
     */
    public List<ProjectEntity> getProjects() {
        return projects;
    }

    /**
     * Replaces the list without notifying the adapter, so the new rows appear only once the caller
     * triggers a refresh.
     */
    public void setProjects(List<ProjectEntity> projects) {
        this.projects = projects;
    }

    @Override
    public int getAdapterItemCount() {
        return projects == null ? 0 : projects.size();
    }

    @Override
    public int getItemViewType(int i) {
        // onCreateViewHolder reads the type left by this call, so this must run for a position before
        // its holder is created.
        viewType = super.getItemViewType(i);
        // the default item type is mapped to this adapter's own item type
        if (viewType == 0) {
            viewType = projectViewType;
        }
        return viewType;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        UltimateRecyclerviewViewHolder vh;
        if (viewType == projectViewType) {
            // The project row layout is inflated with attachToRoot false, so the RecyclerView
            // attaches it.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project, parent, false);
            vh = new ProjectViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_default_view, parent, false);
            vh = new UltimateRecyclerviewViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int i) {
        // Only project rows are filled; default-layout rows get no data.
        if (getItemViewType(i) == projectViewType) {
            ProjectViewHolder vh = (ProjectViewHolder) holder;

            // With a header present, position 1 maps to projects[0]; without one, position 0 does.
            ProjectEntity project = projects.get(i - getHeaderCount());

            // A closed project (status 1) gets the drawable for key "-1" and the closed label. Any
            // other status picks a drawable keyed by the project id and hides the label.
            if (project.getStatus() == 1) {
                vh.mIcon.setBackgroundResource(ResourceUtils.getCycleDrawable("-1"));
                vh.mClose.setVisibility(View.VISIBLE);
            } else {
                vh.mIcon.setBackgroundResource(ResourceUtils.getCycleDrawable(String.valueOf(project.getProjectId())));
                vh.mClose.setVisibility(View.GONE);
            }

            // getName must be non-null. A name longer than one character shows its first character
            // in the icon. A name of length 0 or 1 shows a fixed fallback character instead, so a
            // one-letter name does not appear in its own icon.
            if (project.getName().length() > 1) {
                vh.mIcon.setText(project.getName().substring(0, 1));
                vh.mName.setText(project.getName());
            } else {
                vh.mIcon.setText("易");
                vh.mName.setText(project.getName());
            }

            // A negative investment id means the project belongs to no investment and shows a
            // fixed label; otherwise the investment's name is shown.
            if (project.getInvestmentId() < 0) {
                vh.mInvestment.setText("个人项目");
            } else {
                vh.mInvestment.setText(project.getInvestmentName());
            }

            // Both branches set the badge state, so a recycled row never keeps the dot from an
            // earlier project.
            if (project.showBadge) {
                vh.mItemLl.showCirclePointBadge();
            } else {
                vh.mItemLl.hiddenBadge();
            }

            // Kept on the holder for the click handler; the id is stored as text and parsed back
            // when the row is tapped.
            vh.projectId = String.valueOf(project.getProjectId());
            vh.isDefaultProject = project.getIsDefaultProject();
        }
    }

    /**
     * Returns 1 only when customHeaderView is set, and 0 otherwise.
     */
    private int getHeaderCount() {
        return (customHeaderView != null ? 1 : 0);
    }


    /**
     * Non-static, so the click handler can reach the adapter's activity.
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

        public ProjectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Set once per holder; the handler reads projectId and isDefaultProject at tap time,
            // so they come from the most recent bind.
            itemView.setOnClickListener(this::openProjectDetail);
        }

        /**
         * Logs the access and marks the project's notifications as clicked before the detail
         * screen opens.
         */
        private void openProjectDetail(View view) {
            // The adapter's activity must be an AppBaseActivity, or the cast on the next line
            // throws; projectId is parsed back to a number to clear the project's 106 badge.
            Analytics.logProjectAccessProjectTab(activity);
            ((AppBaseActivity) activity).getComponents().getNotificationRecordDao().markClicked(TypeParameter.TYPE_PROJECT_DYNAMIC, Long.valueOf(projectId));

            // The id goes as a string extra and the default flag as an int extra.
            Intent intent = new Intent(activity, ProjectDetailActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("isDefaultProject", isDefaultProject);

            activity.startActivity(intent);
        }

    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View v) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    @Override
    public long getHeaderId(int i) {
        return -1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(null) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int i) {

    }


}

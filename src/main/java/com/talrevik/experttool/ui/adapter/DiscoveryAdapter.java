/*
 * Builds one RecyclerView list for a discovery screen, with investment rows before project rows
 * and each row grouped under a sticky header whose text is that row's section string. setData
 * fills a sections list in the same order, so a section index equals the adapter position minus
 * the optional custom header; getHeaderId and onBindHeaderViewHolder both depend on that.
 * getItemViewType maps a position to one of two row types and stores it in a field that
 * onCreateViewHolder reads next. Each view holder keeps the id of the row it last bound. When
 * tapped, it logs an analytics event and starts the matching detail activity with that id.
 */
package com.talrevik.experttool.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.InvestmentEntity;
import com.talrevik.experttool.model.dto.ProjectEntity;
import com.talrevik.experttool.ui.activity.InvestmentDetailForApplyActivity;
import com.talrevik.experttool.ui.activity.ProjectDetailForApplyActivity;
import com.talrevik.experttool.utils.ResourceUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder> {

    private List<ProjectEntity> projects;
    private List<InvestmentEntity> investments;
    /**
     * One section string per data row, investments first and then projects, rebuilt on each
     * setData call. getHeaderId hashes the entry, widening it to long before taking the absolute
     * value so Integer.MIN_VALUE stays positive. Consecutive rows with equal sections therefore
     * share one sticky header, and positions outside the list get -1.
     */
    private List<String> sections = new ArrayList<>();
    // Last type returned by getItemViewType, read by onCreateViewHolder
    private int viewType = -1;
    /**
     * These codes replace the 0 that the base class's getItemViewType returns for data rows;
     * onCreateViewHolder and onBindViewHolder branch on them.
     */
    private int investmentViewType = 11;
    private int projectViewType = 12;
    /**
     * Keyed by the expert id as a decimal string; setData may replace it with null, and
     * onBindViewHolder checks for that.
     */
    private Map<String, ExpertInfo> expertInfoMap = new HashMap<>();
    /**
     * Serves as the context for analytics calls and for starting detail activities from row taps.
     */
    private Activity activity;

    public DiscoveryAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * Keeps the given lists and map as passed and rebuilds sections so that index i holds the i-th
     * row's section, then refreshes the whole list. A null list counts as empty. For example, 2
     * investments and 1 project give three sections in that order.
     */
    public void setData(List<ProjectEntity> projects, List<InvestmentEntity> investments, Map<String, ExpertInfo> expertInfoMap) {
        this.projects = projects;
        this.investments = investments;
        sections.clear();
        if (investments != null) {
            for (InvestmentEntity entity : investments) {
                sections.add(entity.getSection());
            }
        }
        if (projects != null) {
            for (ProjectEntity entity : projects) {
                sections.add(entity.getSection());
            }
        }
        this.expertInfoMap = expertInfoMap;
        notifyDataSetChanged();
    }

    /**
     * These null-safe sizes feed both the item count and the position arithmetic in
     * getItemViewType and onBindViewHolder.
     */
    private int investmentCount() {
        return investments == null ? 0 : investments.size();
    }

    private int projectCount() {
        return projects == null ? 0 : projects.size();
    }

    @Override
    public int getAdapterItemCount() {
        return investmentCount() + projectCount();
    }

    // Investments come first, then projects, both after the optional header
    @Override
    public int getItemViewType(int position) {
        // A position is treated as a data row only when the base class returns 0; any other value
        // from it passes through unchanged.
        viewType = super.getItemViewType(position);
        if (viewType == 0) {
            // Example: with a custom header, 2 investments and 3 projects, position 0 keeps the
            // base code, positions 1 and 2 become investment rows, and positions 3 to 5 become
            // project rows.
            if (position < investmentCount() + headerCount()) {
                viewType = investmentViewType;
            } else if (position < projectCount() + investmentCount() + headerCount()) {
                viewType = projectViewType;
            }
        }
        return viewType;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        UltimateRecyclerviewViewHolder vh;
        // The base class passes no position here, so this uses the field left by the latest
        // getItemViewType call; any other code gets the default layout.
        if (this.viewType == investmentViewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_investment, parent, false);
            vh = new InvestmentViewHolder(v);
        } else if (this.viewType == projectViewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project, parent, false);
            vh = new ProjectViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_default_view, parent, false);
            vh = new UltimateRecyclerviewViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // The type is re-derived from the position rather than from the holder's class.
        if (getItemViewType(position) == investmentViewType) {
            InvestmentViewHolder h = (InvestmentViewHolder) holder;
            // Subtracting the header means that, with a header, position 1 maps to
            // investments.get(0).
            InvestmentEntity entity = investments.get(position - headerCount());
            if (expertInfoMap != null) {
                // Avatar and owner text are set only when the map holds an entry for this expert
                // id; an empty avatar URL passes null to clear the image.
                ExpertInfo expertInfo = expertInfoMap.get(String.valueOf(entity.getExpertId()));
                if (expertInfo != null) {
                    h.mAvatar.setImageURI(StringUtils.isEmpty(expertInfo.avatarThumb) ? null : Uri.parse(expertInfo.avatarThumb));
                    h.mOwner.setText("圈主:" + expertInfo.name);
                }
            }
            h.mName.setText(entity.getName());
            h.mInvestorCount.setText(entity.getLeaguerCount() + "投资者");
            h.mProjectCount.setText(entity.getProjectCount() + "项目");
            // Stored for the click handler, which later sends whatever id this holder last bound.
            h.investmentId = String.valueOf(entity.getInvestmentId());
        } else if (getItemViewType(position) == projectViewType) {
            ProjectViewHolder h = (ProjectViewHolder) holder;
            // Skips the header and all investment rows: with a header and 2 investments, position
            // 4 maps to projects.get(1).
            ProjectEntity project = projects.get(position - investmentCount() - headerCount());
            // Status 1 shows the close marker and takes the icon background keyed by "-1". Any
            // other status hides the marker and keys the background by project id.
            if (project.getStatus() == 1) {
                h.mIcon.setBackgroundResource(ResourceUtils.getCycleDrawable("-1"));
                h.mClose.setVisibility(View.VISIBLE);
            } else {
                h.mIcon.setBackgroundResource(ResourceUtils.getCycleDrawable(String.valueOf(project.getProjectId())));
                h.mClose.setVisibility(View.GONE);
            }
            // The icon shows the name's first character only for names longer than one character;
            // shorter names get a fixed character instead.
            if (project.getName().length() > 1) {
                h.mIcon.setText(project.getName().substring(0, 1));
                h.mName.setText(project.getName());
            } else {
                h.mIcon.setText("易");
                h.mName.setText(project.getName());
            }
            // In this list, project rows always show the investment name block.
            h.mInvestmentLl.setVisibility(View.VISIBLE);
            h.mInvestment.setText(project.getInvestmentName());
            h.mLeaguer.setText(project.getLeaguerCount() + "投资者");
            h.mTopic.setText(project.getTopicCount() + "投资交流");
            // item_project hides both counts; the other lists that use it don't set them.
            h.mLeaguer.setVisibility(View.VISIBLE);
            h.mTopic.setVisibility(View.VISIBLE);
            h.projectId = String.valueOf(project.getProjectId());
        }
    }

    private int headerCount() {
        // customHeaderView comes from the base adapter; when set, it shifts every data position by
        // one.
        return customHeaderView != null ? 1 : 0;
    }

    // Needed for Sticky headers
    @Override
    public long getHeaderId(int position) {
        // here position has to be adjusted for caption-header in first index

        return position - headerCount() >= 0 && position - headerCount() <= (sections.size() - 1) && sections.get(position - headerCount()) != null ? Math.abs((long) sections.get(position - headerCount()).hashCode()) : -1;
    }

    // Need to inflate a different layout (item_stick_header) for the headerViews
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Header views use an anonymous subclass because RecyclerView.ViewHolder is abstract.
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_stick_header, parent, false);
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {
        // The header text is the section string itself, looked up with the same header offset as
        // the rows.
        TextView textView = (TextView) headerViewHolder.itemView.findViewById(R.id.stick_text);
        // Same upper bound and null check as getHeaderId, so text is set only where a header id exists.
        if (position - headerCount() <= (sections.size() - 1) && sections.get(position - headerCount()) != null) {
            textView.setText(sections.get(position - headerCount()));
        }
    }

    /**
     * Holder for investment rows; its click handler reads investmentId, which onBindViewHolder
     * sets.
     */
    public class InvestmentViewHolder extends UltimateRecyclerviewViewHolder {
        @Bind(R.id.avatar)
        SimpleDraweeView mAvatar;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.owner)
        TextView mOwner;
        @Bind(R.id.investor_count)
        TextView mInvestorCount;
        @Bind(R.id.project_count)
        TextView mProjectCount;

        String investmentId;

        public InvestmentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is attached once per holder, while the id it sends changes each time
            // the holder is rebound.
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View v) {
            Analytics.logFindTabGroup(activity);
            Intent intent = new Intent(activity, InvestmentDetailForApplyActivity.class);
            // The id travels as a string extra under the key "investmentId".
            intent.putExtra("investmentId", investmentId);
            activity.startActivity(intent);
        }
    }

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
        @Bind(R.id.leaguer)
        TextView mLeaguer;
        @Bind(R.id.topic)
        TextView mTopic;

        String projectId;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::onItemClick);

        }

        private void onItemClick(View v) {
            Analytics.logFindTabProject(activity);
            Intent intent = new Intent(activity, ProjectDetailForApplyActivity.class);
            // The project id travels as a string extra named "projectId", after a project-tab
            // analytics event is logged.
            intent.putExtra("projectId", projectId);
            activity.startActivity(intent);
        }

    }

    public class ProjectHeaderViewHolder extends UltimateRecyclerviewViewHolder {
        private ProjectHeaderViewHolder(View r) {
            super(r);
        }
    }
}

/*
 * Shows investments in an UltimateRecyclerView, with each row filled from an InvestmentEntity and
 * from the ExpertInfo of the expert who owns it. setInvestments swaps both the list and the expert
 * map and then refreshes the view. getItemViewType stores its result in a shared field that
 * onCreateViewHolder reads, so the layout a holder gets depends on the getItemViewType call made
 * just before. Rows of any other type get a default layout and no data. Tapping an investment row
 * opens InvestmentProjectListActivity for that row.
 */
package com.talrevik.experttool.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.InvestmentEntity;
import com.talrevik.experttool.ui.activity.InvestmentProjectListActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInvestmentAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder> {

    /**
     * Written by getItemViewType and read by onCreateViewHolder, which picks its layout from the
     * most recent getItemViewType call; -1 means no call has happened yet.
     */
    private int viewType = -1;
    /**
     * getItemViewType turns type 0 into this value, and both onCreateViewHolder and
     * onBindViewHolder compare against it to choose the investment row.
     */
    private int investmentViewType = 11;

    /**
     * Null until setInvestments is called; getAdapterItemCount counts null as zero rows.
     */
    private List<InvestmentEntity> investments;
    /**
     * Starts as an empty map, but setInvestments may replace it with null, which onBindViewHolder
     * checks for.
     */
    private Map<String, ExpertInfo> experts = new HashMap<>();
    private Activity activity;

    public MyInvestmentAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores both references as given, then notifies the adapter so visible rows rebind against
     * the new data. A null map leaves every row without owner details.
     */
    public void setInvestments(List<InvestmentEntity> investments, Map<String, ExpertInfo> experts) {
        this.investments = investments;
        this.experts = experts;
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        // Counts data rows only; the optional header is not part of this number.
        return investments == null ? 0 : investments.size();
    }

    @Override
    public int getItemViewType(int i) {
        viewType = super.getItemViewType(i);
        // the default item type is mapped to this adapter's own item type
        if (viewType == 0) {
            viewType = investmentViewType;
        }
        return viewType;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        UltimateRecyclerviewViewHolder vh;
        // The -1 start value or any type other than investmentViewType falls through to the
        // default layout with a plain holder.
        if (viewType == investmentViewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself. parent only
            // supplies the context and the layout params.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_investment, parent, false);
            vh = new InvestmentViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_default_view, parent, false);
            vh = new UltimateRecyclerviewViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int i) {
        // Only investment rows are filled; rows of other types are left as inflated.
        if (getItemViewType(i) == investmentViewType) {
            InvestmentViewHolder vh = (InvestmentViewHolder) holder;

            // Positions include the header when one is set. With a header, position 1 reads
            // investments[0]; without one, position 0 reads it.
            InvestmentEntity investment = investments.get(i - getHeaderCount());
            vh.mName.setText(investment.getName());
            // Both counts show the number followed by a fixed label suffix, so a count of 5 shows
            // "5" and then the label.
            vh.mInvestorCount.setText(String.valueOf(investment.getLeaguerCount()) + "投资者");
            vh.mProjectCount.setText(String.valueOf(investment.getProjectCount()) + "项目");

            // Resets the owner views first because holders are reused. Without this, a row whose
            // expert is missing would keep the previous row's badge, avatar and owner text.
            vh.mVerified.setVisibility(View.GONE);
            vh.mAvatar.setImageURI(null);
            vh.mOwner.setText("");
            if (experts != null) {
                // The map is keyed by the expert id as a string, so the numeric id goes through
                // String.valueOf; with no matching expert these three views stay cleared.
                ExpertInfo expert = experts.get(String.valueOf(investment.getExpertId()));
                if (expert != null) {
                    // An authLevel of 0 hides the verified mark; any other level shows it.
                    vh.mVerified.setVisibility(expert.authLevel == 0 ? View.GONE : View.VISIBLE);
                    // An empty avatarThumb clears the image with a null URI; otherwise the thumb
                    // string is parsed into a URI.
                    vh.mAvatar.setImageURI(StringUtils.isEmpty(expert.avatarThumb) ? null : Uri.parse(expert.avatarThumb));
                    // The expert's name is shortened with an ellipsis to the limit that
                    // App.getPageSizeFor returns for it, and is shown after a fixed prefix.
                    vh.mOwner.setText("圈主:" + StringUtils.truncateWithEllipsis(expert.name, App.getInstance().getPageSizeFor(expert.name)));
                }
            }

            // Status 1 shows the closed label. Every other status hides it, which also resets
            // recycled rows.
            if (investment.getStatus() == 1) { //关闭
                vh.mClose.setVisibility(View.VISIBLE);
            } else {
                vh.mClose.setVisibility(View.GONE);
            }

            // Saved on the holder so the click listener reads the values of the most recent bind
            // when the row is tapped.
            vh.investmentId = String.valueOf(investment.getInvestmentId());
            vh.investmentName = investment.getName();
        }
    }

    /**
     * One header at most: 1 when customHeaderView is set, otherwise 0. onBindViewHolder subtracts
     * this from the position.
     */
    private int getHeaderCount() {
        return (customHeaderView != null ? 1 : 0);
    }


    /**
     * Non-static, so the click handler can reach the adapter's activity.
     */
    public class InvestmentViewHolder extends UltimateRecyclerviewViewHolder {

        @Bind(R.id.avatar)
        SimpleDraweeView mAvatar;
        @Bind(R.id.verified)
        ImageView mVerified;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.owner)
        TextView mOwner;
        @Bind(R.id.investor_count)
        TextView mInvestorCount;
        @Bind(R.id.project_count)
        TextView mProjectCount;
        @Bind(R.id.close)
        TextView mClose;

        String investmentId;
        String investmentName;

        public InvestmentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // One listener per holder, set once here. Because it reads the holder's fields at tap
            // time, it follows whatever position was bound last.
            itemView.setOnClickListener(this::openProjectList);
        }

        /**
         * Passes the id as a string extra and the investment name as the title extra.
         */
        private void openProjectList(View view) {
            Intent intent = new Intent(activity, InvestmentProjectListActivity.class);
            intent.putExtra("investmentId", investmentId);
            intent.putExtra("title", investmentName);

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

/*
 * Lists InvestmentEntity items for AddProjectActivity, each with an icon, a name colored by the
 * user's role and a check mark on the chosen entry. getItemViewType maps the base type 0 to
 * itemType and stores the result in viewType, which createItemHolder reads. bindItem copies the
 * entity's id, name, role flags and visibility into the holder, because the click handler works
 * from those copies. Tapping a row the user manages or owns passes those values to the activity,
 * marks only that row chosen, refreshes the list and calls activity.goBack().
 */
package com.talrevik.experttool.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.model.dto.InvestmentEntity;
import com.talrevik.experttool.ui.activity.AddProjectActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class ProjectTypeAdapter extends UltimateViewAdapter {
    private List<InvestmentEntity> items;
    private AddProjectActivity activity;
    /**
     * Holds the type last returned by getItemViewType. createItemHolder depends on it being set for the
     * position being created.
     */
    private int viewType = -1;
    private int itemType = 11;

    public ProjectTypeAdapter(AddProjectActivity activity) {
        this.activity = activity;
    }

    /**
     * The list is kept by reference: selectItem later changes isChoose on these same entities, and
     * null reports zero items.
     */
    public void setItems(List<InvestmentEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        viewType = super.getItemViewType(position);
        // normal items are shown as project types
        if (viewType == 0) {
            viewType = itemType;
        }
        return viewType;
    }

    public UltimateRecyclerviewViewHolder createItemHolder(ViewGroup parent) {
        UltimateRecyclerviewViewHolder viewHolder;
        View v;

        // Types other than itemType get the default layout in a plain holder.
        if (viewType == itemType) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_type, parent, false);
            viewHolder = new ProjectViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_default_view, parent, false);
            viewHolder = new UltimateRecyclerviewViewHolder(v);
        }
        return viewHolder;
    }

    public void bindItem(UltimateRecyclerviewViewHolder item, int position) {

        if (getItemViewType(position) == itemType) {
            ProjectViewHolder projectViewHolder = (ProjectViewHolder) item;
            // Adapter position minus headerCount() gives the list index; for example, position 2
            // reads items.get(1) when a header is present.
            InvestmentEntity entity = items.get(position - headerCount());
            // An investmentId of -1 gets the person icon; any other id gets the group icon.
            if (entity.getInvestmentId() == -1) {
                projectViewHolder.mImage.setImageResource(R.drawable.cycle_person);
            } else {
                projectViewHolder.mImage.setImageResource(R.drawable.cycle_group);
            }
            projectViewHolder.mText.setText(entity.getName());

            // Role flags are copied into the holder so selectItem can decide without looking the
            // entity up again.
            projectViewHolder.isManager = entity.getIsManager();
            projectViewHolder.isOwner = entity.getIsOwner();
            // Rows the user may select, with a manager or owner flag equal to 1, use color G5; all
            // others use C6.
            if (entity.getIsManager() == 1 || entity.getIsOwner() == 1) {
                projectViewHolder.mText.setTextColor(activity.getResources().getColor(R.color.G5));
            } else {
                projectViewHolder.mText.setTextColor(activity.getResources().getColor(R.color.C6));
            }
            projectViewHolder.investmentId = entity.getInvestmentId();
            projectViewHolder.name = entity.getName();
            projectViewHolder.visibility = entity.getVisibility();
            // Only isChoose == 1 shows the done mark and C3 background; every other value hides
            // the mark and resets the background to white, so recycled rows never keep a stale
            // mark.
            if (entity.getIsChoose() == 1) {
                projectViewHolder.mDone.setVisibility(View.VISIBLE);
                projectViewHolder.mLl.setBackgroundResource(R.color.C3);
            } else {
                projectViewHolder.mDone.setVisibility(View.GONE);
                projectViewHolder.mLl.setBackgroundResource(R.color.white);
            }

        }
    }

    private int headerCount() {
        // Returns 1 while customHeaderView is non-null, else 0.
        return customHeaderView == null ? 0 : 1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createItemHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(null) {
        };
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createDefaultHolder(view);
    }

    public UltimateRecyclerviewViewHolder createDefaultHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public long getHeaderId(int i) {
        return -1;
    }

    public class ProjectViewHolder extends UltimateRecyclerviewViewHolder {
        @Bind(R.id.image)
        ImageView mImage;
        @Bind(R.id.text)
        TextView mText;
        @Bind(R.id.done)
        ImageView mDone;
        @Bind(R.id.ll)
        LinearLayout mLl;

        /**
         * Snapshot of the entity at the last bind; selectItem hands these values to the activity.
         */
        String name;
        long investmentId;
        /**
         * Both flags start at 0, so a holder that was never bound refuses selection.
         */
        int isManager = 0;
        int isOwner = 0;
        int visibility;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(v);
                }
            });
        }

        private void selectItem(View view) {
            // only managers or owners may pick this circle
            if (isManager == 0 && isOwner == 0) {
                // Shows a toast and leaves both the selection and the activity untouched.
                ActivityUtils.showToast(App.getInstance(), "你不是该投资圈管理员");
            } else {
                // Pushes the row's id, name and visibility to the activity before the list is
                // updated and the screen closes.
                activity.setInvestmentId(investmentId);
                activity.setInvestmentName(name);
                activity.setProjectStatus(visibility);
                // Only the index equal to getAdapterPosition() is marked as chosen, and every
                // other item is cleared.
                for (int i = 0; i < items.size(); i++) {
                    if (i == getAdapterPosition()) {
                        items.get(i).setIsChoose(1);
                    } else {
                        items.get(i).setIsChoose(0);
                    }
                }
                // Rebinds every row so the done mark and background move to the newly chosen item.
                ProjectTypeAdapter.this.notifyDataSetChanged();
                activity.goBack();
            }
        }
    }
}

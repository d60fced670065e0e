/*
 * Shows the results of a mobile-number search as rows with an avatar, name, mobile and action
 * button, and uses no sticky sections. setResults replaces the results together with the total and
 * the searched number. getItemViewType leaves its result in a field that createContactViewHolder
 * reads, and bindContact maps positions through headerOffset. The button text chosen at bind time
 * drives the click handler. Depending on mode, a tap adds the expert to a project or to an
 * investment, or it sends an SMS invite to the searched number.
 */
package com.talrevik.experttool.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.Analytics;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.ui.activity.SearchMobileActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class SearchMobileAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder> {

    /**
     * Null until setResults runs, and getAdapterItemCount counts null as zero rows.
     */
    private List<ExpertInfo> experts;
    int total;
    /**
     * The number the user searched for. The invite action sends to this value, not to a row's own
     * mobile.
     */
    String mobileQuery;

    private SearchMobileActivity activity;
    /**
     * Holds the latest getItemViewType result, which createContactViewHolder reads, so it must
     * run for a row before its holder is created.
     */
    private int viewType = -1;

    /**
     * A 0 from super.getItemViewType is remapped to 11, and only rows with 11 get the item_search
     * layout and are bound.
     */
    private int contactViewType = 11;
    /**
     * onActionClick compares this with the activity's modeProject and modeInvestment.
     */
    public int mode;

    public SearchMobileAdapter(SearchMobileActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void setResults(List<ExpertInfo> experts, int total, String mobile) {
        this.experts = experts;
        this.total = total;
        this.mobileQuery = mobile;
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return experts == null ? 0 : experts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Nonzero results from super pass through unchanged.
        viewType = super.getItemViewType(position);
        if (viewType == 0) {
            viewType = contactViewType;
        }

        return viewType;
    }

    public UltimateRecyclerviewViewHolder createContactViewHolder(ViewGroup parent) {
        View view;
        UltimateRecyclerviewViewHolder vh = null;

        // Reads the field, not a parameter, so the initial -1 or any non-contact type inflates
        // recycle_default_view into a plain holder.
        if (viewType == contactViewType) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search, parent, false);
            vh = new ViewHolderContact(view);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_default_view, parent, false);

            vh = new UltimateRecyclerviewViewHolder(view);
        }


        return vh;
    }

    public void bindContact(UltimateRecyclerviewViewHolder holder, int position) {
        // Checks the type again so only ViewHolderContact holders are cast and filled.
        if (getItemViewType(position) == contactViewType) {
            ViewHolderContact vh = (ViewHolderContact) holder;
            // headerOffset shifts the position by one when a custom header is set, so position 1
            // reads experts index 0 in that case.
            ExpertInfo expert = experts.get(position - headerOffset());
            // An empty avatarThumb passes a null URI, so a recycled holder doesn't keep showing an
            // earlier row's avatar.
            vh.mAvatar.setImageURI(StringUtils.isEmpty(expert.avatarThumb) ? null : Uri.parse(expert.avatarThumb));
            vh.mName.setText(expert.getName());
            vh.mMobile.setText(expert.getMobile());
            // An id of 0 or less means invite, a positive id with isJoined 0 means add, and a
            // positive id with isJoined 1 means already added. Other isJoined values leave the
            // button as it was last bound.
            if (expert.getExpertId() <= 0) {
                vh.mAction.setText("邀请");
                vh.mAction.setTextColor(activity.getResources().getColor(R.color.white));
                vh.mAction.setBackgroundColor(activity.getResources().getColor(R.color.C3));
            } else if (expert.getExpertId() > 0 && expert.getIsJoined() == 0) {
                vh.mAction.setText("添加");
                vh.mAction.setTextColor(activity.getResources().getColor(R.color.white));
                vh.mAction.setBackgroundColor(activity.getResources().getColor(R.color.C3));
            } else if (expert.getExpertId() > 0 && expert.getIsJoined() == 1) {
                vh.mAction.setText("已添加");
                vh.mAction.setTextColor(activity.getResources().getColor(R.color.C6));
                vh.mAction.setBackgroundColor(activity.getResources().getColor(R.color.white));
            }
            // Only the expert id is kept on the holder, because inviting uses the adapter's
            // mobileQuery.
            vh.expertId = String.valueOf(expert.getExpertId());

        }

    }


    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        bindContact(holder, position);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view) {
        // Returns a plain holder with no field binding.
        return wrapView(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        return createContactViewHolder(parent);
    }

    private int headerOffset() {
        return customHeaderView != null ? 1 : 0;
    }

    public UltimateRecyclerviewViewHolder wrapView(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public long getHeaderId(int position) {
        long firstChar;
        // Every position gets the same constant, so no row is given a section of its own.
        firstChar = -1;
        return firstChar;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(null){};
    }

    /**
     * Intentionally binds nothing, matching the constant -1 from getHeaderId(position).
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int position) {

    }

    public class ViewHolderContact extends UltimateRecyclerviewViewHolder {
        /**
         * Set on each bind and read by the click handler.
         */
        String expertId;

        @Bind(R.id.avatar)
        SimpleDraweeView mAvatar;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.mobile)
        TextView mMobile;
        @Bind(R.id.action)
        TextView mAction;

        public ViewHolderContact(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The handler reads the button text and expertId at tap time, so a recycled holder
            // acts on the row it currently shows.
            mAction.setOnClickListener(this::onActionClick);
        }

        private void onActionClick(View v) {
            // Branches on the displayed text, which must match the strings bindContact writes
            // exactly. Taps on an already-added row do nothing.
            if (mAction.getText().toString().equals("已添加")) {
                // do nothing
            } else if(mAction.getText().toString().equals("添加")) {
                // 已有专家账号，点击添加
                Analytics.logInviteSearchAdd(activity);
                // A mode matching neither modeProject nor modeInvestment only logs the click.
                if (mode == activity.modeProject) {
                    activity.addToProject(expertId);
                } else if (mode == activity.modeInvestment) {
                    activity.addToInvestment(expertId);
                }
            } else if (mAction.getText().toString().equals("邀请")) {
                // 还没有专家账号，向搜索的号码发送邀请
                Analytics.logInviteSearchInvite(activity);
                // Sends to the mobileQuery from the last setResults call, which is the same for
                // every row.
                activity.inviteBySms(mobileQuery);
            }
        }
    }
}

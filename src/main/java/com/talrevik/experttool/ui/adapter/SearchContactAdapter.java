/*
 * Feeds a sticky-header contact list in which each row shows a name, a phone number and an action
 * button, and section headers group rows by first character with a count per section. setContacts
 * swaps in the list and rebuilds sectionCounts. getItemViewType stores its result in a field that
 * createContactViewHolder then reads. bindContact fills rows by mapping adapter positions to list
 * indexes through headerOffset. At bind time the button's text is chosen from the contact's expert
 * id and join flag. The holder's click handler later matches that text to decide whether to invite
 * by phone number or add the expert through the activity.
 */
package com.talrevik.experttool.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.experttool.R;
import com.talrevik.experttool.component.Analytics;
import com.talrevik.experttool.model.dto.ContactEntity;
import com.talrevik.experttool.ui.activity.SearchContactActivity;
import com.talrevik.experttool.utils.ExpertUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchContactAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder> {

    /**
     * Null until setContacts is called, and getAdapterItemCount treats null as an empty list.
     */
    private List<ContactEntity> contacts;

    private SearchContactActivity activity;
    /**
     * Holds the result of the latest getItemViewType call, which createContactViewHolder reads to pick
     * a layout, so it must run before a holder is created for that row.
     */
    private int viewType = -1;

    /**
     * A 0 from super.getItemViewType is remapped to 11, and only rows with 11 are inflated and
     * bound as contacts.
     */
    private int contactViewType = 11;
    /**
     * onActionClick compares this with the activity's addMode and alternateAddMode to choose which
     * add call to make.
     */
    public int mode;
    /**
     * Maps a first-character label to the number of contacts in that section, and
     * onBindHeaderViewHolder looks it up by the header's label string.
     */
    public Map<String, Integer> sectionCounts = new HashMap<>();

    public SearchContactAdapter(SearchContactActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * sectionCounts is rebuilt from the new list before notifyDataSetChanged() is called, so the counts and the list
     * always describe the same data.
     */
    public void setContacts(List<ContactEntity> contacts) {
        this.contacts = contacts;
        sectionCounts = ExpertUtils.countByFirstChar(this.contacts);
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Nonzero results from super, which are not contact rows, pass through unchanged.
        viewType = super.getItemViewType(position);
        if (viewType == 0) {
            viewType = contactViewType;
        }

        return viewType;
    }

    public UltimateRecyclerviewViewHolder createContactViewHolder(ViewGroup parent) {
        View view;
        UltimateRecyclerviewViewHolder vh = null;

        // This reads the viewType field rather than a parameter, so the value left by the latest
        // getItemViewType call picks the layout. The initial -1, or any non-contact type, gets
        // recycle_default_view in a plain holder.
        if (viewType == contactViewType) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_contact, parent, false);
            vh = new ViewHolderContact(view);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_default_view, parent, false);

            vh = new UltimateRecyclerviewViewHolder(view);
        }


        return vh;
    }

    public void bindContact(UltimateRecyclerviewViewHolder holder, int position) {
        // Asks getItemViewType again so that only holders built as ViewHolderContact are cast.
        // Other rows are left unbound.
        if (getItemViewType(position) == contactViewType) {
            ViewHolderContact vh = (ViewHolderContact) holder;
            // With a custom header set, adapter position 1 maps to contacts index 0. Without one,
            // positions and indexes are equal.
            ContactEntity contact = contacts.get(position - headerOffset());
            vh.mName.setText(contact.getDisplayName());
            vh.mMobile.setVisibility(View.VISIBLE);
            vh.mMobile.setText(contact.getPhoneNum());
            // An expert id of 0 or less means no expert account, so the button invites. A positive
            // id with isJoined 0 offers to add, and a positive id with isJoined 1 shows as already
            // added. Any other isJoined value leaves the button as it was last bound.
            if (contact.getExpertId() <= 0) {
                vh.mAction.setText("邀请");
                vh.mAction.setTextColor(activity.getResources().getColor(R.color.white));
                vh.mAction.setBackgroundColor(activity.getResources().getColor(R.color.C3));
            } else if (contact.getExpertId() > 0 && contact.getIsJoined() == 0) {
                vh.mAction.setText("添加");
                vh.mAction.setTextColor(activity.getResources().getColor(R.color.white));
                vh.mAction.setBackgroundColor(activity.getResources().getColor(R.color.C3));
            } else if (contact.getExpertId() > 0 && contact.getIsJoined() == 1) {
                vh.mAction.setText("已添加");
                vh.mAction.setTextColor(activity.getResources().getColor(R.color.C6));
                vh.mAction.setBackgroundColor(activity.getResources().getColor(R.color.white));
            }
            // Stored on the holder so the click handler acts on this row's contact. Each bind
            // overwrites them when a holder is recycled.
            vh.expertId = String.valueOf(contact.getExpertId());
            vh.phoneNum = contact.getPhoneNum();
        }

    }

    /**
     * Scans contacts in order and returns the first index whose first char matches, or -1 when
     * nothing matches or the list is empty. The result is a contacts index, with no header offset
     * added.
     */
    public int positionOfFirstChar(int firstChar) {
        for (int i = 0; i < getAdapterItemCount(); i++) {
            if (contacts.get(i).getFirstChar() == firstChar) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

            // Rows whose type is not the contact type are skipped inside bindContact.
            bindContact(holder, position);

    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view) {
        // Wraps the view in a plain holder and binds no fields.
        return wrapView(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        return createContactViewHolder(parent);
    }

    /**
     * 1 when customHeaderView is set, otherwise 0, and every list lookup subtracts it from the adapter position.
     */
    private int headerOffset() {
        return customHeaderView != null ? 1 : 0;
    }

    public UltimateRecyclerviewViewHolder wrapView(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public long getHeaderId(int position) {
        long firstChar;
        // The contact's first char serves as the header id, so consecutive contacts with the same
        // first char share one sticky header. Positions outside the list, and null entries, get
        // -1. For example, with a custom header and three contacts, position 0 gives 0 - 1 = -1
        // and position 4 gives index 3, which is past the last index 2, so both return -1.
        if (position - headerOffset() < 0 || position - headerOffset() > contacts.size() - 1
                || contacts.get(position - headerOffset()) == null) {
            firstChar = -1;
        } else {
            firstChar = contacts.get(position - headerOffset()).getFirstChar();
        }
        return firstChar;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stick_header, parent, false);
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view){};
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView stickTv = (TextView) holder.itemView.findViewById(R.id.stick_text);
        // Same upper bound and null check as getHeaderId(position). A position past the list or a null entry leaves the
        // header text unchanged.
        if (position - headerOffset() <= contacts.size() - 1 && contacts.get(position - headerOffset()) != null) {
            // The first char turned into a string is both the header text and the key into
            // sectionCounts. For example, a label A with 3 contacts shows as "A (3人)".
            String label = contacts.get(position - headerOffset()).getFirstChar() + "";

            if (sectionCounts != null) {
                stickTv.setText(label + " (" + sectionCounts.get(label) + "人)");
            }
        }
    }

    /**
     * ButterKnife fills the four view fields in the constructor, before the click listener is
     * attached to mAction.
     */
    public class ViewHolderContact extends UltimateRecyclerviewViewHolder {
        /**
         * Set by bindContact for the row currently shown, and read when the action button is
         * tapped.
         */
        String expertId, phoneNum;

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
            // Registered once per holder. Because holders are recycled, the handler reads the
            // current button text and stored values at click time rather than capturing them here.
            mAction.setOnClickListener(this::onActionClick);
        }

        private void onActionClick(View v) {
            // Dispatches on the button's visible text, so these strings must stay identical to the
            // ones bindContact sets. A tap on an already-added row does nothing.
            if (mAction.getText().toString().equals("已添加")) {
                // do nothing
            } else if(mAction.getText().toString().equals("添加")) {
                // 已有专家账号，点击添加
                Analytics.logInviteContactsAdd(activity);
                // A mode equal to neither addMode nor alternateAddMode logs the click without
                // adding anyone.
                if (mode == activity.addMode) {
                    activity.addExpert(expertId);
                } else if (mode == activity.alternateAddMode) {
                    activity.addExpertAlternate(expertId);
                }
            } else if (mAction.getText().toString().equals("邀请")) {
                // 还没有专家账号，发送邀请
                Analytics.logInviteSentCount(activity);
                // Invites the row's own phone number, stored at bind time.
                activity.invite(phoneNum);
            }
        }
    }
    
}

/*
 * Shows a community's messages in a RecyclerView. Each row names who acted, what happened and on
 * which project or investment community, and pending join requests get a quick-accept button. The
 * fragment feeds rows through setMessages, prependMessages and appendMessages, which maintain one
 * adapter-owned list that bindMessage reads by position. bindMessage also copies the message and
 * its kind into the row's ViewHolder, whose click handlers use that state to call back into the
 * fragment or open a detail screen. Read state lives outside the adapter in ResourceUtils, under a
 * key built from the message id; it is set on click and read on bind.
 */
package com.talrevik.experttool.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.Analytics;
import com.talrevik.experttool.model.CommunityMessage;
import com.talrevik.experttool.ui.activity.InvestmentDetailForApplyActivity;
import com.talrevik.experttool.ui.activity.InvestmentProjectListActivity;
import com.talrevik.experttool.ui.activity.MyInvestmentActivity;
import com.talrevik.experttool.ui.activity.ProjectDetailActivity;
import com.talrevik.experttool.ui.activity.ProjectDetailForApplyActivity;
import com.talrevik.experttool.ui.activity.QuitGroupInfoActivity;
import com.talrevik.experttool.ui.activity.RequestJoinGroupActivity;
import com.talrevik.experttool.ui.fragment.CommunityMessageFragment;
import com.talrevik.experttool.utils.ResourceUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommunityMessageAdapter extends UltimateViewAdapter {

    /**
     * Receives quick-accept requests from onButtonClick through updateRelation.
     */
    private CommunityMessageFragment fragment;

    private Activity activity;

    private long communityId;

    /**
     * Null until the first load. When non-null, it is always an ArrayList created by this adapter,
     * so appendMessages can add to it in place without touching a caller's list.
     */
    private List<CommunityMessage> messages;

    /**
     * The activity is read only once here and is used without a null check for strings, colors,
     * analytics and starting screens. The adapter must therefore be created while the fragment is
     * attached, since getActivity returns null otherwise.
     */
    public CommunityMessageAdapter(CommunityMessageFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    /**
     * Replaces the whole list. The copy keeps later changes to the caller's list from reaching the
     * adapter, and null empties the view.
     */
    public void setMessages(List<CommunityMessage> messages) {
        if (messages == null) {
            this.messages = null;
        } else {
            this.messages = new ArrayList<>(messages);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds newer messages at the top, using the current first message as the anchor and finding it
     * in the incoming list with indexOf, which matches by equals. Example: held [C, D], incoming
     * [A, B, C, D]. indexOf(C) is 2, so [A, B] goes in front, giving [A, B, C, D], and only two
     * inserts at position 0 are announced. An index of 0 means nothing is new, and nothing
     * changes.
     */
    public void prependMessages(List<CommunityMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        if (this.messages == null) {
            this.messages = new ArrayList<>(messages);
            notifyDataSetChanged();
            return;
        }
        CommunityMessage first = this.messages.get(0);
        int index = messages.indexOf(first);
        // The anchor is absent, so the incoming list is treated as a fresh page and replaces
        // everything held.
        if (index == -1) {
            this.messages = new ArrayList<>(messages);
            notifyDataSetChanged();
        } else if (index > 0) {
            // Only the prefix before the anchor is copied; the rest of the incoming list is not
            // used.
            List<CommunityMessage> prevMessages = new ArrayList<>(messages.subList(0, index));
            int prevSize = prevMessages.size();
            prevMessages.addAll(this.messages);
            this.messages = prevMessages;
            notifyItemRangeInserted(0, prevSize);
        }
    }

    /**
     * Adds older messages at the bottom, anchored on the current last message. Example: held [A,
     * B, C], incoming [C, D, E]. indexOf(C) is 0, which is below the incoming last index 2, so [D,
     * E] is appended, giving [A, B, C, D, E]. If the anchor is the incoming list's last element,
     * there is nothing new and no change.
     */
    public void appendMessages(List<CommunityMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        if (this.messages == null) {
            this.messages = new ArrayList<>(messages);
            notifyDataSetChanged();
            return;
        }
        CommunityMessage last = this.messages.get(this.messages.size() - 1);
        int index = messages.indexOf(last);
        // Without the anchor in the incoming list, every incoming message is appended as is.
        if (index == -1) {
            this.messages.addAll(messages);
            notifyDataSetChanged();
        } else if (index < messages.size() - 1) {
            // addAll copies the elements out of this subList view, so the caller's list is not
            // kept.
            List<CommunityMessage> moreMessages = messages.subList(index + 1, messages.size());
            this.messages.addAll(moreMessages);
            notifyDataSetChanged();
        }
    }

    public UltimateRecyclerviewViewHolder createHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * Inflates the row without attaching it to the parent, because the RecyclerView attaches it
     * itself. The ViewHolder constructor then binds the row's views and click listeners.
     */
    public UltimateRecyclerviewViewHolder createItemHolder(ViewGroup parent) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_community_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder is an UltimateRecyclerviewViewHolder; bindMessage then
        // ignores holders that are not this adapter's ViewHolder.
        bindMessage((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createItemHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * A null list counts as zero rows, so the list can show empty before any load without failing.
     */
    @Override
    public int getAdapterItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public long getHeaderId(int position) {
        return -1;
    }

    /**
     * Fills one row from messages.get(position) and stores the message, its kind and its id on the
     * holder for the click handlers. The message type picks whose name and avatar are shown: the
     * target member for types 1, 2 and unknown types, and the admin for types 3, 11, 12 and 13.
     * The type also picks the action text. Type 1 formats it with the module name; the other known
     * types format it with the project or investment label.
     */
    public void bindMessage(final UltimateRecyclerviewViewHolder baseHolder, final int position) {
        if (baseHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) baseHolder;
            final CommunityMessage message = messages.get(position);
            holder.message = message;
            // module type 34 marks an investment community, anything else a project
            final boolean investment = message.moduleType == 34;
            String projectOrInvestment = investment
                ? activity.getText(R.string.text_investment_community).toString()
                : activity.getText(R.string.text_project).toString();
            holder.investment = investment;
            String nickname = null;
            String avatarUrl = null;
            boolean approved = false;
            String action = null;
            String info = null;
            // Holders are recycled, so both status widgets are hidden first. Otherwise a row could
            // keep the accept button or status text of the message it showed before.
            holder.mButtonMessageJoinInvestmentCommunityRequest.setVisibility(View.GONE);
            holder.mTextMessageJoinInvestmentCommunityRequest.setVisibility(View.GONE);
            switch (message.type) {
                case 1: // join request
                    nickname = message.tgtName;
                    avatarUrl = message.tgtAvatarThumb;
                    approved = message.tgtAuthenticated;
                    action = String.format(activity.getText(R.string.community_message_apply).toString(), message.moduleName);
                    info = message.content;
                    // Status 0 shows the accept button, 1 and 2 show the accepted or declined
                    // text, and any other value leaves both hidden.
                    switch (message.status) {
                        case 0: // not yet answered
                            holder.mButtonMessageJoinInvestmentCommunityRequest.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            holder.mTextMessageJoinInvestmentCommunityRequest.setVisibility(View.VISIBLE);
                            holder.mTextMessageJoinInvestmentCommunityRequest.setText(R.string.text_accepted);
                            break;
                        case 2:
                            holder.mTextMessageJoinInvestmentCommunityRequest.setVisibility(View.VISIBLE);
                            holder.mTextMessageJoinInvestmentCommunityRequest.setText(R.string.text_declined);
                            break;
                        default:
                            break;
                    }
                    break;
                case 2: // quit
                    nickname = message.tgtName;
                    avatarUrl = message.tgtAvatarThumb;
                    approved = message.tgtAuthenticated;
                    action = String.format(activity.getText(R.string.community_message_quit).toString(), projectOrInvestment);
                    info = message.moduleName;
                    break;
                case 3: // invitation accepted
                    nickname = message.adminName;
                    avatarUrl = message.adminAvatarThumb;
                    approved = message.adminAuthenticated;
                    action = String.format(activity.getText(R.string.community_message_invitation_accepted).toString(), projectOrInvestment);
                    info = message.moduleName;
                    break;
                case 11: // accepted
                    nickname = message.adminName;
                    avatarUrl = message.adminAvatarThumb;
                    approved = message.adminAuthenticated;
                    action = String.format(activity.getText(R.string.community_message_accepted).toString(), projectOrInvestment);
                    info = message.moduleName;
                    break;
                case 13: // declined
                    nickname = message.adminName;
                    avatarUrl = message.adminAvatarThumb;
                    approved = message.adminAuthenticated;
                    action = String.format(activity.getText(R.string.community_message_declined).toString(), projectOrInvestment);
                    info = message.moduleName;
                    break;
                case 12: // kicked
                    nickname = message.adminName;
                    avatarUrl = message.adminAvatarThumb;
                    approved = message.adminAuthenticated;
                    action = String.format(activity.getText(R.string.community_message_kicked).toString(), projectOrInvestment);
                    info = message.moduleName;
                    break;
                // An unknown type leaves action null, so the action line shows no text, and puts a
                // fixed English notice in the info line.
                default:
                    nickname = message.tgtName;
                    avatarUrl = message.tgtAvatarThumb;
                    approved = message.tgtAuthenticated;
                    info = "Unexpected investment message type";
                    break;
            }
            // An empty or null avatar URL sets a null URI, which clears any image left from a
            // recycled row.
            holder.mImageMessageAvatar.setImageURI(StringUtils.isEmpty(avatarUrl) ? null : Uri.parse(avatarUrl));
            // The nickname is shortened with an ellipsis to the length that App.getPageSizeFor
            // returns for that nickname.
            holder.mTextMessageNickname.setText(StringUtils.truncateWithEllipsis(nickname, App.getInstance().getPageSizeFor(nickname)));

            holder.mTextMessageAction.setText(action);
            holder.mTextMessageInfo.setText(info);

            // Read state is stored under the key "investmentMessageId" plus the id, so message 42
            // is looked up as investmentMessageId42; onItemClick writes the same key. Read rows
            // use color G10 and unread rows use G5.
            if (ResourceUtils.isRead(App.getInstance(), "investmentMessageId" + message.investmentMessageId)) {
                holder.mTextMessageNickname.setTextColor(activity.getResources().getColor(R.color.G10));
                holder.mTextMessageAction.setTextColor(activity.getResources().getColor(R.color.G10));
                holder.mTextMessageInfo.setTextColor(activity.getResources().getColor(R.color.G10));
            } else {
                holder.mTextMessageNickname.setTextColor(activity.getResources().getColor(R.color.G5));
                holder.mTextMessageAction.setTextColor(activity.getResources().getColor(R.color.G5));
                holder.mTextMessageInfo.setTextColor(activity.getResources().getColor(R.color.G5));
            }

            holder.mImageMessageUserAuthenticationApproved.setVisibility(approved ? View.VISIBLE : View.GONE);

            // onItemClick rebuilds the read key from this id.
            holder.messageId  = message.investmentMessageId;
        }
    }

    /**
     * Holds one row's views and the state of the message last bound to it. The constructor binds
     * views and click listeners. The handlers read message, investment and messageId, which
     * bindMessage sets, so a click relies on the row having been bound.
     */
    class ViewHolder extends UltimateRecyclerviewViewHolder {

        @Bind(R.id.avatar)
        SimpleDraweeView mImageMessageAvatar;

        @Bind(R.id.text_message_nickname)
        TextView mTextMessageNickname;

        @Bind(R.id.text_message_action)
        TextView mTextMessageAction;

        @Bind(R.id.text_message_info)
        TextView mTextMessageInfo;

        @Bind(R.id.button_message_join_investment_community_request)
        Button mButtonMessageJoinInvestmentCommunityRequest;

        @Bind(R.id.text_message_join_investment_community_request)
        TextView mTextMessageJoinInvestmentCommunityRequest;

        @Bind(R.id.verified)
        ImageView mImageMessageUserAuthenticationApproved;

        CommunityMessage message;

        boolean investment;

        long messageId;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Quick accept for a pending join request. The button is only made visible for type 1
         * messages with status 0. The fragment receives the kind, the requesting member's expert
         * id and the module id.
         */
        @OnClick(R.id.button_message_join_investment_community_request)
        void onButtonClick() {
            Analytics.logMessageQuickAgree(activity);
            fragment.updateRelation(investment, message.tgtExpertId, message.moduleId);
        }

        /**
         * Marks the message read and recolors the row at once, without waiting for a rebind. It
         * then logs the visit and opens a screen chosen by type and kind. Type 3, unknown types
         * and type 12 for a project open nothing, but they are still marked read and logged.
         */
        @OnClick(R.id.region_community_message)
        void onItemClick() {

            ResourceUtils.markRead(App.getInstance(), "investmentMessageId" + messageId);

            mTextMessageNickname.setTextColor(activity.getResources().getColor(R.color.C6));
            mTextMessageAction.setTextColor(activity.getResources().getColor(R.color.C6));
            mTextMessageInfo.setTextColor(activity.getResources().getColor(R.color.C6));

            Analytics.logMessageDetailEntered(activity);
            Intent intent = null;
            switch (message.type) {
                case 1:
                    intent = new Intent(activity, RequestJoinGroupActivity.class);

                    intent.putExtra("extra_expert_id", message.tgtExpertId);
                    // The row's displayed action and info texts are passed on, so the request
                    // screen shows the same wording as the row.
                    intent.putExtra("extra_message_action", mTextMessageAction.getText());
                    intent.putExtra("extra_message_info", mTextMessageInfo.getText());
                    intent.putExtra("extra_message_module_type", message.moduleType);
                    intent.putExtra("extra_message_module_id", message.moduleId);
                    intent.putExtra("extra_message_status", message.status);
                    intent.putExtra("extra_message_operator_name", message.adminName);
                    activity.startActivity(intent);

                    break;
                case 2:
                    intent = new Intent(activity, QuitGroupInfoActivity.class);
                    intent.putExtra("extra_expert_id", message.tgtExpertId);
                    intent.putExtra("extra_message_module_type", message.moduleType);
                    intent.putExtra("extra_message_module_name", message.moduleName);
                    activity.startActivity(intent);
                    break;
                case 11:
                    // Accepted: an investment community opens its project list, and a project
                    // opens its detail page. In both cases the module id is passed as a string.
                    if (investment) {
                        Intent intentInvestment = new Intent(activity, InvestmentProjectListActivity.class);
                        intentInvestment.putExtra("investmentId", String.valueOf(message.moduleId));
                        intentInvestment.putExtra("title", message.moduleName);
                        intent = intentInvestment;
                    } else {
                        Analytics.logProjectAccessMessageCenter(activity);
                        Intent intentProject = new Intent(activity, ProjectDetailActivity.class);
                        intentProject.putExtra("projectId", String.valueOf(message.moduleId));
                        intent = intentProject;
                    }
                    activity.startActivity(intent);
                    break;
                // Kicked: only an investment opens a screen, the user's own investments, with no
                // extras.
                case 12:
                    if (investment) {
                        Intent intentInvestment = new Intent(activity, MyInvestmentActivity.class);
                        intent = intentInvestment;
                        activity.startActivity(intent);
                    }
                    break;
                // Declined: opens the apply screen for the investment or the project, keyed by the
                // module id as a string.
                case 13:
                    if (investment) {
                        Intent intentInvestment = new Intent(activity, InvestmentDetailForApplyActivity.class);
                        intentInvestment.putExtra("investmentId", String.valueOf(message.moduleId));
                        intent = intentInvestment;
                    } else {
                        Intent intentProject = new Intent(activity, ProjectDetailForApplyActivity.class);
                        intentProject.putExtra("projectId", String.valueOf(message.moduleId));
                        intent = intentProject;
                    }
                    activity.startActivity(intent);
                    break;
                default:
                    break;
            }
        }

    }
}

/*
 * Wires a message row's views into a CommunityMessageAdapter.ViewHolder. bind looks up each view
 * by id in the row, casts it to the field's type and stores it. It then attaches the two click
 * listeners that route taps to the holder's handlers. unbind clears the view fields again.
 */
package com.talrevik.experttool.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommunityMessageAdapter$ViewHolder$$ViewBinder<T extends CommunityMessageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    public CommunityMessageAdapter$ViewHolder$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field description if the row layout lacks the id,
        // so the layout and these ids must change together.
        target.mImageMessageAvatar = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.avatar, "field 'mImageMessageAvatar'"), R.id.avatar, "field 'mImageMessageAvatar'");
        target.mTextMessageNickname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_message_nickname, "field 'mTextMessageNickname'"), R.id.text_message_nickname, "field 'mTextMessageNickname'");
        target.mTextMessageAction = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_message_action, "field 'mTextMessageAction'"), R.id.text_message_action, "field 'mTextMessageAction'");
        target.mTextMessageInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_message_info, "field 'mTextMessageInfo'"), R.id.text_message_info, "field 'mTextMessageInfo'");
        // The button view is looked up once and serves both as the field and as the target for the
        // click listener.
        View view = (View) finder.findRequiredView(source, R.id.button_message_join_investment_community_request, "field 'mButtonMessageJoinInvestmentCommunityRequest' and method 'onButtonClick'");
        target.mButtonMessageJoinInvestmentCommunityRequest = (Button) finder.castView(view, R.id.button_message_join_investment_community_request, "field 'mButtonMessageJoinInvestmentCommunityRequest'");
        // The listener keeps a reference to the holder, so a click acts on whatever message that
        // holder was last bound to.
        view.setOnClickListener(new CommunityMessageAdapter$ViewHolder$$ViewBinder$1(this, target));
        target.mTextMessageJoinInvestmentCommunityRequest = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_message_join_investment_community_request, "field 'mTextMessageJoinInvestmentCommunityRequest'"), R.id.text_message_join_investment_community_request, "field 'mTextMessageJoinInvestmentCommunityRequest'");
        target.mImageMessageUserAuthenticationApproved = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.verified, "field 'mImageMessageUserAuthenticationApproved'"), R.id.verified, "field 'mImageMessageUserAuthenticationApproved'");
        // The row region has no field; it is looked up only to receive the item click listener.
        View view2 = (View) finder.findRequiredView(source, R.id.region_community_message, "method 'onItemClick'");
        view2.setOnClickListener(new CommunityMessageAdapter$ViewHolder$$ViewBinder$2(this, target));
    }

    @Override
    public void unbind(T target) {
        // Only the view fields are cleared; the click listeners stay attached to the views.
        target.mImageMessageAvatar = null;
        target.mTextMessageNickname = null;
        target.mTextMessageAction = null;
        target.mTextMessageInfo = null;
        target.mButtonMessageJoinInvestmentCommunityRequest = null;
        target.mTextMessageJoinInvestmentCommunityRequest = null;
        target.mImageMessageUserAuthenticationApproved = null;
    }
}

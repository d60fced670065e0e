/*
 * Feeds a RecyclerView list of the comments under a topic. Each row shows the author's name,
 * avatar and badge from an expert map, the comment text, an optional quoted reply and a time
 * label. setCommentsAndExperts supplies the data and redraws. getItemViewType stores the chosen
 * type in a shared field, which createViewHolder then reads to pick the comment layout or a
 * default one. bindCommentHolder fills comment rows and shifts positions past an optional header.
 * Tapping a row opens a popup whose reply action hands the comment id and a hint to the owning
 * TopicDetailActivity, and whose copy action puts the text on the clipboard; tapping the avatar
 * area opens the author's profile.
 */
package com.talrevik.experttool.ui.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.common.utils.StringUtils;
import com.talrevik.common.widget.FullWindowBackgroundPopup;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.Analytics;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.TopicCommentEntity;
import com.talrevik.experttool.ui.activity.ProfileActivity;
import com.talrevik.experttool.ui.activity.TopicDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;
import java.util.Map;

public class TopicDetailAdapter extends UltimateViewAdapter {

    /**
     * Process-wide App instance, used here only to reach the clipboard service.
     */
    App app = App.getInstance();

    /**
     * Holds the last type returned by getItemViewType. It starts at -1, so a holder created before
     * any type query gets the default layout.
     */
    private int viewType = -1;
    /**
     * getItemViewType swaps a type of 0 for this value. createViewHolder inflates item_topic_comment only
     * when viewType equals it.
     */
    private int commentViewType = 11;
    private String text = "";
    public TopicDetailActivity activity;
    /**
     * Author details keyed by expert id as a string. When the map is null, rows keep whatever name
     * and avatar they already show.
     */
    private Map<String, ExpertInfo> experts;
    /**
     * Null until setCommentsAndExperts runs, which getAdapterItemCount reads as zero rows.
     */
    private List<TopicCommentEntity> comments;

    public TopicDetailAdapter(TopicDetailActivity topicDetailActivity) {
        this.activity = topicDetailActivity;
    }

    /**
     * Keeps both references as passed and redraws every row.
     */
    public void setCommentsAndExperts(List<TopicCommentEntity> comments, Map<String, ExpertInfo> experts) {
        this.comments = comments;
        this.experts = experts;
        notifyDataSetChanged();
    }


    public UltimateRecyclerviewViewHolder wrapViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * Reads the viewType field that the last getItemViewType call stored, so it depends on that call having
     * run for the item being created.
     */
    public UltimateRecyclerviewViewHolder createViewHolder(ViewGroup parent) {
        UltimateRecyclerviewViewHolder vh;
        if (viewType == commentViewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_comment, parent, false);
            vh = new TopicCommentViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_default_view, parent, false);
            vh = new UltimateRecyclerviewViewHolder(v);
        }
        return vh;
    }

    /**
     * Every holder goes through bindCommentHolder, which itself skips rows whose type is not the
     * comment type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCommentHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return wrapViewHolder(view);
    }

    /**
     * Counts comments only; a header row from the base class is not included here.
     */
    @Override
    public int getAdapterItemCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * Any nonzero type from the base class is returned unchanged; only 0 becomes 11.
     */
    @Override
    public int getItemViewType(int position) {
        viewType = super.getItemViewType(position);
        // ordinary items are shown as comments
        if (viewType == 0) {
            viewType = commentViewType;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    public void bindCommentHolder(UltimateRecyclerviewViewHolder hold, int position) {
        // Calling getItemViewType(position) here also rewrites the shared viewType field.
        if (getItemViewType(position) == commentViewType) {
            TopicCommentViewHolder commentHold = (TopicCommentViewHolder) hold;
            // The offset from getHeaderCount is subtracted. With customHeaderView set, position 1 maps to
            // comments[0].
            TopicCommentEntity comment = comments.get(position - getHeaderCount());
            if (experts != null) {
                // The experts map is keyed by the expert id as a string. When no entry is found,
                // the name, avatar and badge are not touched; expertId is recorded either way.
                ExpertInfo expert = experts.get(String.valueOf(comment.getExpertId()));
                // authLevel 0 hides the badge and any other level shows it. An empty avatar thumb
                // clears the image by passing null. The name is shortened with an ellipsis by
                // StringUtils.truncateWithEllipsis, using the size that App.getPageSizeFor gives
                // for that name.
                if (expert != null) {
                    commentHold.mVerified.setVisibility(expert.authLevel == 0 ? View.GONE : View.VISIBLE);
                    commentHold.mAvatar.setImageURI(StringUtils.isEmpty(expert.getAvatarThumb()) ? null : Uri.parse(expert.getAvatarThumb()));
                    commentHold.mName.setText(StringUtils.truncateWithEllipsis(expert.getName(), App.getInstance().getPageSizeFor(expert.getName())));
                }
            }
            commentHold.expertId = String.valueOf(comment.getExpertId());
            String content = comment.getContent();
            // Types 0 and 8 show the comment's own text, and every other type shows the
            // reference's not-supported text instead. The view is made visible in both cases.
            if (comment.getReferenceType() == 0 || comment.getReferenceType() == 8) {
                commentHold.mCommentContent.setVisibility(View.VISIBLE);
                commentHold.mCommentContent.setText(content);
            } else {
                commentHold.mCommentContent.setVisibility(View.VISIBLE);
                commentHold.mCommentContent.setText(comment.getReference().getNotSupport());
            }

            // Only types 8 and 15 show the quote line, built from the fixed prefix, the quoted
            // name and the quoted content. For type 8 both come from the reference, and for type
            // 15 from the reference's own comment reference. For example, name A and content ok
            // give 回复@A的评论: ok.
            if (comment.getReferenceType() == 8 || comment.getReferenceType() == 15) {
                commentHold.mReferenceContent.setVisibility(View.VISIBLE);
                if (comment.getReferenceType() == 8) {
                    String reference = "回复@" + comment.getReference().getName() + "的评论: " + comment.getReference().getContent();
                    commentHold.mReferenceContent.setText(reference);
                } else if (comment.getReferenceType() == 15) {
                    String reference = "回复@" + comment.getReference().getCommentReference().getName() + "的评论: " + comment.getReference().getCommentReference().getContent();
                    commentHold.mReferenceContent.setText(reference);
                } else {
                    commentHold.mReferenceContent.setText(comment.getReference().getNotSupport());
                }
            } else {
                // Hidden for all other types, because a recycled row may still show the quote from
                // a previous comment.
                commentHold.mReferenceContent.setVisibility(View.GONE);
            }
            // The label text comes from StringUtils.formatTimeLabel applied to the creation time.
            commentHold.mDate.setText(StringUtils.formatTimeLabel(comment.getCreateTime()));
            // Stored so that a reply chosen from this row's popup targets this comment.
            commentHold.commentId = String.valueOf(comment.getCommentId());

        }
    }

    /**
     * Builds a FullWindowBackgroundPopup around the inflated content and the region_popup id, and
     * shows it over the given activity at once. It is returned so the popup actions can dismiss
     * it.
     */
    @NonNull
    private PopupWindow createPopup(Activity context, View contentView) {
        FullWindowBackgroundPopup popupWindow = new FullWindowBackgroundPopup(contentView, R.id.region_popup, true);
        popupWindow.show(context);
        return popupWindow;
    }

    /**
     * The adapter has at most one header, the base class's customHeaderView, so the offset is 1
     * when it is set and 0 otherwise.
     */
    private int getHeaderCount() {
        return customHeaderView != null ? 1 : 0;
    }

    /**
     * Returns -1 for every position.
     */
    @Override
    public long getHeaderId(int position) {
        return -1L;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(null) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Holds one comment row's views plus the ids that bindCommentHolder records. The click
     * handlers read those ids later, so a tap acts on the comment last bound into this holder.
     */
    public class TopicCommentViewHolder extends UltimateRecyclerviewViewHolder {
        @Bind(R.id.avatar)
        SimpleDraweeView mAvatar;
        @Bind(R.id.verified)
        ImageView mVerified;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.date)
        TextView mDate;
        @Bind(R.id.comment_content)
        TextView mCommentContent;

        /**
         * Set at bind and passed to setupPopupActions as the reply target.
         */
        String commentId = "";
        @Bind(R.id.reference_content)
        TextView mReferenceContent;

        @Bind(R.id.avatar_ll)
        LinearLayout mAvatarLl;

        private String expertId = "";
        int position = 0;

        public TopicCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A row tap inflates popup_dialog and shows it. It then wires the popup's two actions
            // with this row's comment id, a reply hint made from the shown name, and the shown
            // comment text as the copy content.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View popupWindow = LayoutInflater.from(activity).inflate(R.layout.popup_dialog, null);
                    PopupWindow popupWindow2 = createPopup(activity, popupWindow);
                    setupPopupActions(activity, popupWindow, popupWindow2, commentId,
                            "回复 " + mName.getText() + ":", mCommentContent.getText(), position);
                }
            });
            // Only the avatar area opens the profile; taps elsewhere on the row reach the popup
            // listener.
            mAvatarLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfile(v);
                }
            });
        }

        /**
         * Logs the visit with Analytics, then starts ProfileActivity with expertId as a long
         * extra. parseLong throws NumberFormatException if the holder is tapped while expertId
         * still holds its empty default.
         */
        private void openProfile(View v) {
            Analytics.logHomepageDynamicDetail(activity);
            Intent intent = new Intent(activity, ProfileActivity.class);
            // expertId is the comment's own expert id, recorded at bind.
            intent.putExtra("expertId", Long.parseLong(expertId));
            activity.startActivity(intent);
        }
    }

    /**
     * Fills the two text views of the popup content view: text1 becomes the reply action and text2
     * the copy action. Each action dismisses popupWindow2 after it runs, when that popup is not
     * null.
     */
    final void setupPopupActions(final Activity context, final View popupWindow, final PopupWindow popupWindow2,
                                 final String commentId,
                                 final String whom,
                                 final CharSequence copyContent, int position) {
        TextView textView = (TextView) popupWindow.findViewById(R.id.text1);
        textView.setText(activity.getString(R.string.reply));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.commentId = commentId;
                activity.setInputHint(whom);
                activity.showSoftinputQuick(activity.mInputText);
                if (popupWindow2 != null) {
                    popupWindow2.dismiss();
                }
            }
        });
        textView = (TextView) popupWindow.findViewById(R.id.text2);
        textView.setText(activity.getString(R.string.copy));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip has no label, only copyContent, which is the comment text shown in the
                // row when the popup was opened.
                ClipData clip = ClipData.newPlainText(null, copyContent);
                clipboard.setPrimaryClip(clip);
                activity.showToast(R.string.copy_done);
                if (popupWindow2 != null) {
                    popupWindow2.dismiss();
                }
            }
        });
    }
}

/*
 * Shows a list of TrendRemind entries in rows that reuse the topic comment layout: name, avatar,
 * verified badge, content, quoted text and date. setReminds supplies the list and redraws.
 * createViewHolder always builds a ViewHolder, and bindRemind fills it from the remind at the same
 * position, with no header offset. Tapping a row opens TopicDetailActivity for the remind's source
 * topic, using the remind that bind stored in the holder.
 */
package com.talrevik.experttool.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.model.TrendRemind;
import com.talrevik.experttool.ui.activity.TopicDetailActivity;
import com.talrevik.experttool.utils.ResourceUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class TrendRemindAdapter extends UltimateViewAdapter {

    /**
     * Used to start TopicDetailActivity when a row is tapped.
     */
    private Activity activity;
    /**
     * Null until setReminds runs, which getAdapterItemCount reads as zero rows.
     */
    private List<TrendRemind> reminds;

    public TrendRemindAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setReminds(List<TrendRemind> reminds) {
        this.reminds = reminds;
        notifyDataSetChanged();
    }

    public UltimateRecyclerviewViewHolder wrapViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * Ignores the type: every row, whatever getItemViewType returns, gets the comment layout and a
     * ViewHolder.
     */
    public UltimateRecyclerviewViewHolder createViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_comment, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRemind((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return wrapViewHolder(view);
    }

    public void bindRemind(UltimateRecyclerviewViewHolder hold, int position) {
        // Holders of any other class are left untouched.
        if (hold instanceof ViewHolder) {
            ViewHolder remindVh = (ViewHolder) hold;
            // The position indexes reminds directly, so position 0 is the first remind.
            TrendRemind remind = reminds.get(position);
            remindVh.remind = remind;
            // The name is shortened with an ellipsis using the size from App.getPageSizeFor. The
            // avatar URI comes from ResourceUtils.parseUri, and the badge shows only when
            // authenticated is true. createTime is shown as stored, not reformatted.
            remindVh.mName.setText(StringUtils.truncateWithEllipsis(remind.name, App.getInstance().getPageSizeFor(remind.name)));
            remindVh.mAvatar.setImageURI(ResourceUtils.parseUri(remind.avatarThumb));
            remindVh.mVerified.setVisibility(remind.authenticated ? View.VISIBLE : View.GONE);
            remindVh.mCommentContent.setText(remind.content);
            remindVh.mReferenceContent.setText(remind.text);
            remindVh.mDate.setText(remind.createTime);
            // remindId takes myReferenceId, while openTopic uses the remind's sourceId.
            remindVh.remindId = remind.myReferenceId;
        }
    }

    @Override
    public int getAdapterItemCount() {
        return reminds == null ? 0 : reminds.size();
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
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    class ViewHolder extends UltimateRecyclerviewViewHolder {
        @Bind(R.id.avatar)
        SimpleDraweeView mAvatar;
        @Bind(R.id.verified)
        ImageView mVerified;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.avatar_ll)
        LinearLayout mAvatarLl;
        @Bind(R.id.date)
        TextView mDate;
        @Bind(R.id.comment_content)
        TextView mCommentContent;
        @Bind(R.id.reference_content)
        TextView mReferenceContent;
        /**
         * Set at bind and read by openTopic; a tap before any bind finds it null.
         */
        TrendRemind remind;
        long remindId;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTopic(v);
                }
            });
        }

        /**
         * Passes sourceId as a string extra named topicId.
         */
        private void openTopic(View v) {
            Intent intent = new Intent(activity, TopicDetailActivity.class);
            intent.putExtra("topicId", String.valueOf(remind.sourceId));
            activity.startActivity(intent);
        }
    }
}

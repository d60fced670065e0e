/*
 * Feeds the project dynamic list of ProjectDetailActivity: each ProjectDynamicEntity becomes a row
 * whose layout depends on the entity type and its source JSON, with author data looked up in a map
 * keyed by expert id as a string. setData stores the list and the map. getItemViewType classifies
 * a position and leaves the result in itemType, and createViewHolder inflates the matching layout
 * from that field. bindViewHolder classifies the position again and fills the holder. Holder click
 * listeners read ids stored at bind time and open profile, topic detail or photo preview screens
 * through the activity, while file taps go through downloadFile to the activity's downloadAndOpen.
 */
package com.talrevik.experttool.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.Analytics;
import com.talrevik.experttool.constant.Constants;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.FileEntity;
import com.talrevik.experttool.model.dto.ProjectDynamicEntity;
import com.talrevik.experttool.model.dto.SourceJsonEntity;
import com.talrevik.experttool.ui.activity.ProfileActivity;
import com.talrevik.experttool.ui.activity.ProjectDetailActivity;
import com.talrevik.experttool.ui.activity.TopicDetailActivity;
import com.talrevik.experttool.widget.photoPicker.PhotoPreviewIntent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProjectDetailAdapter extends UltimateViewAdapter {

    /**
     * Used for resources and screen width when sizing photo thumbnails.
     */
    private App app = App.getInstance();
    /**
     * Owning screen, used as the context for intents, inflation, Glide and analytics, and read for
     * projectName and downloadAndOpen.
     */
    ProjectDetailActivity activity;

    /**
     * Null until setData is called, and indexed by adapter position minus getHeaderCount.
     */
    private List<ProjectDynamicEntity> entities;
    /**
     * Author lookup keyed by String.valueOf of an expert id; for example, 42L is looked up as
     * "42". While the map is null, every row is bound without author name, avatar or verified
     * badge.
     */
    private Map<String,ExpertInfo> expertInfos;

    /**
     * Written by getItemViewType and read by createViewHolder, so a holder is built for whatever type the
     * latest getItemViewType call produced. It holds -1 until the first call.
     */
    private int itemType = -1;

    /**
     * View-type codes returned by getItemViewType. An entity of type 1 maps to 13, 11 or 12 for
     * projectTopicType 0, 1 or 2, type 2 maps to 14 and type 3 maps to 15. Codes 13, 14 and 15
     * share the normal layout and differ only in what bindViewHolder puts in it.
     */
    private int typeNew = 11;
    private int typeAddMember = 12;
    private int typeTopic = 13;
    private int typeTopicPhotos = 14;
    private int typeFile = 15;

    /**
     * Row holder for topics, topics with photos and files. It is an inner class, so its listeners
     * can reach activity; the ids below are filled by bindViewHolder and read only when a click
     * happens.
     */
    public class NormalViewHolder extends UltimateRecyclerviewViewHolder {
        @Bind(R.id.avatar)
        SimpleDraweeView mAvatar;
        @Bind(R.id.verified)
        ImageView mVerified;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.action)
        TextView mAction;
        @Bind(R.id.date)
        TextView mDate;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.brief)
        TextView mBrief;
        @Bind(R.id.comment_sum)
        TextView mCommentSum;
        @Bind(R.id.container_ll)
        LinearLayout mContainerLl;
        @Bind(R.id.avatar_ll)
        LinearLayout mAvatarLl;
        @Bind(R.id.share_ll)
        LinearLayout mShareLl;
        @Bind(R.id.comment_ll)
        LinearLayout mCommentLl;

        Long expertId;
        String topicId;
        /**
         * Starts as an empty list and is replaced by the entity's upload list, which may be null,
         * when a photo or file row is bound.
         */
        ArrayList<FileEntity> uploadFiles = new ArrayList<>();//附件

        public NormalViewHolder(View itemView) {
            super(itemView);
            // Must run before the listeners below, since it assigns mAvatarLl, mShareLl and
            // mCommentLl.
            ButterKnife.bind(this, itemView);

            mAvatarLl.setOnClickListener(v -> openAuthorProfile(v));
            // A tap anywhere else on the row opens the topic, while the three inner areas are
            // handled by their own listeners.
            itemView.setOnClickListener(v -> openTopicDetail(v));
            mShareLl.setOnClickListener(v -> showNotOpenToast(v));
            mCommentLl.setOnClickListener(v -> openTopicComment(v));
        }

        /**
         * Passes expertId, which is only set during bind when an ExpertInfo is found for the row's
         * author.
         */
        final void openAuthorProfile(View view) {//点击观点创建者头像与名字跳转到个人主页
            Analytics.logHomepageProjectDetail(activity);

            Intent intent = new Intent(activity, ProfileActivity.class);
            intent.putExtra("expertId", expertId);
            activity.startActivity(intent);
        }

        /**
         * Sends the string topic id and whatever uploadFiles holds from the last bind.
         */
        final void openTopicDetail(View view) {//点击观点跳转到观点详情页
            Analytics.logProjectDynamicDetail(activity);

            Intent intent = new Intent(activity, TopicDetailActivity.class);
            intent.putExtra("topicId", topicId);
            intent.putParcelableArrayListExtra("file_list", uploadFiles);
            activity.startActivity(intent);
        }

        private void showNotOpenToast(View view) {//暂未开放
            Analytics.logProjectShareButton(activity);
            ActivityUtils.showToast(App.getInstance(), "功能暂未开放，敬请期待!");
        }

        /**
         * Builds the same intent as openTopicDetail, plus the toAddComment extra.
         */
        private void openTopicComment(View view) {
            Analytics.logProjectCommentButton(activity);

            Intent intent = new Intent(activity, TopicDetailActivity.class);
            intent.putExtra("topicId", topicId);
            intent.putParcelableArrayListExtra("file_list", uploadFiles);
            intent.putExtra("toAddComment", 1);//有值时跳转到添加评论界面
            activity.startActivity(intent);
        }
    }

    /**
     * Holder for type 11 rows, which show the author, a brief, the date and the project name; only
     * the author area reacts to taps.
     */
    public class NewViewHolder extends UltimateRecyclerviewViewHolder {
        @Bind(R.id.avatar)
        SimpleDraweeView mAvatar;
        @Bind(R.id.verified)
        ImageView mVerified;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.action)
        TextView mAction;
        @Bind(R.id.date)
        TextView mDate;
        @Bind(R.id.project)
        TextView mProject;
        @Bind(R.id.avatar_ll)
        LinearLayout mAvatarLl;

        /**
         * Set during bind only when the author's ExpertInfo exists.
         */
        Long expertId;

        public NewViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            mAvatarLl.setOnClickListener(v -> openProfile(v));
        }

        private void openProfile(View view) {//点击创建者头像与名字跳转到个人主页
            Analytics.logHomepageProjectDetail(activity);

            Intent intent = new Intent(activity, ProfileActivity.class);
            intent.putExtra("expertId", expertId);
            activity.startActivity(intent);
        }
    }

    /**
     * Holder for type 12 rows, which show two experts: the author and the one held in the tgt
     * fields. Each avatar area opens its own expert's profile.
     */
    public class AddMemberViewHolder extends UltimateRecyclerviewViewHolder {
        @Bind(R.id.avatar)
        SimpleDraweeView mAvatar;
        @Bind(R.id.verified)
        ImageView mVerified;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.action)
        TextView mAction;
        @Bind(R.id.date)
        TextView mDate;
        @Bind(R.id.avatar_leaguer)
        SimpleDraweeView mAvatarLeaguer;
        @Bind(R.id.verified_leaguer)
        ImageView mVerifiedLeaguer;
        @Bind(R.id.leaguer_name)
        TextView mLeaguerName;
        @Bind(R.id.avatar_ll)
        LinearLayout mAvatarLl;
        @Bind(R.id.tgt_avatar_ll)
        LinearLayout mTgtAvatarLl;

        Long expertId;
        /**
         * Set from the source JSON's tgtExpertId only when that expert's ExpertInfo exists.
         */
        Long tgtExpertId;

        public AddMemberViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            mAvatarLl.setOnClickListener(v -> openAuthorProfile(v));
            mTgtAvatarLl.setOnClickListener(v -> openTgtProfile(v));
        }

        private void openAuthorProfile(View view) {//点击创建者头像与名字跳转到个人主页
            Analytics.logHomepageProjectDetail(activity);

            Intent intent = new Intent(activity, ProfileActivity.class);
            intent.putExtra("expertId", expertId);
            activity.startActivity(intent);
        }

        private void openTgtProfile(View view) {//点击被加入课题项目的专家头像与名字跳转到个人主页
            Analytics.logHomepageProjectDetail(activity);

            Intent intent = new Intent(activity, ProfileActivity.class);
            intent.putExtra("expertId", tgtExpertId);
            activity.startActivity(intent);
        }
    }

    /**
     * The adapter holds no data until setData is called.
     */
    public ProjectDetailAdapter(ProjectDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list and map themselves rather than copies, so later changes to them show
     * up on the next bind. notifyDataSetChanged then redraws every row.
     */
    public void setData(List<ProjectDynamicEntity> entity,Map<String,ExpertInfo> entityAuthors) {
        this.entities = entity;
        this.expertInfos = entityAuthors;

        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        // Counts entities only, and is zero until setData supplies a non-null list.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only a result of 0 from super.getItemViewType is treated as an entity row; any other value is returned
        // unchanged. A null entity, an entity with null source JSON, or unknown codes keep
        // 0, which createViewHolder turns into the default view.
        itemType = super.getItemViewType(position);
        if (itemType == 0) {//普通条目，非头部或尾部
            // The entity index is offset by the header. For example, with customHeaderView set, position 3 reads
            // entities index 2.
            ProjectDynamicEntity entity = entities.get(position - getHeaderCount());
            if (entity != null) {
                SourceJsonEntity sourceJsonEntity = entity.getSourceJson();
                if (sourceJsonEntity != null) {
                    // The three checks compare the same projectTopicType, so at most one of them
                    // matches.
                    if (entity.getType() == 1 && sourceJsonEntity.getProjectTopicType()==0) {
                        itemType = typeTopic;
                    }
                    if (entity.getType() == 1 && sourceJsonEntity.getProjectTopicType()==1) {
                        itemType = typeNew;
                    }
                    if (entity.getType() == 1 && sourceJsonEntity.getProjectTopicType()==2) {
                        itemType = typeAddMember;
                    }
                }
                // Type 2 and 3 rows are bound from the source JSON too, so without it they keep 0.
                if (entity.getType() == 2 && sourceJsonEntity != null) {//观点
                    itemType = typeTopicPhotos;
                }
                if (entity.getType() == 3 && sourceJsonEntity != null) {//文件
                    itemType = typeFile;
                }
            }
        }
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(null) {
        };
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Builds a plain holder with no field binding.
        return createDefaultViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Delegates to createViewHolder, which takes no position and relies on itemType instead.
        return createViewHolder(parent);
    }

    /**
     * Picks the layout from itemType, not from an argument, so getItemViewType must have run for the row
     * being created. 11 gives the new layout, 12 the add-member layout, 13 to 15 the normal
     * layout, and anything else recycle_default_view.
     */
    public UltimateRecyclerviewViewHolder createViewHolder(ViewGroup parent) {
        UltimateRecyclerviewViewHolder vh;
        View v;

        //此段代码是创建该类型的view并交给对应的viewHolder管理
        if (itemType == typeNew) {
            // Each layout is inflated with attachToRoot false, so the RecyclerView can attach it
            // itself while parent still supplies the layout params.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_dynamic_new, parent, false);
            vh = new NewViewHolder(v);
        } else if (itemType == typeAddMember) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_dynamic_add_leaguer, parent, false);
            vh = new AddMemberViewHolder(v);
        }  else if ((itemType == typeTopic)
                || (itemType == typeTopicPhotos)
                || (itemType == typeFile)) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_dynamic_normal, parent, false);
            vh = new NormalViewHolder(v);
        }else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_default_view, parent, false);
            // A row whose type is none of 11 to 15 matches no branch in bindViewHolder, so this
            // bare holder stays as inflated.
            vh = new UltimateRecyclerviewViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    public void bindViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position) {
        // Recomputes the type instead of reading itemType, because itemType may by now hold the
        // type of a different position.
        int type = getItemViewType(position);
        if (type == typeNew) {
            NewViewHolder holder = (NewViewHolder)viewHolder;
            // For type 11, the source JSON is non-null, because getItemViewType only returns 11
            // when it exists.
            ProjectDynamicEntity entity = entities.get(position - getHeaderCount());
            SourceJsonEntity sourceJsonEntity = entity.getSourceJson();
            if(expertInfos!=null) {
                ExpertInfo expertInfo = expertInfos.get(String.valueOf(sourceJsonEntity.getExpertId()));
                if (expertInfo != null) {
                    // The badge shows for any authLevel other than 0. An empty avatarThumb passes
                    // null, which clears the image left over from a recycled row.
                    holder.mVerified.setVisibility(expertInfo.authLevel == 0 ? View.GONE : View.VISIBLE);
                    holder.mAvatar.setImageURI(StringUtils.isEmpty(expertInfo.avatarThumb) ? null : Uri.parse(expertInfo.avatarThumb));
                    // The name is cut, with an ellipsis, to the length that getPageSizeFor returns
                    // for it.
                    holder.mName.setText(StringUtils.truncateWithEllipsis(expertInfo.name, App.getInstance().getPageSizeFor(expertInfo.name)));
                    holder.expertId = sourceJsonEntity.getExpertId();
                }
            }
            holder.mAction.setText(sourceJsonEntity.getBrief());
            holder.mDate.setText(StringUtils.formatTimeLabel(entity.getUpdateTime()));
            // Reads the activity's current projectName at bind time.
            holder.mProject.setText(activity.projectName);
        }else if(type == typeAddMember){
            AddMemberViewHolder holder = (AddMemberViewHolder)viewHolder;
            ProjectDynamicEntity entity = entities.get(position - getHeaderCount());
            SourceJsonEntity sourceJsonEntity = entity.getSourceJson();
            // With expertInfos null, nothing in this row is set, including the action text and the
            // date.
            if(expertInfos!=null){
                ExpertInfo expertInfo = expertInfos.get(String.valueOf(sourceJsonEntity.getExpertId()));
                if (expertInfo!=null) {
                    holder.mVerified.setVisibility(expertInfo.authLevel==0?View.GONE:View.VISIBLE);
                    holder.mAvatar.setImageURI(StringUtils.isEmpty(expertInfo.avatarThumb) ? null : Uri.parse(expertInfo.avatarThumb));
                    // The limit is four fewer than the one other rows use; for example, a limit of
                    // 10 becomes 6.
                    int nameLength = App.getInstance().getPageSizeFor(expertInfo.name) - 4;
                    holder.mName.setText(StringUtils.truncateWithEllipsis(expertInfo.name,nameLength));
                    holder.expertId = sourceJsonEntity.getExpertId();
                }
                holder.mAction.setText(sourceJsonEntity.getBrief());
                holder.mDate.setText(StringUtils.formatTimeLabel(entity.getUpdateTime()));
                // The second lookup uses tgtExpertId, and that expert's name is set in full,
                // without truncation.
                ExpertInfo expertInfo2 = expertInfos.get(String.valueOf(sourceJsonEntity.getTgtExpertId()));
                if (expertInfo2!=null) {
                    holder.mVerifiedLeaguer.setVisibility(expertInfo2.authLevel==0?View.GONE:View.VISIBLE);
                    holder.mAvatarLeaguer.setImageURI(StringUtils.isEmpty(expertInfo2.avatarThumb) ? null : Uri.parse(expertInfo2.avatarThumb));
                    holder.mLeaguerName.setText(expertInfo2.name);
                    holder.tgtExpertId = sourceJsonEntity.getTgtExpertId();
                }
            }
        }else if ((type == typeTopic)
                || (type == typeTopicPhotos)
                || (type == typeFile)) {//普通观点、文件、图片
            NormalViewHolder holder = (NormalViewHolder) viewHolder;
            ProjectDynamicEntity entity = entities.get(position - getHeaderCount());
            SourceJsonEntity sourceJsonEntity = entity.getSourceJson();
            // Topic, photo and file rows share the author block, title, brief and comment count;
            // the type-specific part follows.
            if(expertInfos!=null) {
                ExpertInfo expertInfo = expertInfos.get(String.valueOf(sourceJsonEntity.getExpertId()));
                if (expertInfo != null) {
                    holder.mVerified.setVisibility(expertInfo.authLevel == 0 ? View.GONE : View.VISIBLE);
                    holder.mAvatar.setImageURI(StringUtils.isEmpty(expertInfo.avatarThumb) ? null : Uri.parse(expertInfo.avatarThumb));
                    holder.mName.setText(StringUtils.truncateWithEllipsis(expertInfo.name, App.getInstance().getPageSizeFor(expertInfo.name)));
                    holder.expertId = sourceJsonEntity.getExpertId();
                }
            }

            holder.mTitle.setText(entity.getSourceJson().getTitle());
            holder.mBrief.setText(entity.getSourceJson().getBrief());
            // A total of 0 shows the bare label, and any other value is appended in parentheses;
            // for example, 7 gives "评论 (7)".
            if (entity.getSourceJson().getCommentTotal() == 0) {
                holder.mCommentSum.setText("评论");
            } else {
                holder.mCommentSum.setText("评论 (" + entity.getSourceJson().getCommentTotal() + ")");
            }

            if (type == typeTopic) {//普通观点
                holder.mDate.setText(StringUtils.formatTimeLabel(entity.getUpdateTime()));
                holder.mIcon.setImageResource(R.drawable.topic_gray);
                // Plain topics keep the attachment container hidden, so whatever it held from an
                // earlier bind is not shown.
                holder.mContainerLl.setVisibility(View.GONE);
                holder.mAction.setText("发表了观点");
            } else if (type == typeTopicPhotos) {//观点里带图片
                holder.mDate.setText(StringUtils.formatTimeLabel(entity.getUpdateTime()));
                holder.mIcon.setImageResource(R.drawable.topic_gray);
                holder.mContainerLl.setVisibility(View.VISIBLE);
                holder.mAction.setText("发表了观点");

                // Holders are reused across rows, so the rows from the previous bind are removed
                // first. Removing from the last index down keeps the remaining indices valid.
                int count = holder.mContainerLl.getChildCount();
                if (count > 0) {
                    for(int i = count; i > 0; i--){
                        holder.mContainerLl.removeViewAt(i-1);
                    }
                }
                final ArrayList<FileEntity> uploadFileList = entity.getSourceJson().getUploadFileList();
                // Stored for the click handlers, which pass it on to the topic detail screen.
                holder.uploadFiles = uploadFileList;
                if (uploadFileList != null && uploadFileList.size() > 0) {
                    int columnNum;
                    // Exactly four photos use two columns, and any other count uses three. For
                    // example, 4 photos give 2 rows of 2, and 5 photos give ceil(5/3) = 2 rows
                    // holding 3 and 2.
                    if (uploadFileList.size() == 4) {
                        columnNum = 2;
                    } else {
                        columnNum = 3;//每行的图片数
                    }
                    double rowNum = uploadFileList.size() / (double)columnNum;
                    int rowCount = (int) Math.ceil(rowNum);//总行数

                    for (int i = 0; i < rowCount; i++) {
                        // Each row is its own inflated item_list, and its inner container view
                        // receives the images.
                        LinearLayout container = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.item_list, null, false);
                        LinearLayout subContainer =  (LinearLayout)container.findViewById(R.id.container);
                        for (int j = 0; j < columnNum; j++) {
                            final int index = i * columnNum + j;//ex. 7 = 2 * 3 + 1
                            // Ends the last row early: with 5 photos in 3 columns, row 1 reaches
                            // index 5 at j = 2 and ends with two images.
                            if (index >= uploadFileList.size()) {
                                break;
                            }
                            ImageView imageView = (ImageView)LayoutInflater.from(activity).inflate(R.layout.item_photo, null, false);

                            // Glide preview requests carry the stock_e cookie from the app's
                            // cookie store when one is present. Only the first cookie with that
                            // name is added, and without one the request goes out with no Cookie
                            // header.
                            LazyHeaders.Builder builder = new LazyHeaders.Builder();
                            List<HttpCookie> cookies = App.getInstance().getComponents().getCookieStore().getCookies();

                            for(HttpCookie cookie : cookies){
                                if(cookie.getName().equals("stock_e")){
                                    builder.addHeader("Cookie", cookie.toString());
                                    break;
                                }
                            }

                            GlideUrl glideUrl = new GlideUrl(uploadFileList.get(index).getPreviewUrl(), builder.build());
                            Glide
                                    .with(activity)
                                    .load(glideUrl)
                                    .placeholder(R.drawable.default_error)
                                    .error(R.drawable.default_error)
                                    .centerCrop()
                                    .dontAnimate()
                                    .into(imageView);

                            // index and uploadFileList are final locals, so each thumbnail opens
                            // the preview at its own position in the full list.
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PhotoPreviewIntent intent = new PhotoPreviewIntent(activity);
                                    intent.setCurrentItem(index);
                                    intent.setPhotos(uploadFileList);
                                    intent.setType(3);
                                    intent.setOriginalActivity("project_detail");
                                    activity.startActivity(intent);
                                }
                            });

                            // The size is always a third of the usable width, also in the
                            // two-column case. For example, with a 1080 px screen, 72 px for the
                            // two 12 dp margins, 51 px for 17 dp and a 10 px space_size, integer
                            // division gives (1080 - 72 - 20 - 51) / 3 = 312 px.
                            int imageSpace = app.getResources().getDimensionPixelOffset(R.dimen.space_size);
                            int imageSize = (ActivityUtils.getScreenWidth(app)
                                    - ActivityUtils.dpToPx(app, 12.0F) * 2
                                    - imageSpace * 2
                                    - ActivityUtils.dpToPx(app, 17.0F))
                                    / 3;

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                            // The right and bottom margins make the gap between thumbnails and
                            // between rows.
                            layoutParams.setMargins(0, 0, imageSpace, imageSpace);

                            subContainer.addView(imageView, layoutParams);
                        }
                        holder.mContainerLl.addView(container);
                    }
                }
            } else if (type == typeFile) {//附件
                holder.mDate.setText(StringUtils.formatTimeLabel(entity.getUpdateTime()));
                holder.mIcon.setImageResource(R.drawable.attachment_gray);
                holder.mContainerLl.setVisibility(View.VISIBLE);
                holder.mAction.setText("上传了文件");

                // Clears the container the same way as the photo branch, for the same reason.
                int count = holder.mContainerLl.getChildCount();
                if (count > 0) {
                    for(int i = count; i > 0; i--){
                        holder.mContainerLl.removeViewAt(i-1);
                    }
                }
                final ArrayList<FileEntity> uploadFileList = entity.getSourceJson().getUploadFileList();
                holder.uploadFiles = uploadFileList;
                if (uploadFileList != null && uploadFileList.size() > 0) {
                    // At most two file rows are built: the loop runs twice and stops earlier when
                    // the list is shorter, so a one-file list builds one row.
                    int columnNum = 2;//最多显示的文件数
                    int rowCount = columnNum;//总行数

                    for (int i = 0; i < rowCount; i++) {
                        if (i > uploadFileList.size()-1) {
                            break;
                        }
                        LinearLayout container1 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.item_list, null, false);
                        LinearLayout subContainer1 =  (LinearLayout)container1.findViewById(R.id.container);
                        // Each file gets its own item_list row, with the file view stacked
                        // vertically inside it.
                        subContainer1.setOrientation(LinearLayout.VERTICAL);

                        LinearLayout container =  (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.item_file_in_dynamic, null, false);

                        final TextView icon = (TextView) container.findViewById(R.id.icon);
                        final TextView title = (TextView) container.findViewById(R.id.name);

                        String fileType;
                        if (entity.getType() == 1) {
                            fileType = (uploadFileList.get(i).getFileExt()).toUpperCase();
                        } else {
                            fileType = Constants.FileType.getTypeNameByCode(uploadFileList.get(i).getType());
                        }
                        final String downLoadUrl = uploadFileList.get(i).getDownloadUrl();
                        // The save name is taken from the download URL.
                        final String savePath = StringUtils.getFileNameFromUrl(uploadFileList.get(i).getDownloadUrl());
                        // Copied into final locals so the click lambda can capture them. A tap opens
                        // the file by the extension of its type code.
                        final String FileType = Constants.FileType.extensionOf(uploadFileList.get(i).getType());

                        //设置文件图标
                        icon.setText(fileType);
                        // The badge background comes from the file's type code.
                        icon.setBackgroundResource(Constants.FileTypeColor.getColorResIdByCode(uploadFileList.get(i).getType()));

                        //设置文件标题
                        title.setText(uploadFileList.get(i).getFileName());

                        // The captured URL, save name and extension go through downloadFile, which
                        // logs the tap and hands them to the activity.
                        container.setOnClickListener(
                                view -> downloadFile(downLoadUrl, savePath, FileType, view));

                        subContainer1.addView(container);
                        holder.mContainerLl.addView(container1);
                    }
                    // The footer is added whenever the list is non-empty, but is only shown when
                    // uploadFileTotal exceeds 2. Its count is uploadFileTotal minus the list size,
                    // so a total of 5 with a 2-item list reads 3.
                    View container2 = LayoutInflater.from(activity).inflate(R.layout.item_more_file, null, false);
                    TextView more = (TextView) container2.findViewById(R.id.more);
                    if (entity.getSourceJson().getUploadFileTotal() > 2) {//总文件数大于显示的文件数，则显示更多
                        more.setVisibility(View.VISIBLE);
                        more.setText("查看其它" + (entity.getSourceJson().getUploadFileTotal() - uploadFileList.size()) + "份文件 >>");
                    } else {
                        more.setVisibility(View.GONE);
                    }
                    holder.mContainerLl.addView(container2);
                }
            }

            // Set for all three normal types after the type branches; the holder's clicks send
            // this value as the topicId extra.
            holder.topicId = String.valueOf(sourceJsonEntity.getTopicId());
        }
    }

    @Override
    public long getHeaderId(int position) {
        return -1;
    }

    /**
     * Logs the download event, then hands the URL, save name and extension to the activity
     * unchanged.
     */
    final void downloadFile(String downLoadUrl, String savePath, String FileType, View view) {
        Analytics.logProjectFileDownload(activity);

        activity.downloadAndOpen(downLoadUrl, savePath, FileType);
    }

    /**
     * Returns 1 when customHeaderView is non-null, else 0. It turns adapter positions into entity indices.
     */
    private int getHeaderCount() {
        return customHeaderView != null ? 1 : 0;
    }

    public UltimateRecyclerviewViewHolder createDefaultViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }
}

/*
 * Builds one full-screen preview page per FileEntity for a ViewPager, loading each image with
 * Glide into a zoomable PhotoView and adjusting the page's bars according to displayMode. Mode 4
 * pages link to the topic detail screen. The save button downloads the file on a worker thread and
 * reports the outcome through the shared handler field, which shows a toast. Taps on the photo are
 * forwarded to an optional PhotoViewClickListener. Pages are plain views used as their own keys
 * and are rebuilt on every data change.
 */
package com.talrevik.experttool.widget.photoPicker;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.common.utils.BitmapUtils;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.Analytics;
import com.talrevik.experttool.constant.Constants;
import com.talrevik.experttool.model.dto.FileEntity;
import com.talrevik.experttool.ui.activity.PhotoPreviewActivity;
import com.talrevik.experttool.ui.activity.TopicDetailActivity;

import java.io.File;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPagerAdapter extends PagerAdapter {
    ArrayList<FileEntity> files = new ArrayList<>();
    PhotoPreviewActivity activity;
    private LayoutInflater inflater;
    private int displayMode;
    /**
     * Read at tap time rather than bound when a page is built, so a listener set after pages exist
     * still receives taps.
     */
    public PhotoViewClickListener photoViewClickListener;

    public void setPhotoViewClickListener(
            PhotoViewClickListener photoViewClickListener) {
        this.photoViewClickListener = photoViewClickListener;
    }

    public PhotoPagerAdapter(PhotoPreviewActivity activity, ArrayList<FileEntity> files, int displayMode) {
        this.activity = activity;
        this.files = files;
        this.inflater = LayoutInflater.from(activity);
        this.displayMode = displayMode;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated fresh on every call and nothing is cached; after a data change, all
        // pages are rebuilt because getItemPosition returns POSITION_NONE.
        final FileEntity entity = files.get(position);
        View itemView = inflater.inflate(R.layout.item_preview, container, false);

        PhotoView photoView = (PhotoView) itemView.findViewById(R.id.iv_pager);
        LinearLayout layout = null;
        LinearLayout more_ll = null;
        final TextView name;
        LinearLayout save_ll;
        LinearLayout comment_ll;
        TextView comment_sum;
        layout = (LinearLayout) itemView.findViewById(R.id.extra_info);
        more_ll = (LinearLayout) itemView.findViewById(R.id.title_ll);
        name = (TextView) itemView.findViewById(R.id.name);
        save_ll = (LinearLayout) itemView.findViewById(R.id.save_ll);
        comment_ll = (LinearLayout) itemView.findViewById(R.id.comment_ll);
        comment_sum = (TextView) itemView.findViewById(R.id.comment_sum);

        // display modes 1 and 2 hide the extra info bar
        if (displayMode != 1) {
            if (displayMode == 2) {
                layout.setVisibility(View.GONE);
            }
        } else {
            layout.setVisibility(View.GONE);
        }

        // display mode 3 hides the title and comment entries
        if (displayMode == 3) {
            more_ll.setVisibility(View.GONE);
            comment_ll.setVisibility(View.GONE);
        }

        // display mode 4 shows the topic title and links to the topic detail
        if (displayMode == 4) {
            name.setText(entity.getTitle());
            // With a total of zero or less the layout's own text for comment_sum stays, so no zero
            // count is shown.
            if (entity.getCommentTotal() > 0) {
                comment_sum.setText("评论(" + String.valueOf(entity.getCommentTotal()) + ")");
            }

            more_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, TopicDetailActivity.class);
                    // The topic id is sent as a String, and the whole file list goes along, not
                    // just this entity.
                    intent.putExtra("topicId", String.valueOf(entity.getTopicId()));
                    intent.putParcelableArrayListExtra("file_list", files);
                    // The toAddComment flag is the only difference between the two listeners: 0
                    // for the title bar and 1 for the comment entry.
                    intent.putExtra("toAddComment", 0);
                    activity.startActivity(intent);
                }
            });

            comment_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, TopicDetailActivity.class);
                    intent.putExtra("topicId", String.valueOf(entity.getTopicId()));
                    intent.putParcelableArrayListExtra("file_list", files);
                    intent.putExtra("toAddComment", 1);
                    activity.startActivity(intent);
                }
            });
        }

        // When the download URL is blank no listener is attached, so tapping save does nothing.
        if (!StringUtils.isBlank(entity.getDownloadUrl())) {
            save_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logContentSaveImage(activity);
                    // The download runs off the calling thread, and the result goes back through
                    // handler so the toast is shown on the handler's thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean result;
                            String cookieString = "";
                            List<HttpCookie> cookies = App.getInstance().getComponents().getCookieStore().getCookies();
                            if (cookies != null) {
                                for (HttpCookie cookie : cookies) {
                                    // The name is matched with contains, and the loop does not
                                    // stop, so the last matching cookie wins. For example, with
                                    // cookies a_stock_e and stock_e in that order, only stock_e=…
                                    // is sent.
                                    if (cookie.getName().contains("stock_e")) {
                                        cookieString = cookie.getName() + "=" + cookie.getValue() + "; Domain=" + cookie.getDomain();
                                    }
                                }
                            }

                            result = BitmapUtils.downloadAndSaveToGallery(activity,
                                    entity.getDownloadUrl(),
                                    entity.getFileName(),
                                    Constants.DOWNLOAD_DIR,
                                    cookieString);

                            Message message = new Message();
                            // The message code must match handleMessage: 1 for saved, 0 for
                            // failed.
                            if(result)
                                message.what = 1;
                            else
                                message.what = 0;
                            handler.sendMessage(message);
                        }
                    }).start();

                }
            });
        }


        if (entity.getPreviewUrl().startsWith("http")) {
            LazyHeaders.Builder builder = new LazyHeaders.Builder();
            for (HttpCookie cookie : App.getInstance().getComponents().getCookieStore().getCookies()) {
                // Unlike the save path, this needs an exact name match and stops at the first hit.
                // HttpCookie.toString gives name=value form here.
                if (cookie.getName().equals("stock_e")) {
                    builder.addHeader("Cookie", cookie.toString());
                    break;
                }
            }
            GlideUrl url = new GlideUrl(entity.getPreviewUrl(), builder.build());
            Glide.with(activity).load(url).placeholder(R.drawable.default_error).error(R.drawable.default_error).dontAnimate().into(photoView);
        } else {
            Uri imageUri = Uri.fromFile(new File(entity.getPreviewUrl()));
            // Local files get only an error image, not the placeholder used for remote loads.
            Glide.with(activity).load(imageUri).error(R.drawable.default_error).dontAnimate().into(photoView);
        }

        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (photoViewClickListener != null) {
                    photoViewClickListener.onPhotoTap(view, x, y);
                }
            }
        });
        // The page must be added to the container here, because ViewPager does not add it itself.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and recreate
        // all pages, at the cost of reloading their images.
        return POSITION_NONE;
    }

    // shows the result of saving an image: 1 = saved, 0 = failed
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    ActivityUtils.showToast(activity,"保存失败");
                    break;
                case 1:
                    ActivityUtils.showToast(activity,"保存成功");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public interface PhotoViewClickListener {
        void onPhotoTap(View view, float v, float v1);
    }
}

/*
 * Shows a list of FileEntity photos as square image tiles sized to fit activity.spanCount columns,
 * loading each preview URL with Glide and a session cookie. getItemViewType remaps the base
 * adapter's normal-item type 0 to photoViewType and records it in viewType, which createItemHolder
 * then reads, so the type query must come before holder creation for the same item. Adapter
 * positions include an optional custom header, so list indexes subtract headerCount() both when
 * binding and when a tapped tile opens PhotoPreviewIntent over the whole photo list.
 */
package com.talrevik.experttool.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.model.dto.FileEntity;
import com.talrevik.experttool.ui.activity.PhotoListActivity;
import com.talrevik.experttool.widget.photoPicker.PhotoPreviewIntent;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.net.HttpCookie;
import java.util.ArrayList;

public class PhotoListAdapter extends UltimateViewAdapter {

    private PhotoListActivity activity;
    private ArrayList<FileEntity> photos;
    /**
     * Holds the type last returned by getItemViewType. createItemHolder reads it, so it must run for
     * the position being created first.
     */
    private int viewType = -1;
    /**
     * Set to 11 so it differs from the 0 the base adapter returns for normal items; any other type
     * falls back to the default holder.
     */
    private int photoViewType = 11;
    private App app = App.getInstance();

    public PhotoListAdapter(PhotoListActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the list and refreshes every row; passing null empties the adapter, since
     * getAdapterItemCount then reports 0.
     */
    public void setPhotos(ArrayList<FileEntity> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public int getItemViewType(int position) {
        viewType = super.getItemViewType(position);
        // normal items are shown as photos
        if (viewType == 0) {
            viewType = photoViewType;
        }
        return viewType;
    }

    /**
     * The base adapter's onCreateViewHolder receives no view type, so the layout choice rests on
     * the viewType field left by the latest getItemViewType call.
     */
    public UltimateRecyclerviewViewHolder createItemHolder(ViewGroup parent) {
        UltimateRecyclerviewViewHolder viewHolder = null;
        View v;

        if (viewType == photoViewType) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
            viewHolder = new ViewHolderPhoto(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_default_view, parent, false);
            viewHolder = new UltimateRecyclerviewViewHolder(v);
        }
        return viewHolder;
    }

    public void bindItem(UltimateRecyclerviewViewHolder item, int position) {

        int screenWidth = ActivityUtils.getScreenWidth(app);
        int dimension = app.getResources().getDimensionPixelOffset(R.dimen.space_size);
        // Tile side in pixels is the screen width minus one gap per column boundary, split evenly;
        // for example, width 1080, spanCount 3 and gap 12 give (1080 - 24) / 3 = 352.
        int width = (screenWidth - (activity.spanCount - 1) * dimension) / activity.spanCount;

        // Calling getItemViewType here also overwrites the shared viewType field.
        if (getItemViewType(position) == photoViewType) {
            ViewHolderPhoto viewHolderPhoto = (ViewHolderPhoto) item;
            viewHolderPhoto.position = position;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
            // The last column of each row, e.g. positions 2, 5 and 8 with three columns, gets no
            // right margin, so three 352 px tiles and two 12 px gaps fill 1080 px exactly.
            if ((position + 1) % activity.spanCount == 0) {
                layoutParams.setMargins(0, 0, 0, dimension);
            } else {
                layoutParams.setMargins(0, 0, dimension, dimension);
            }
            viewHolderPhoto.mImageView.setLayoutParams(layoutParams);

            // send the session cookie along with the image request
            LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder();
            // Only the first cookie named stock_e is attached as a Cookie header; without one,
            // Glide requests the preview with no extra headers.
            for (HttpCookie cookie : App.getInstance().getComponents().getCookieStore().getCookies()) {
                if (cookie.getName().equals("stock_e")) {
                    headerBuilder.addHeader("Cookie", cookie.toString());
                    break;
                }
            }
            // Subtracting headerCount() maps adapter positions to list indexes: with a header,
            // position 1 reads photos.get(0).
            GlideUrl glideUrl = new GlideUrl(photos.get(position - headerCount()).getPreviewUrl(), headerBuilder.build());
            // Glide is tied to the activity; one drawable serves as both placeholder and error
            // image, and centerCrop fills the square tile.
            Glide.with(activity)
                    .load(glideUrl)
                    .placeholder(R.drawable.default_error)
                    .error(R.drawable.default_error)
                    .centerCrop()
                    .dontAnimate()
                    .into(viewHolderPhoto.mImageView);
        }
    }

    /**
     * Returns 1 while customHeaderView is non-null, else 0.
     */
    private int headerCount() {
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
        // Wraps any given view in a plain holder with no bound fields.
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

    public class ViewHolderPhoto extends UltimateRecyclerviewViewHolder {

        @Bind(R.id.imageView)
        ImageView mImageView;

        /**
         * Adapter position from the last bindItem, -1 until bound. Minus headerCount(), it becomes
         * the preview's current item.
         */
        int position = -1;

        public ViewHolderPhoto(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is installed once per holder and reads position only when clicked, so a
            // recycled holder opens whichever photo it was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPreview(v);
                }
            });
        }


        private void openPreview(View view) {
            PhotoPreviewIntent intent = new PhotoPreviewIntent(activity);
            // Uses the same offset as bindItem: with a header, a tile at adapter position 4 opens
            // the preview at photo index 3.
            intent.setCurrentItem(position - headerCount());
            intent.setPhotos(photos);
            intent.setType(4);
            activity.startActivity(intent);
        }
    }


}

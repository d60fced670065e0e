/*
 * Fills the photo grid of AddTopicActivity from a list of file paths. An entry equal to the
 * activity's addPhotoPlaceholder becomes an add tile, and every other entry becomes a square
 * thumbnail with a close button. getItemViewType sorts a position into one of these kinds and
 * leaves the result in currentViewType, which onCreateViewHolder then reads to pick a layout, so
 * these two calls must run in that order for the same position. onBindViewHolder sizes each tile
 * from the screen width and spanCount and loads it with Glide. Tile taps start the picker or the
 * preview for a result, or remove a path and report the list back to the activity.
 */
package com.talrevik.experttool.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.model.dto.FileEntity;
import com.talrevik.experttool.ui.activity.AddTopicActivity;
import com.talrevik.experttool.widget.photoPicker.PhotoPickerIntent;
import com.talrevik.experttool.widget.photoPicker.PhotoPreviewIntent;
import com.talrevik.experttool.widget.photoPicker.SelectModel;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.io.File;
import java.util.ArrayList;

public class AddTopicAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder> {

    /**
     * Written by getItemViewType and read by onCreateViewHolder, which inflates the layout for
     * whichever position getItemViewType classified last.
     */
    private int currentViewType = -1;
    /**
     * Type codes for the add tile and the photo tile; getItemViewType puts them in place of a 0
     * from super.getItemViewType, and the create and bind methods compare against them.
     */
    private int addPhotoViewType = 11;
    private int photoViewType = 12;
    /**
     * Kept by reference: the holders remove entries from this same list object, so the list the
     * caller passed in changes along with it.
     */
    private ArrayList<String> photoPaths;
    private App app = App.getInstance();
    private AddTopicActivity activity;

    public AddTopicAdapter(AddTopicActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the whole list and redraws every item; passing null makes getAdapterItemCount
     * report zero items.
     */
    public void setPhotoPaths(ArrayList<String> photoPaths) {
        this.photoPaths = photoPaths;
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return photoPaths == null ? 0 : photoPaths.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only a 0 from the base class is refined; any other value passes through unchanged.
        // photoPaths is indexed after subtracting getHeaderCount, so with a header, adapter
        // position 1 reads photoPaths index 0.
        currentViewType = super.getItemViewType(position);
        if (currentViewType == 0) {
            if (photoPaths.get(position - getHeaderCount()).equals(activity.addPhotoPlaceholder)) {
                currentViewType = addPhotoViewType;
            } else {
                currentViewType = photoViewType;
            }
        }
        return currentViewType;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        UltimateRecyclerviewViewHolder holder;
        // This override gets no view type argument, so it relies on currentViewType from the
        // latest getItemViewType call; anything that is neither photo kind gets the default
        // layout.
        if (currentViewType == addPhotoViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_photo, parent, false);
            holder = new ViewHolderAddPhoto(view);
        } else if (currentViewType == photoViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_with_close, parent, false);
            holder = new ViewHolderPhoto(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_default_view, parent, false);
            holder = new UltimateRecyclerviewViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Width left for tiles is the screen width minus 24dp and minus one space_size gap between
        // each pair of columns, split evenly. For example, a 1080 px screen, 24dp at 72 px,
        // spanCount 4 and a 12 px gap give 1080 - 72 - 36 = 972, so each tile is 243 px square.
        int item = (ActivityUtils.getScreenWidth(app) - ActivityUtils.dpToPx(app, 24.0F)) - (activity.spanCount - 1) * app.getResources().getDimensionPixelOffset(R.dimen.space_size);
        int imageWidth = item / activity.spanCount;
        if (getItemViewType(position) == addPhotoViewType) {
            ViewHolderAddPhoto holderAddPhoto = (ViewHolderAddPhoto) holder;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
            // A position whose successor is a multiple of spanCount ends a row and gets no right
            // margin. With spanCount 4 these are positions 3, 7, 11 and so on. Every tile keeps a
            // bottom margin.
            if ((position + 1) % activity.spanCount == 0) {
                params.setMargins(0, 0, 0, app.getResources().getDimensionPixelOffset(R.dimen.space_size));
            } else {
                params.setMargins(0, 0, app.getResources().getDimensionPixelOffset(R.dimen.space_size), app.getResources().getDimensionPixelOffset(R.dimen.space_size));
            }
            holderAddPhoto.mImageView.setLayoutParams(params);
            Glide.with(activity).load(R.drawable.add_photo).centerCrop().dontAnimate().into(holderAddPhoto.mImageView);

            holderAddPhoto.mImageView.setBackgroundResource(R.drawable.button_grey_background);
        } else if (getItemViewType(position) == photoViewType) {
            ViewHolderPhoto holderPhoto = (ViewHolderPhoto) holder;
            // Saved so the click handlers know which entry this holder shows; it is the adapter
            // position, with any header included.
            holderPhoto.position = position;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageWidth);
            if ((position + 1) % activity.spanCount == 0) {
                params.setMargins(0, 0, 0, app.getResources().getDimensionPixelOffset(R.dimen.space_size));
            } else {
                params.setMargins(0, 0, app.getResources().getDimensionPixelOffset(R.dimen.space_size), app.getResources().getDimensionPixelOffset(R.dimen.space_size));
            }
            holderPhoto.mImageView.setLayoutParams(params);
            // Loads the file for the matching photoPaths entry, showing default_error while
            // loading and if the load fails.
            Glide.with(activity)
                    .load(new File(photoPaths.get(position - getHeaderCount())))
                    .placeholder(R.drawable.default_error)
                    .error(R.drawable.default_error)
                    .centerCrop()
                    .dontAnimate()
                    .into(holderPhoto.mImageView);
        }
    }

    /**
     * Offset between adapter positions and photoPaths indices. It is 1 when customHeaderView is set, otherwise 0.
     */
    private int getHeaderCount() {
        return customHeaderView != null ? 1 : 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(null) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public long getHeaderId(int position) {
        return -1L;
    }

    /**
     * Tile shown for the placeholder entry; a tap anywhere on it opens the multi-select photo
     * picker.
     */
    public class ViewHolderAddPhoto extends UltimateRecyclerviewViewHolder {
        @Bind(R.id.imageView)
        ImageView mImageView;

        public ViewHolderAddPhoto(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> launchPhotoPicker(v));
        }

        private void launchPhotoPicker(View view) {
            // The current paths become the picker's default result. The placeholder is then
            // dropped from the shared list before the picker starts with request code 11.
            PhotoPickerIntent intent = new PhotoPickerIntent(activity);
            intent.setSelectCountMode(SelectModel.MULTI);
            intent.setShowCamera(true);
            intent.setMaxSelectCount(activity.maxSelectCount);
            intent.setDefaultResult(photoPaths);
            photoPaths.remove(activity.addPhotoPlaceholder);
            activity.startActivityForResult(intent, 11);
        }
    }

    /**
     * Thumbnail for one picked path: a tap on the tile opens the preview, and a tap on close_image
     * removes the path.
     */
    public class ViewHolderPhoto extends UltimateRecyclerviewViewHolder {
        @Bind(R.id.imageView)
        ImageView mImageView;
        @Bind(R.id.close_image)
        ImageView mCloseImage;
        /**
         * Stays -1 until onBindViewHolder sets it; both handlers subtract getHeaderCount from it
         * to index photoPaths.
         */
        int position = -1;

        public ViewHolderPhoto(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> openPreview(v));
            mCloseImage.setOnClickListener(v -> removePhoto(v));
        }

        private void openPreview(View view) {
            PhotoPreviewIntent intent = new PhotoPreviewIntent(activity);
            // The preview opens at this holder's photoPaths index. The placeholder is removed
            // first so that only real paths reach the preview. Each path is wrapped in a
            // FileEntity as its preview URL, and the preview starts with type 2 and request code
            // 22.
            intent.setCurrentItem(position - getHeaderCount());
            photoPaths.remove(activity.addPhotoPlaceholder);
            ArrayList<FileEntity> fileEntities = new ArrayList<>();
            for (String path : photoPaths) {
                FileEntity fileEntity = new FileEntity();
                fileEntity.setPreviewUrl(path);
                fileEntities.add(fileEntity);
            }
            intent.setPhotos(fileEntities);
            intent.setType(2);
            activity.startActivityForResult(intent, 22);
        }

        private void removePhoto(View view) {
            // Removes by the position stored at bind time, less the header count, and then
            // hands the changed list to the activity.
            photoPaths.remove(position - getHeaderCount());
            activity.updatePhotoPaths(photoPaths);
        }
    }

}

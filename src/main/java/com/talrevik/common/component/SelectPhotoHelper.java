/*
 * Lets a user choose an image from the gallery or the camera, optionally crops it, and hands the
 * resulting File to a callback. A dialog starts the flow, and permission checks gate each source.
 * The host activity must forward its onActivityResult and onRequestPermissionsResult calls here so
 * that the pick, capture and crop results can move the flow on. Camera and crop output go to fixed
 * file names in the external cache directory, so each run overwrites the files of the one before.
 */
package com.talrevik.common.component;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talrevik.common.R;
import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.common.utils.PermissionUtils;

import java.io.File;
import java.io.IOException;

import rx.functions.Action1;

public class SelectPhotoHelper {
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to go from
     * picking or capturing to cropping, then to the callback.
     */
    public static final int REQUEST_PICK_IMAGE = 1;
    public static final int REQUEST_CAPTURE_IMAGE = 2;
    public static final int REQUEST_CROP_IMAGE = 3;

    public static final String CAMERA_IMAGE_FILE_NAME = "camera_save_image.jpg";
    public static final String CROPPED_IMAGE_FILE_NAME = "cropped_image.jpg";

    /**
     * These share values with the activity request codes above, but they arrive through
     * onRequestPermissionsResult, a separate path, so they do not clash.
     */
    public static final int PERMISSION_REQUEST_STORAGE = 1;
    public static final int PERMISSION_REQUEST_CAMERA = 2;

    private Activity activity;
    /**
     * The crop aspect ratio is passed unchanged into CropData; it stays 0 unless the four-argument
     * constructor sets it.
     */
    private int aspectX;
    private int aspectY;
    private Action1<File> callback;
    // when true, the selected image is handed to the callback without cropping
    private boolean returnFile;


    public SelectPhotoHelper(Activity activity, Action1<File> callback) {
        this(activity, callback, false);
    }

    public SelectPhotoHelper(Activity activity, Action1<File> callback, boolean returnFile) {
        this.activity = activity;
        this.callback = callback;
        this.returnFile = returnFile;
    }

    /**
     * Passes false for returnFile, so this helper always crops, and it records the aspect ratio
     * handed to the crop screen.
     */
    public SelectPhotoHelper(Activity activity, Action1<File> callback, int aspectX, int aspectY) {
        this(activity, callback, false);
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, capture or crop ends the flow without calling the callback.
        if (resultCode == Activity.RESULT_CANCELED) {
            // do nothing if the activity is canceled
            return;
        }
        switch (requestCode) {
            case SelectPhotoHelper.REQUEST_PICK_IMAGE:
                Uri imageUri = data.getData();
                // With returnFile false, the picked Uri is resolved to a file path and cropped;
                // the callback fires later, under REQUEST_CROP_IMAGE.
                if (!returnFile) {
                    startCrop(ActivityUtils.getFileFromUri(activity, imageUri).getPath());
                } else {
                    callback.call(ActivityUtils.getFileFromUri(activity, imageUri));
                }
                break;
            case SelectPhotoHelper.REQUEST_CAPTURE_IMAGE:
                if (!returnFile) {
                    // The camera wrote into the file that takePhoto passed as EXTRA_OUTPUT, so the
                    // same cache path is read back here.
                    startCrop(getCameraImageFile().getPath());
                } else {
                    callback.call(getCameraImageFile());
                }
                break;
            case SelectPhotoHelper.REQUEST_CROP_IMAGE:
                // The crop screen writes into the cropped file that startCrop recreated, so the
                // callback receives that fixed path.
                callback.call(getCroppedImageFile());
                break;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case SelectPhotoHelper.PERMISSION_REQUEST_STORAGE:
                // Any entry that is not granted ends the flow silently. An empty grantResults
                // array has no entry to fail, so the loop falls through and the action still
                // starts.
                for (int i = 0; i < grantResults.length; ++i) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                pickFromGallery();
                break;
            case PERMISSION_REQUEST_CAMERA:
                for (int i = 0; i < grantResults.length; ++i) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                takePhoto();
                break;
        }
    }

    /**
     * Item order in select_avatar_menu matters: onAvatarMenuSelected treats position 0 as the
     * gallery and 1 as the camera, and ignores any other position.
     */
    public void showSelectDialog() {
        new MaterialDialog.Builder(activity)
                .items(R.array.select_avatar_menu)
                .itemsCallback((dialog, itemView, position, text) -> onAvatarMenuSelected(dialog, itemView, position, text))
                .show();
    }

    final void onAvatarMenuSelected(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        switch (position) {
            case 0:
                // Only a true result opens the gallery here; the same action also starts from
                // onRequestPermissionsResult under PERMISSION_REQUEST_STORAGE once every result is
                // granted.
                if (PermissionUtils.requestPermissionsIfNeeded(activity,
                        PERMISSION_REQUEST_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    pickFromGallery();
                }
                break;
            case 1:
                // Capture asks for the two storage permissions alongside CAMERA, and all three
                // must be granted before takePhoto runs by either path.
                if (PermissionUtils.requestPermissionsIfNeeded(activity,
                        PERMISSION_REQUEST_CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)) {
                    takePhoto();
                }
                break;
        }
    }

    private void pickFromGallery() {
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
        pickPhotoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(pickPhotoIntent, SelectPhotoHelper.REQUEST_PICK_IMAGE);
    }

    private void takePhoto() {
        final File cameraImageFile = getCameraImageFile();
        // The capture file is cleared before the camera app starts, so content from an earlier
        // capture is gone first.
        recreateFile(cameraImageFile);
        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCameraImageFile()));
        activity.startActivityForResult(takePictureIntent, SelectPhotoHelper.REQUEST_CAPTURE_IMAGE);
    }

    private void startCrop(String sourceFile) {
        // The cropped file is emptied before launch, so it holds no earlier crop when the crop
        // screen starts.
        recreateFile(getCroppedImageFile());
        Intent intent = new Intent(activity, CropImageActivity.class);
        // The extra key must match the one CropData is read under. The source is the picked or
        // captured path; the output is the cache file read back under REQUEST_CROP_IMAGE.
        intent.putExtra("extra_crop_data", new CropData(
                getCroppedImageFile().getPath(),
                sourceFile,
                aspectX,
                aspectY
        ));
        activity.startActivityForResult(intent, SelectPhotoHelper.REQUEST_CROP_IMAGE);
    }

    @NonNull
    private File getCameraImageFile() {
        return new File(activity.getExternalCacheDir(), SelectPhotoHelper.CAMERA_IMAGE_FILE_NAME);
    }

    @NonNull
    private File getCroppedImageFile() {
        return new File(activity.getExternalCacheDir(), CROPPED_IMAGE_FILE_NAME);
    }

    /**
     * Deletes and then creates the file, leaving an empty file at the path. An IOException from
     * createNewFile is swallowed, so the flow goes on even if the file could not be made.
     */
    private void recreateFile(File file) {
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
        } catch (IOException ignore) {
        }
    }

    /**
     * Carries the crop paths and aspect ratio to the crop activity as an Intent extra.
     */
    public static class CropData implements Parcelable {
        public String outputPath;
        public String sourcePath;
        public int aspectX;
        public int aspectY;

        public CropData(String outputPath, String sourcePath, int aspectX, int aspectY) {
            this.outputPath = outputPath;
            this.sourcePath = sourcePath;
            this.aspectX = aspectX;
            this.aspectY = aspectY;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor below, which reads the same two
            // strings and then the two ints.
            dest.writeString(this.outputPath);
            dest.writeString(this.sourcePath);
            dest.writeInt(this.aspectX);
            dest.writeInt(this.aspectY);
        }

        protected CropData(Parcel in) {
            this.outputPath = in.readString();
            this.sourcePath = in.readString();
            this.aspectX = in.readInt();
            this.aspectY = in.readInt();
        }

        /**
         * Parcelable needs this so the receiving activity can rebuild CropData from the Intent
         * extra.
         */
        public static final Creator<CropData> CREATOR = new Creator<CropData>() {
            @Override
            public CropData createFromParcel(Parcel source) {
                return new CropData(source);
            }

            @Override
            public CropData[] newArray(int size) {
                return new CropData[size];
            }
        };
    }
}

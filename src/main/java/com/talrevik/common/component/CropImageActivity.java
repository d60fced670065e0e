/*
 * Lets the user crop, and optionally rotate left, the image described by a CropData intent extra,
 * then writes the crop as a JPEG to that data's output path and finishes with a result code.
 * onCreate wires the toolbar, the navigate button and the crop view. onPostCreate reads the
 * CropData, shows a placeholder and decodes a compressed cache copy of the source on the IO
 * scheduler. Decoded and rotated bitmaps are both delivered on the main thread to setSourceBitmap,
 * which recycles the previous bitmap and reapplies the aspect ratio. A progress dialog is shown
 * before each background job and dismissed when the job terminates.
 */
package com.talrevik.common.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.cropwindow.CropOverlayView;
import com.talrevik.common.R;
import com.talrevik.common.utils.BitmapUtils;
import com.talrevik.common.widget.ProgressDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CropImageActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private SimpleDraweeView navigateButton;
    private TextView titleView;
    private CropImageView cropImageView;
    private CropOverlayView cropOverlayView;
    /**
     * Read from the intent in onPostCreate and null before that, so applyCropRatio and
     * decodeSourceImage cannot run any earlier.
     */
    private SelectPhotoHelper.CropData cropData;
    /**
     * Bitmap currently shown for cropping; it is recycled here whenever it is replaced and again
     * in onDestroy.
     */
    private Bitmap sourceBitmap;

    public static final String EXTRA_CROP_DATA = "extra_crop_data";
    /**
     * Fixed name inside the external cache dir, so each decode overwrites the previous compressed
     * copy.
     */
    public static final String TEMP_IMAGE_NAME = "temp_compress_image.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop_image);

        toolbar = (Toolbar) findViewById(R.id.title_bar);
        toolbar.inflateMenu(R.menu.crop_image);
        toolbar.setOnMenuItemClickListener(this::handleMenuItem);

        navigateButton = (SimpleDraweeView) findViewById(R.id.button_navigate);
        navigateButton.setOnClickListener(this::onNavigateClicked);

        titleView = (TextView) findViewById(R.id.text_title);
        titleView.setText(R.string.title_crop);

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
    }

    /**
     * Returns true only for the crop action; rotate is still performed but the item is reported as
     * not consumed.
     */
    private boolean handleMenuItem(MenuItem item) {
        int id = item.getItemId();
        boolean ret = false;
        if (id == R.id.action_crop_image) {
            saveCroppedImage();
            ret = true;
        } else if (id == R.id.action_rotate_left) {
            rotateLeft();
        }
        return ret;
    }

    private void onNavigateClicked(View view) {
        finish();
    }

    private void applyCropRatio() {
        // A zero on either axis means free-form cropping; for example aspectX 4 and aspectY 3
        // locks the window to 4:3, while 0 and 3 unlocks it.
        if (cropData.aspectX != 0 && cropData.aspectY != 0) {
            cropImageView.setAspectRatio(cropData.aspectX, cropData.aspectY);
            cropImageView.setFixedAspectRatio(true);
        } else {
            cropImageView.setFixedAspectRatio(false);
        }
    }

    private Bitmap placeholderBitmap;

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        cropData = (SelectPhotoHelper.CropData) getIntent().getParcelableExtra(EXTRA_CROP_DATA);
        applyCropRatio();

        // small placeholder bitmap shown until the source image is decoded
        placeholderBitmap = Bitmap.createBitmap(160, 100, Bitmap.Config.RGB_565);
        cropImageView.setImageBitmap(placeholderBitmap);

        ProgressDialog.show(this, null, true);
        // Decoding runs on the IO scheduler and is delivered on the main thread, where the view
        // may be touched; doOnTerminate dismisses the dialog after either completion or an error.
        Observable.<Bitmap>create(this::decodeSourceImage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(this::hideDecodeProgress)
                .subscribe(this::onImageDecoded);
    }

    /**
     * Runs on the IO thread: it compresses the source into the cache file, decodes that file, and
     * emits one bitmap before completing.
     */
    private void decodeSourceImage(Subscriber<? super Bitmap> subscriber) {
        File image = copyImageToCache(cropData.sourcePath);
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
        subscriber.onNext(bitmap);
        subscriber.onCompleted();
    }

    final void hideDecodeProgress() {
        ProgressDialog.dismiss(this);
    }

    /**
     * The placeholder is only needed until the first real bitmap arrives, so it is recycled and
     * released here rather than passed to setSourceBitmap.
     */
    private void onImageDecoded(Bitmap bitmap) {
        placeholderBitmap.recycle();
        placeholderBitmap = null;
        setSourceBitmap(bitmap);
    }

    /**
     * The rotation reads sourceBitmap from the IO thread, and its result replaces sourceBitmap
     * through setSourceBitmap on the main thread.
     */
    private void rotateLeft() {
        ProgressDialog.show(this, null, true);
        Observable.<Bitmap>create(this::rotateSourceBitmap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(this::hideRotateProgress)
                .subscribe(this::setSourceBitmap);
    }

    private void rotateSourceBitmap(Subscriber<? super Bitmap> subscriber) {
        Matrix matrix = new Matrix();
        // A negative angle turns the image counter-clockwise, so a 400x300 bitmap comes out
        // 300x400.
        matrix.postRotate(-90);
        // Builds a new filtered bitmap from the full source area; the original is only recycled
        // later, when setSourceBitmap replaces it.
        Bitmap rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        subscriber.onNext(rotatedBitmap);
        subscriber.onCompleted();
    }

    final void hideRotateProgress() {
        ProgressDialog.dismiss(this);
    }

    /**
     * Shared by the decode and rotate results. It recycles the old bitmap, stores the new one and
     * reapplies the aspect ratio before handing the bitmap to the view.
     */
    private void setSourceBitmap(Bitmap bitmap) {
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
        }
        sourceBitmap = bitmap;
        applyCropRatio();
        cropImageView.setImageBitmap(sourceBitmap);
    }

    /**
     * Compresses the source image into a temp file in the external cache dir before cropping.
     */
    private File copyImageToCache(String image) {
        File tempImage = new File(getExternalCacheDir(), TEMP_IMAGE_NAME);
        // Compression failures are only logged; the path is returned either way, so decoding goes
        // ahead on whatever file exists there.
        try {
            BitmapUtils.compressImage(new File(image), tempImage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tempImage;
    }

    private void saveCroppedImage() {
        // The crop is taken from the bitmap currently in the view, including any rotations.
        Bitmap croppedImage = cropImageView.getCroppedImage();
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(cropData.outputPath);
            croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // Syncing the descriptor forces the bytes to storage before RESULT_OK is reported to
            // the caller.
            outputStream.getFD().sync();

            // No data intent is returned, so the caller must read the image from its own
            // outputPath.
            setResult(RESULT_OK, null);
        } catch (Exception ex) {
            Toast.makeText(this, R.string.error_message_save_image_failed, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED, null);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
        }
    }
}

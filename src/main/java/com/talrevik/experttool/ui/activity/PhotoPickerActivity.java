package com.talrevik.experttool.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talrevik.common.utils.PermissionUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppTitleBarActivity;
import com.talrevik.experttool.widget.photoPicker.ImageConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's images (MediaStore), newest first, for a PhotoPickerIntent. In single mode a
 * tap returns that image; in multiple mode taps tick up to max_select_count images (those of
 * default_result start ticked) and the finish item returns them. The answer is RESULT_OK with the
 * paths under EXTRA_RESULT. With show_camera a camera cell comes first; the photo it takes counts
 * as a tap on it.
 */
public class PhotoPickerActivity extends AppTitleBarActivity {
    /**
     * The chosen paths, an ArrayList of String. PhotoPreviewActivity answers under this key too.
     */
    public static final String EXTRA_RESULT = "select_result";

    int maxSelectCount;
    boolean multiple;
    // 1 when the camera cell comes before the images, else 0
    int cameraCells;
    File cameraFile;
    ArrayList<String> selected;
    List<String> images = new ArrayList<>();
    BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        maxSelectCount = getIntent().getIntExtra("max_select_count", 9);
        multiple = getIntent().getIntExtra("select_count_mode", 1) == 1;
        cameraCells = getIntent().getBooleanExtra("show_camera", false) ? 1 : 0;
        ArrayList<String> defaults = getIntent().getStringArrayListExtra("default_result");
        selected = defaults == null ? new ArrayList<>() : new ArrayList<>(defaults);

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size() + cameraCells;
            }

            @Override
            public Object getItem(int position) {
                return position < cameraCells ? null : images.get(position - cameraCells);
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                return position < cameraCells ? 1 : 0;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (position < cameraCells) {
                    return view != null ? view : getLayoutInflater().inflate(R.layout.item_picker_camera, parent, false);
                }
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.item_picker_photo, parent, false);
                }
                String path = (String) getItem(position);
                Glide.with(PhotoPickerActivity.this).load(new File(path)).centerCrop()
                        .into((ImageView) view.findViewById(R.id.imageView));
                ((CheckBox) view.findViewById(R.id.check)).setChecked(selected.contains(path));
                return view;
            }
        };
        GridView gridView = (GridView) findViewById(R.id.grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (position < cameraCells) {
                takePhoto();
            } else {
                onImageClick(images.get(position - cameraCells));
            }
        });

        if (PermissionUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 1)) {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!PermissionUtils.verifyPermissions(grantResults)) {
            viewHelper.showToast("授予权限被拒绝");
        } else if (requestCode == 2) {
            takePhoto();
        } else {
            loadImages();
        }
    }

    /**
     * Asks for the camera permission first (request 2), as SelectPhotoHelper does. Each photo gets
     * a file of its own in the external cache dir, so earlier ones stay.
     */
    void takePhoto() {
        if (PermissionUtils.requestPermissionsIfNeeded(this, 2, Manifest.permission.CAMERA)) {
            cameraFile = new File(getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            images.add(0, cameraFile.getPath());
            adapter.notifyDataSetChanged();
            onImageClick(cameraFile.getPath());
        }
    }

    /**
     * Images smaller than the ImageConfig's minSize are left out.
     */
    void loadImages() {
        ImageConfig config = (ImageConfig) getIntent().getSerializableExtra("image_config");
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.SIZE + ">=?",
                new String[]{String.valueOf(config == null ? 0 : config.minSize)},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    void onImageClick(String path) {
        if (!multiple) {
            selected.clear();
            selected.add(path);
            returnResult();
            return;
        }
        if (!selected.remove(path)) {
            if (selected.size() >= maxSelectCount) {
                viewHelper.showToast("最多选择" + maxSelectCount + "张图片");
                return;
            }
            selected.add(path);
        }
        titleView.setText(getTitleText());
        adapter.notifyDataSetChanged();
    }

    void returnResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, selected));
        finish();
    }

    @Override
    protected String getTitleText() {
        return multiple ? "选择图片(" + selected.size() + "/" + maxSelectCount + ")" : "选择图片";
    }

    @Override
    protected int getMenuResId() {
        return multiple ? R.menu.finish_icon : NO_RESOURCE;
    }

    @Override
    protected boolean onToolbarMenuItemClick(MenuItem item) {
        returnResult();
        return true;
    }
}

package com.talrevik.experttool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppTitleBarActivity;
import com.talrevik.experttool.model.dto.FileEntity;
import com.talrevik.experttool.widget.photoPicker.PhotoPagerAdapter;
import com.talrevik.experttool.widget.photoPicker.ViewPagerFixed;

import java.util.ArrayList;

/**
 * Pages through the photos of a PhotoPreviewIntent, starting at extra_current_item, in the display
 * mode of extra_type (1 avatar, 2 local picks, 3 topic or project images, 4 photo wall; see
 * PhotoPagerAdapter). A tap on a photo closes the screen. In mode 2 the menu removes the shown
 * photo, and the remaining paths go back as RESULT_OK under PhotoPickerActivity.EXTRA_RESULT.
 */
public class PhotoPreviewActivity extends AppTitleBarActivity {
    ArrayList<FileEntity> photos;
    int type;
    ViewPagerFixed pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        photos = getIntent().getParcelableArrayListExtra("extra_photos");
        type = getIntent().getIntExtra("extra_type", 3);

        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, photos, type);
        adapter.setPhotoViewClickListener((view, x, y) -> finish());
        pager = (ViewPagerFixed) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.setCurrentItem(getIntent().getIntExtra("extra_current_item", 0));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titleView.setText(getTitleText());
            }
        });
    }

    @Override
    protected String getTitleText() {
        return (pager.getCurrentItem() + 1) + "/" + photos.size();
    }

    @Override
    protected int getMenuResId() {
        return type == 2 ? R.menu.delete_text : NO_RESOURCE;
    }

    /**
     * Removes the shown photo and sets the answer; the screen closes with the last photo.
     */
    @Override
    protected boolean onToolbarMenuItemClick(MenuItem item) {
        photos.remove(pager.getCurrentItem());
        ArrayList<String> paths = new ArrayList<>();
        for (FileEntity photo : photos) {
            paths.add(photo.getPreviewUrl());
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT, paths));
        if (photos.isEmpty()) {
            finish();
        } else {
            pager.getAdapter().notifyDataSetChanged();
            titleView.setText(getTitleText());
        }
        return true;
    }
}

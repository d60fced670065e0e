/*
 * Explicit Intent that opens PhotoPreviewActivity, with setters that store the photos, start
 * index, type and caller name as extras.
 */
package com.talrevik.experttool.widget.photoPicker;

import android.content.Context;
import android.content.Intent;

import com.talrevik.experttool.model.dto.FileEntity;
import com.talrevik.experttool.ui.activity.PhotoPreviewActivity;

import java.util.ArrayList;

public class PhotoPreviewIntent extends Intent {
    /**
     * 照片浏览器 构造器
     */
    public PhotoPreviewIntent(Context packageContext) {
        super(packageContext, PhotoPreviewActivity.class);
    }

    /**
     * 设置要浏览的图片
     *
     * @param files 图片文件集合
     */
    public void setPhotos(ArrayList<FileEntity> files) {
        this.putParcelableArrayListExtra("extra_photos", files);
    }

    /**
     * 设置当前第几张图片
     */
    public void setCurrentItem(int index) {
        this.putExtra("extra_current_item", index);
    }

    /**
     * This is an int overload, not an override of Intent.setType(String): it only adds an extra
     * and sets no MIME type.
     */
    public void setType(int type) {
        this.putExtra("extra_type", type);
    }

    public void setOriginalActivity(String originalActivity) {
        this.putExtra("extra_original_activity", originalActivity);
    }
}

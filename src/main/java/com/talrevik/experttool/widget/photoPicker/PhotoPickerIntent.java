/*
 * Explicit Intent that opens PhotoPickerActivity, with setters that store the picker's options as
 * extras. Set the options before starting the activity.
 */
package com.talrevik.experttool.widget.photoPicker;

import android.content.Context;
import android.content.Intent;

import com.talrevik.experttool.ui.activity.PhotoPickerActivity;

import java.util.ArrayList;

public class PhotoPickerIntent extends Intent {

    /**
     * 照片选择器 构造器
     */
    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    /**
     * 设置照片选择最大数量
     */
    public void setMaxSelectCount(int maxSelectCount) {
        this.putExtra("max_select_count", maxSelectCount);
    }

    /**
     * 是否显示拍照
     */
    public void setShowCamera(boolean showCamera) {
        this.putExtra("show_camera", showCamera);
    }

    /**
     * 选择模式
     */
    public void setSelectCountMode(SelectModel selectModel) {
        // Stores the mode as an int by parsing SelectModel's numeric toString, so SINGLE becomes 0
        // and MULTI becomes 1.
        this.putExtra("select_count_mode", Integer.parseInt(selectModel.toString()));
    }

    /**
     * 默认选择的数据集
     */
    public void setDefaultResult(ArrayList<String> currentSelectedPhotos) {
        // The list is stored as given, and a null list is stored as a null extra.
        this.putStringArrayListExtra("default_result", currentSelectedPhotos);
    }

    /**
     * 设置图片配置
     */
    public void setImageConfig(ImageConfig config) {
        this.putExtra("image_config", config);
    }
}

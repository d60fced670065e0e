package com.talrevik.experttool.widget.photoPicker;

import java.io.Serializable;

/**
 * Which device images PhotoPickerActivity lists; sent through PhotoPickerIntent.setImageConfig.
 */
public class ImageConfig implements Serializable {
    /**
     * Smallest file size in bytes of a listed image.
     */
    public long minSize;
}

/*
 * Public fields pairing a local avatar file with two strings, all null initially.
 */
package com.talrevik.experttool.model.dto;

import java.io.File;

public class UploadAvatarResult {
    public File localAvatar;
    public String avatarThumb;
    public String avatar;
}

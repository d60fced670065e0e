/*
 * Wraps one uploaded authentication item in a public nested holder; authInfo is null until
 * assigned, and every field is public with no accessors.
 */
package com.talrevik.experttool.model.dto;

import java.io.File;

public class UploadAuthInfoResult {
    public static class AuthInfoEntity {
        public int     id;
        public File    localImage;
        public int     expertId;
        public int     infoType;
        public String  infoThumbUrl;
        public String  infoUrl;
        public int     isAuthentic;
    }

    public AuthInfoEntity authInfo;
}

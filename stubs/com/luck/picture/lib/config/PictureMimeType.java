// Part of the PictureSelector replacement written for this project (the library is served by no
// registry here): picking goes through the system picker (ACTION_GET_CONTENT), and its result
// becomes LocalMedia. Only the members the app calls.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}

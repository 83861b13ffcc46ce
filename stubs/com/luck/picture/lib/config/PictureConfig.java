// Part of the PictureSelector replacement written for this project (the library is served by no
// registry here): picking goes through the system picker (ACTION_GET_CONTENT), and its result
// becomes LocalMedia. Only the members the app calls.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** selectionMode: one picture. */
    public static final int SINGLE = 1;
    /** selectionMode: up to maxSelectNum pictures. */
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}

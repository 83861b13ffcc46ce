// Part of the PictureSelector replacement written for this project (the library is served by no
// registry here): picking goes through the system picker (ACTION_GET_CONTENT), and its result
// becomes LocalMedia. Only the members the app calls.
package com.luck.picture.lib.entity;

/** A picked picture: where it came from, and the local file to upload (compressPath). */
public class LocalMedia {
    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    /** The picked picture: a file path, or the content URI the picker gave. */
    public String getPath() {
        return path;
    }

    /** A local JPEG of the picture (re-encoded when larger than the minimum compress size), or null. */
    public String getCompressPath() {
        return compressPath;
    }
}

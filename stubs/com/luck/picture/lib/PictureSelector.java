// Part of the PictureSelector replacement written for this project (the library is served by no
// registry here): picking goes through the system picker (ACTION_GET_CONTENT), and its result
// becomes LocalMedia. Only the members the app calls.
// obtainMultipleResult copies each picked picture into the app's cache (through the content
// resolver of the context that asked) and, when compress was asked, re-encodes one larger than
// minimumCompressSize KB as JPEG. The system picker does not crop: crop settings are not applied.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;

    /** The settings of the last request, read when its result comes back. */
    static volatile PictureSelectionModel lastRequest;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** The pictures of a picker result (empty when there is none). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<LocalMedia>();
        PictureSelectionModel request = lastRequest;
        if (data == null || request == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<Uri>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = request.selectionMode == com.luck.picture.lib.config.PictureConfig.SINGLE ? 1 : request.maxSelectNum;
        for (int i = 0; i < uris.size() && i < max; i++) {
            Uri uri = uris.get(i);
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
            result.add(new LocalMedia(path, request.compress ? localCopy(request.context, uri, request.minimumCompressSize) : null));
        }
        return result;
    }

    private static String localCopy(Context context, Uri uri, int minimumCompressSizeKb) {
        File dir = new File(context.getCacheDir(), "picture_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File copy = new File(dir, System.nanoTime() + ".jpg");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(copy);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (Exception e) {
            return null;
        }
        if (copy.length() <= minimumCompressSizeKb * 1024L) {
            return copy.getAbsolutePath();
        }
        Bitmap bitmap = BitmapFactory.decodeFile(copy.getAbsolutePath());
        if (bitmap == null) {
            return copy.getAbsolutePath();
        }
        File compressed = new File(dir, System.nanoTime() + "_c.jpg");
        try {
            OutputStream out = new FileOutputStream(compressed);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
            copy.delete();
            return compressed.getAbsolutePath();
        } catch (Exception e) {
            return copy.getAbsolutePath();
        } finally {
            bitmap.recycle();
        }
    }
}

// Part of the RongCloud IM replacement written for this project (the SDK is served by no registry
// here): the kit layer over io.rong.imlib (see io.rong.imlib.ImHub). Only the members the app calls.
package io.rong.imkit.tools;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The kit's photo viewer fragment: a full-size image view. */
public class PhotoFragment extends Fragment {
    private ImageView view;

    /** Told where the shown photo lies on the phone, or that it could not be had. */
    public interface PhotoDownloadListener {
        void onDownloaded(Uri file);

        void onDownloadError();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new ImageView(inflater.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return view;
    }

    /**
     * Shows a photo. A local one (file) is shown and handed to the listener as it is; a remote one
     * (http, https) is downloaded into the cache on a thread, the local thumbnail shown meanwhile,
     * then shown and handed over as that cache file.
     */
    public void setPhoto(final Uri uri, Uri thumbnail, final PhotoDownloadListener listener) {
        if (!isRemote(uri)) {
            show(uri);
            listener.onDownloaded(uri);
            return;
        }
        if (thumbnail != null && !isRemote(thumbnail)) {
            show(thumbnail);
        }
        final File file = new File(new File(getActivity().getCacheDir(), "rong_photo"),
                Integer.toHexString(uri.toString().hashCode()));
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final boolean done = download(uri.toString(), file);
            main.post(() -> {
                if (done) {
                    show(Uri.fromFile(file));
                    listener.onDownloaded(Uri.fromFile(file));
                } else {
                    listener.onDownloadError();
                }
            });
        }, "PhotoFragment").start();
    }

    private static boolean isRemote(Uri uri) {
        return uri.getScheme() != null && uri.getScheme().startsWith("http");
    }

    private void show(Uri file) {
        view.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
    }

    private static boolean download(String address, File file) {
        File part = new File(file.getPath() + ".part");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
            if (c.getResponseCode() != 200) {
                return false;
            }
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return part.renameTo(file);
        } catch (Exception e) {
            part.delete();
            return false;
        }
    }
}

/*
 * Keeps one process-wide instance that holds the currently shown gallery window and
 * attention-circle window, so callers can show them and later dismiss both with one call. Each
 * show builds a new gallery window, while the attention window is created once and reused until it
 * is released.
 */
package com.zenvavex.AiQiuMi.ui;

import android.app.Activity;

import com.zenvavex.AiQiuMi.ui.home.cirlce.AttentionCircleWindow;
import com.zenvavex.AiQiuMi.ui.home.cirlce.CircleFragment;

public class WindowStateHelper {
    private static WindowStateHelper instance;
    private GalleryWindow galleryWindow;
    private AttentionCircleWindow attentionCircleWindow;

    private WindowStateHelper() {
    }

    public static WindowStateHelper getInstance(){
        if(instance == null){
            instance = new WindowStateHelper();
        }
        return instance;
    }

    public void showGalleryWindow(final Activity activity, String[] images_url, int index) {
        galleryWindow = new GalleryWindow(activity);
        galleryWindow.show(images_url, index);
    }

    public void showAttentionCircleWindow(CircleFragment fragment){

        // Reused while present, so later calls ignore the fragment passed in until
        // releaseAttentionWindow clears the window.
        if(attentionCircleWindow == null){
            attentionCircleWindow = new AttentionCircleWindow(fragment);
        }
        attentionCircleWindow.show();
    }

    public void releaseGalleryWindow(){
        if(galleryWindow != null) {
            galleryWindow.dismiss();
            galleryWindow = null;
        }
    }

    public void releaseAttentionWindow(){
        if(attentionCircleWindow != null) {
            attentionCircleWindow.dismiss();
            attentionCircleWindow = null;
        }
    }

    public void releaseWindow() {
        releaseGalleryWindow();
        releaseAttentionWindow();
    }
}

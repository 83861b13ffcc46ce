/*
 * Callbacks through which a crop flow gets its parameters and host activity and reports a cropped
 * Uri, a cancel or a failure.
 */
package com.zenvavex.AiQiuMi.ui.photo;

import android.app.Activity;
import android.net.Uri;

public interface CropHandler {
    CropParams getCropParams();
    Activity getContext();
    void onPhotoCropped(Uri uri);
    void onCropCancel();
    void onCropFailed(String message);
    
}

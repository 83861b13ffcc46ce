/*
 * Gates savePic behind WRITE_EXTERNAL_STORAGE. If the permission is already held, savePic runs at
 * once; otherwise a request is made, and the activity's forwarded result calls savePic only when
 * the grants verify.
 */
package com.zenvavex.AiQiuMi.ui.activity.photo;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ImagePagerActivityPermissionsDispatcher {
  /**
   * This request code ties the request to its result branch, and results with any other code are
   * ignored.
   */
  private static final int REQUEST_SAVEPIC = 1;

  private static final String[] PERMISSION_SAVEPIC = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  private ImagePagerActivityPermissionsDispatcher() {
  }

  static void savePicWithPermissionCheck(ImagePagerActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEPIC)) {
      target.savePic();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SAVEPIC, REQUEST_SAVEPIC);
    }
  }

  static void onRequestPermissionsResult(ImagePagerActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SAVEPIC:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.savePic();
        }
        break;
      default:
        break;
    }
  }
}

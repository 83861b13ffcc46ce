/*
 * Runs NoTitleWebViewActivity.jumpToCamera only once the CAMERA permission is held.
 * jumpToCameraWithPermissionCheck calls it at once when the permission is already granted and
 * otherwise requests it with code 8. The activity must forward its permission result here, and
 * jumpToCamera runs when that code returns with the permission granted. A denial does nothing.
 */
package com.zenvavex.AiQiuMi.ui.activity.web;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class NoTitleWebViewActivityPermissionsDispatcher {
  private static final int REQUEST_JUMPTOCAMERA = 8;

  private static final String[] PERMISSION_JUMPTOCAMERA = new String[] {"android.permission.CAMERA"};

  private NoTitleWebViewActivityPermissionsDispatcher() {
  }

  static void jumpToCameraWithPermissionCheck(NoTitleWebViewActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_JUMPTOCAMERA)) {
      target.jumpToCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_JUMPTOCAMERA, REQUEST_JUMPTOCAMERA);
    }
  }

  static void onRequestPermissionsResult(NoTitleWebViewActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_JUMPTOCAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.jumpToCamera();
        }
        break;
      default:
        break;
    }
  }
}

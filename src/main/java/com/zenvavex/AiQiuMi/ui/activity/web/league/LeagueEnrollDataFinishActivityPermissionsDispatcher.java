/*
 * Opens the camera screen only when the camera permission is held. If it is already granted,
 * jumpToCamera runs at once; otherwise permission is requested with code 3.
 * onRequestPermissionsResult then calls jumpToCamera only for that code, and only when every
 * result is granted. A denial does nothing.
 */
package com.zenvavex.AiQiuMi.ui.activity.web.league;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LeagueEnrollDataFinishActivityPermissionsDispatcher {
  private static final int REQUEST_JUMPTOCAMERA = 3;

  private static final String[] PERMISSION_JUMPTOCAMERA = new String[] {"android.permission.CAMERA"};

  private LeagueEnrollDataFinishActivityPermissionsDispatcher() {
  }

  static void jumpToCameraWithPermissionCheck(LeagueEnrollDataFinishActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_JUMPTOCAMERA)) {
      target.jumpToCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_JUMPTOCAMERA, REQUEST_JUMPTOCAMERA);
    }
  }

  static void onRequestPermissionsResult(LeagueEnrollDataFinishActivity target, int requestCode,
      int[] grantResults) {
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

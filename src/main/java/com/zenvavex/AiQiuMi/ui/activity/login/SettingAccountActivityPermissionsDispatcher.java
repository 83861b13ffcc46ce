/*
 * Runs SettingAccountActivity's picLocal and jumpToCamera only once the matching runtime
 * permission is held. Each WithPermissionCheck method calls the action at once if the permission
 * is already granted, and otherwise requests it under its own request code.
 * onRequestPermissionsResult must receive the activity's permission result; it maps the code back
 * and runs the action only when the grants verify.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SettingAccountActivityPermissionsDispatcher {

  /**
   * Request codes 10 and 11 tell the two pending requests apart in onRequestPermissionsResult.
   */
  private static final int REQUEST_JUMPTOCAMERA = 10;

  private static final String[] PERMISSION_JUMPTOCAMERA = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_PICLOCAL = 11;

  private static final String[] PERMISSION_PICLOCAL = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private SettingAccountActivityPermissionsDispatcher() {
  }

  static void picLocalWithPermissionCheck(SettingAccountActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PICLOCAL)) {
      target.picLocal();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_PICLOCAL, REQUEST_PICLOCAL);
    }
  }

  static void jumpToCameraWithPermissionCheck(SettingAccountActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_JUMPTOCAMERA)) {
      target.jumpToCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_JUMPTOCAMERA, REQUEST_JUMPTOCAMERA);
    }
  }

  static void onRequestPermissionsResult(SettingAccountActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_JUMPTOCAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.jumpToCamera();
        }
        break;
      case REQUEST_PICLOCAL:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.picLocal();
        }
        break;
      // Codes from other requests are ignored, and a denied request runs nothing.
      default:
        break;
    }
  }
}

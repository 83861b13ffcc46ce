/*
 * Gates the three photo actions behind runtime permissions. Each WithPermissionCheck method calls
 * the activity's method at once if the permission is held, otherwise requests it under its own
 * code. onRequestPermissionsResult maps that code back and runs the method only when
 * PermissionUtils.verifyPermissions accepts the grant results, so a denial does nothing.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ModifyAvatarActivityPermissionsDispatcher {
  /**
   * Codes 4, 5 and 6 identify which action to resume; each must differ from any other permission
   * request code the activity uses.
   */
  private static final int REQUEST_JUMPTOCAMERA = 4;

  private static final String[] PERMISSION_JUMPTOCAMERA = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_PICLOCAL = 5;

  private static final String[] PERMISSION_PICLOCAL = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private static final int REQUEST_SAVEPIC = 6;

  private static final String[] PERMISSION_SAVEPIC = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private ModifyAvatarActivityPermissionsDispatcher() {
  }

  static void picLocalWithPermissionCheck(ModifyAvatarActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PICLOCAL)) {
      target.picLocal();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_PICLOCAL, REQUEST_PICLOCAL);
    }
  }

  static void jumpToCameraWithPermissionCheck(ModifyAvatarActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_JUMPTOCAMERA)) {
      target.jumpToCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_JUMPTOCAMERA, REQUEST_JUMPTOCAMERA);
    }
  }

  static void savePicWithPermissionCheck(ModifyAvatarActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEPIC)) {
      target.savePic();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SAVEPIC, REQUEST_SAVEPIC);
    }
  }

  /**
   * Unknown codes are ignored, and a rejected request leaves the action unrun without any message.
   */
  static void onRequestPermissionsResult(ModifyAvatarActivity target, int requestCode,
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

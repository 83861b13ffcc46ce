/*
 * Routes calls to HomeActivity.getLocation through a runtime check of fine location and phone
 * state permissions: it runs at once when both are held, otherwise it requests them under code 0.
 */
package com.zenvavex.AiQiuMi.ui.activity.home;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class HomeActivityPermissionsDispatcher {
  private static final int REQUEST_GETLOCATION = 0;

  private static final String[] PERMISSION_GETLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE"};

  private HomeActivityPermissionsDispatcher() {
  }

  static void getLocationWithPermissionCheck(HomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
      target.getLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
    }
  }

  /**
   * Calls getLocation only when the results for request 0 verify as granted; other codes are
   * ignored.
   */
  static void onRequestPermissionsResult(HomeActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETLOCATION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getLocation();
      }
      break;
      default:
      break;
    }
  }
}

/*
 * Routes calls to PlayerActivity.jumpToCamera through a camera permission check. If the permission
 * is already held, jumpToCamera runs at once; otherwise permission is requested with request code
 * 9. The activity must forward its permission result to onRequestPermissionsResult, which calls
 * jumpToCamera only when PermissionUtils verifies the grants; a denial does nothing.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PlayerActivityPermissionsDispatcher {

    private PlayerActivityPermissionsDispatcher() {
    }
    private static final int REQUEST_JUMPTOCAMERA = 9;
    private static final String[] PERMISSION_JUMPTOCAMERA = new String[]{"android.permission.CAMERA"};

    static void jumpToCameraWithPermissionCheck(PlayerActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_JUMPTOCAMERA)) {
            target.jumpToCamera();
        } else {
            ActivityCompat.requestPermissions(target , PERMISSION_JUMPTOCAMERA , REQUEST_JUMPTOCAMERA);
        }
    }
    static void onRequestPermissionsResult(PlayerActivity target , int requestCode , int[] grantResults) {
        switch (requestCode) {
            // Only this request code is handled, and results for any other code are ignored.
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

/*
 * Runs MyInfoActivity.jumpToCamera only when the camera permission is held.
 * jumpToCameraWithPermissionCheck calls it at once if the permission is already granted. Otherwise
 * it asks for the permission under request code 7. The activity forwards the permission result to
 * onRequestPermissionsResult, which opens the camera only for that code and only when
 * verifyPermissions reports the permission granted.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MyInfoActivityPermissionsDispatcher {
    private static final int REQUEST_JUMPTOCAMERA = 7;

    private static final String[] PERMISSION_JUMPTOCAMERA = new String[]{"android.permission.CAMERA"};

    private MyInfoActivityPermissionsDispatcher() {
    }

    static void jumpToCameraWithPermissionCheck(MyInfoActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_JUMPTOCAMERA)) {
            target.jumpToCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_JUMPTOCAMERA, REQUEST_JUMPTOCAMERA);
        }
    }

    static void onRequestPermissionsResult(MyInfoActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_JUMPTOCAMERA:
                // When the permission is denied, nothing happens and the camera is not opened.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.jumpToCamera();
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Puts the publish screen's camera and local image pick actions behind runtime permission checks.
 * Each action runs directly when camera or storage-read access is already granted, and otherwise
 * triggers a system request. The activity must route its permission result through
 * onRequestPermissionsResult so that the action resumes after a grant.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PublishActivityPermissionsDispatcher {

    /**
     * The codes 11 and 12 are the keys matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_JUMPTOCAMERA = 11;

    private static final int REQUEST_PICLOCAL = 12;

    private static final String[] PERMISSION_JUMPTOCAMERA = new String[]{"android.permission.CAMERA"};

    private static final String[] PERMISSION_PICLOCAL = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    private PublishActivityPermissionsDispatcher() {
    }

    static void picLocalWithPermissionCheck(PublishActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PICLOCAL)) {
            target.picLocal();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_PICLOCAL, REQUEST_PICLOCAL);
        }
    }

    static void jumpToCameraWithPermissionCheck(PublishActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_JUMPTOCAMERA)) {
            target.jumpToCamera();
        } else {
            // Nothing opens yet; the camera starts later only if the request for code 11 comes
            // back granted.
            ActivityCompat.requestPermissions(target, PERMISSION_JUMPTOCAMERA, REQUEST_JUMPTOCAMERA);
        }
    }

    /**
     * Grant results that fail verification drop the action without any feedback.
     */
    static void onRequestPermissionsResult(PublishActivity target, int requestCode, int[] grantResults) {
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
            default:
                break;
        }
    }
}

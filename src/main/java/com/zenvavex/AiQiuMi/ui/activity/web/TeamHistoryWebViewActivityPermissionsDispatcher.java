/*
 * Controls camera and local image pick actions for the team history web view screen through
 * runtime permission checks. If access is already granted, the action runs straight away;
 * otherwise a system request goes out. The activity must forward the request's result to
 * onRequestPermissionsResult to finish the action.
 */
package com.zenvavex.AiQiuMi.ui.activity.web;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class TeamHistoryWebViewActivityPermissionsDispatcher {

    /**
     * The codes 15 and 16 identify which action a returning permission result belongs to.
     */
    private static final int REQUEST_JUMPTOCAMERA = 15;

    private static final int REQUEST_PICLOCAL = 16;

    private static final String[] PERMISSION_JUMPTOCAMERA = new String[]{"android.permission.CAMERA"};

    private static final String[] PERMISSION_PICLOCAL = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    private TeamHistoryWebViewActivityPermissionsDispatcher() {
    }

    static void picLocalWithPermissionCheck(TeamHistoryWebViewActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PICLOCAL)) {
            target.picLocal();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_PICLOCAL, REQUEST_PICLOCAL);
        }
    }

    static void jumpToCameraWithPermissionCheck(TeamHistoryWebViewActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_JUMPTOCAMERA)) {
            target.jumpToCamera();
        } else {
            // Here the action waits; it runs only after the result for code 15 passes
            // verification.
            ActivityCompat.requestPermissions(target, PERMISSION_JUMPTOCAMERA, REQUEST_JUMPTOCAMERA);
        }
    }

    /**
     * A refusal runs neither action, and the activity gets no signal that anything was declined.
     */
    static void onRequestPermissionsResult(TeamHistoryWebViewActivity target, int requestCode, int[] grantResults) {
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

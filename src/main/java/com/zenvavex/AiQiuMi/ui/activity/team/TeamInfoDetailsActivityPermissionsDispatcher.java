/*
 * Lets the team info details screen open the camera or pick a local image only once camera or
 * storage-read permission is held. An entry point either acts immediately or starts a system
 * request, and that request finishes in onRequestPermissionsResult. The activity has to forward
 * its callback to that method, or a grant will never start the action.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class TeamInfoDetailsActivityPermissionsDispatcher {

    /**
     * The codes 17 and 18 must match the cases in the switch below, or a granted request is
     * silently ignored.
     */
    private static final int REQUEST_JUMPTOCAMERA = 17;

    private static final int REQUEST_PICLOCAL = 18;

    private static final String[] PERMISSION_JUMPTOCAMERA = new String[]{"android.permission.CAMERA"};

    private static final String[] PERMISSION_PICLOCAL = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    private TeamInfoDetailsActivityPermissionsDispatcher() {
    }

    static void picLocalWithPermissionCheck(TeamInfoDetailsActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PICLOCAL)) {
            target.picLocal();
        } else {
            // The action is deferred, and it runs from the result callback under code 18 if
            // permission is granted.
            ActivityCompat.requestPermissions(target, PERMISSION_PICLOCAL, REQUEST_PICLOCAL);
        }
    }

    static void jumpToCameraWithPermissionCheck(TeamInfoDetailsActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_JUMPTOCAMERA)) {
            target.jumpToCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_JUMPTOCAMERA, REQUEST_JUMPTOCAMERA);
        }
    }

    /**
     * Codes other than 17 or 18 fall through to the default case and do nothing.
     */
    static void onRequestPermissionsResult(TeamInfoDetailsActivity target, int requestCode, int[] grantResults) {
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

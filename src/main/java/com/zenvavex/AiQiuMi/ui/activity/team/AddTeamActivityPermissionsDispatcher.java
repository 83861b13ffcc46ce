/*
 * Guards the add-team screen's local image pick and camera actions behind runtime permissions.
 * Each entry point runs its action at once if storage-read or camera access is already held, and
 * otherwise asks the system. The activity must forward its permission result to
 * onRequestPermissionsResult so that the deferred action can run.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AddTeamActivityPermissionsDispatcher {

    /**
     * These request codes let an asynchronous permission answer find the action that asked for it.
     */
    private static final int REQUEST_JUMPTOCAMERA = 0;

    private static final int REQUEST_PICLOCAL = 1;

    private static final String[] PERMISSION_JUMPTOCAMERA = new String[]{"android.permission.CAMERA"};

    private static final String[] PERMISSION_PICLOCAL = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    private AddTeamActivityPermissionsDispatcher() {
    }

    static void picLocalWithPermissionCheck(AddTeamActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PICLOCAL)) {
            target.picLocal();
        } else {
            // The action does not run now; it resumes only through onRequestPermissionsResult with
            // code 1.
            ActivityCompat.requestPermissions(target, PERMISSION_PICLOCAL, REQUEST_PICLOCAL);
        }
    }

    static void jumpToCameraWithPermissionCheck(AddTeamActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_JUMPTOCAMERA)) {
            target.jumpToCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_JUMPTOCAMERA, REQUEST_JUMPTOCAMERA);
        }
    }

    /**
     * A denial or an unknown code ends here silently, with no callback to the activity.
     */
    static void onRequestPermissionsResult(AddTeamActivity target, int requestCode, int[] grantResults) {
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

/*
 * Runs InviteNewPlayerActivity.getAddressList only when READ_CONTACTS is granted. If the
 * permission is already held it calls straight through; otherwise it requests it and finishes the
 * call from the activity's permission result.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class InviteNewPlayerActivityPermissionsDispatcher {

    /**
     * Ties the request to the matching case below; results with any other request code are
     * ignored.
     */
    private static final int REQUEST_GETADDRESSLIST = 2;

    private static final String[] PERMISSION_GETADDRESSLIST = new String[] {"android.permission.READ_CONTACTS"};

    private InviteNewPlayerActivityPermissionsDispatcher() {
    }

    static void getAddressListWithPermissionCheck(InviteNewPlayerActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETADDRESSLIST)) {
            target.getAddressList();
        } else {
            ActivityCompat.requestPermissions(target,PERMISSION_GETADDRESSLIST,REQUEST_GETADDRESSLIST);
        }
    }



    static void onRequestPermissionsResult(InviteNewPlayerActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETADDRESSLIST:
                // When the permission is denied nothing happens and the user gets no message.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getAddressList();
                }
                break;
        }
    }
}

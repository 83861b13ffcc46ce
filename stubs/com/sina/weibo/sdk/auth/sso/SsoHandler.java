// Plain stand-in for the Weibo SDK's sign-in handler (served by no registry here), written for this
// project: no Weibo client is installed, so no sign-in screen is started and no result comes back.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    /** The result of the Weibo client's screen, which is never started. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

// Plain stand-in for the Umeng social SDK (served by no registry here), written for this project:
// no WeChat or Weibo client is installed, so sharing and sign-in report failure and nothing is sent.
package com.umeng.socialize.media;

import android.app.Activity;

/** The screen the Weibo client returns to after a share; with no client installed it is never reached. */
public class WBShareCallBackActivity extends Activity {
}

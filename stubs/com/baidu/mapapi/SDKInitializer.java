// Plain stand-in for the Baidu map SDK's initialiser (served by no registry here), written for this
// project: there is no map engine to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}

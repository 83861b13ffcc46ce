// Plain stand-in for the Baidu location SDK (served by no registry here), written for this project:
// there is no positioning service; the position comes from one setting, the system property
// "aiqiumi.location" = "lat,lng[,city]". Without it there is no fix and no callback.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    /** The answer to LocationClient.requestPoi. */
    default void onReceivePoi(BDLocation location) {
    }
}

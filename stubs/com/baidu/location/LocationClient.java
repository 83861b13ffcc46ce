// Plain stand-in for the Baidu location SDK (served by no registry here), written for this project:
// there is no positioning service; the position comes from one setting, the system property
// "aiqiumi.location" = "lat,lng[,city]". Without it there is no fix and no callback.
// start() reports the fix once to each registered listener (on the main looper); requestPoi()
// answers onReceivePoi with the same fix. The fix does not change, so the scan span repeats nothing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        report(false);
    }

    public void stop() {
        started = false;
    }

    public void requestPoi() {
        if (started) {
            report(true);
        }
    }

    private void report(final boolean poi) {
        final BDLocation fix = BDLocation.fromSetting();
        if (fix == null) {
            return;
        }
        final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener l : targets) {
                    if (poi) {
                        l.onReceivePoi(fix);
                    } else {
                        l.onReceiveLocation(fix);
                    }
                }
            }
        });
    }
}

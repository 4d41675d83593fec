// Stand-in for the AMap location SDK's LocationManagerProxy (com.amap.api.location): the device's location is a fixed, settable one.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the location set with {@link #setLocation} (Beijing unless set) to each listener on the
 * main looper: at once after requestLocationData, then every minTime ms (if above 0) until
 * removeUpdates. A null location stands for "no fix" and is reported as null.
 */
public class LocationManagerProxy {

    private static AMapLocation sLocation = beijing();
    private static LocationManagerProxy sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> mRequests = new HashMap<AMapLocationListener, Runnable>();

    private static AMapLocation beijing() {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(39.9055);
        location.setLongitude(116.3976);
        location.setProvince("北京市");
        location.setCity("北京市");
        location.setAddress("北京市东城区天安门广场");
        return location;
    }

    /** Sets where the device is; null means it finds no fix. */
    public static void setLocation(AMapLocation location) {
        sLocation = location;
    }

    public static AMapLocation getLocation() {
        return sLocation;
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationManagerProxy();
        }
        return sInstance;
    }

    public void requestLocationData(String provider, final long minTime, float minDistance,
            final AMapLocationListener listener) {
        removeUpdates(listener);
        Runnable report = new Runnable() {
            @Override
            public void run() {
                if (mRequests.get(listener) != this) {
                    return;
                }
                if (sLocation != null) {
                    sLocation.setTime(System.currentTimeMillis());
                }
                listener.onLocationChanged(sLocation);
                if (minTime > 0 && mRequests.get(listener) == this) {
                    mHandler.postDelayed(this, minTime);
                }
            }
        };
        mRequests.put(listener, report);
        mHandler.post(report);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable report = mRequests.remove(listener);
        if (report != null) {
            mHandler.removeCallbacks(report);
        }
    }

    /** Stops every request; the next getInstance makes a new proxy. */
    public void destroy() {
        for (Runnable report : mRequests.values()) {
            mHandler.removeCallbacks(report);
        }
        mRequests.clear();
        synchronized (LocationManagerProxy.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}

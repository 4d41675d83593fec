// Stand-in for the AMap location SDK's listener (com.amap.api.location.AMapLocationListener), an android LocationListener with an AMapLocation callback.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}

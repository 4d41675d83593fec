// Stand-in for the AMap location SDK's fix (com.amap.api.location.AMapLocation): an android Location with the place names.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String mProvince;
    private String mCity;
    private String mAddress;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        mProvince = province;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }
}

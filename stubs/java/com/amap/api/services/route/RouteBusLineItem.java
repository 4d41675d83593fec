// Stand-in for the AMap search SDK's bus line of a route step (com.amap.api.services.route.RouteBusLineItem).
package com.amap.api.services.route;

public class RouteBusLineItem {

    private final String mBusLineName;

    RouteBusLineItem(String busLineName) {
        mBusLineName = busLineName;
    }

    public String getBusLineName() {
        return mBusLineName;
    }
}

// Stand-in for the AMap search SDK's bus route step (com.amap.api.services.route.BusStep).
package com.amap.api.services.route;

public class BusStep {

    private final RouteBusLineItem mBusLine;

    /** A null line marks the last step, where the route ends on foot. */
    BusStep(RouteBusLineItem busLine) {
        mBusLine = busLine;
    }

    public RouteBusLineItem getBusLine() {
        return mBusLine;
    }
}

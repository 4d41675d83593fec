// Stand-in for the AMap search SDK's bus route result (com.amap.api.services.route.BusRouteResult).
package com.amap.api.services.route;

import java.util.List;

public class BusRouteResult {

    private final List<BusPath> mPaths;

    BusRouteResult(List<BusPath> paths) {
        mPaths = paths;
    }

    public List<BusPath> getPaths() {
        return mPaths;
    }
}

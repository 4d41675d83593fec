// Stand-in for the AMap search SDK's walk route result (com.amap.api.services.route.WalkRouteResult).
package com.amap.api.services.route;

import java.util.List;

public class WalkRouteResult {

    private final List<WalkPath> mPaths;

    WalkRouteResult(List<WalkPath> paths) {
        mPaths = paths;
    }

    public List<WalkPath> getPaths() {
        return mPaths;
    }
}

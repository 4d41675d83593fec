// Stand-in for the AMap search SDK's drive route result (com.amap.api.services.route.DriveRouteResult).
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult {

    private final List<DrivePath> mPaths;

    DriveRouteResult(List<DrivePath> paths) {
        mPaths = paths;
    }

    public List<DrivePath> getPaths() {
        return mPaths;
    }
}

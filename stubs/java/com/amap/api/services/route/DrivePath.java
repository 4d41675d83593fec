// Stand-in for the AMap search SDK's drive route path (com.amap.api.services.route.DrivePath).
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {

    private final List<DriveStep> mSteps;

    DrivePath(List<DriveStep> steps) {
        mSteps = steps;
    }

    public List<DriveStep> getSteps() {
        return mSteps;
    }
}

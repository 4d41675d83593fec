// Stand-in for the AMap search SDK's walk route path (com.amap.api.services.route.WalkPath).
package com.amap.api.services.route;

import java.util.List;

public class WalkPath {

    private final List<WalkStep> mSteps;

    WalkPath(List<WalkStep> steps) {
        mSteps = steps;
    }

    public List<WalkStep> getSteps() {
        return mSteps;
    }
}

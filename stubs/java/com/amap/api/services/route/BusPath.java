// Stand-in for the AMap search SDK's bus route path (com.amap.api.services.route.BusPath).
package com.amap.api.services.route;

import java.util.List;

public class BusPath {

    private final List<BusStep> mSteps;

    BusPath(List<BusStep> steps) {
        mSteps = steps;
    }

    public List<BusStep> getSteps() {
        return mSteps;
    }
}

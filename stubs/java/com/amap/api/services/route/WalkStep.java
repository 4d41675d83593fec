// Stand-in for the AMap search SDK's walk route step (com.amap.api.services.route.WalkStep).
package com.amap.api.services.route;

public class WalkStep {

    private final String mInstruction;

    WalkStep(String instruction) {
        mInstruction = instruction;
    }

    public String getInstruction() {
        return mInstruction;
    }
}

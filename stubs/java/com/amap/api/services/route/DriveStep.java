// Stand-in for the AMap search SDK's drive route step (com.amap.api.services.route.DriveStep).
package com.amap.api.services.route;

public class DriveStep {

    private final String mInstruction;

    DriveStep(String instruction) {
        mInstruction = instruction;
    }

    public String getInstruction() {
        return mInstruction;
    }
}

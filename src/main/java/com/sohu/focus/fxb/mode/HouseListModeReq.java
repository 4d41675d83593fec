/*
 * Reply wrapper that binds the data array to an ArrayList of HouseListMode; unknown keys are
 * ignored, and a missing data key leaves the list null.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseListModeReq extends BaseResponse {

    private static final long serialVersionUID = 1541648108735749998L;

    private ArrayList<HouseListMode> data;

    public ArrayList<HouseListMode> getData() {
        return data;
    }

    public void setData(ArrayList<HouseListMode> data) {
        this.data = data;
    }
}

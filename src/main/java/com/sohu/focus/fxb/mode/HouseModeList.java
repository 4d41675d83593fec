/*
 * List reply whose data binds to an ArrayList of HouseMode; each entry is filled through its
 * setters, which keep the PopModel id and name in step.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * 获取楼盘列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseModeList extends BaseResponse {

    private static final long serialVersionUID = 1L;
    private ArrayList<HouseMode> data;
    
    public HouseModeList() {
    }

    public ArrayList<HouseMode> getData() {
        return data;
    }

    public void setData(ArrayList<HouseMode> data) {
        this.data = data;
    }
}

package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * 团购模块  广发代码 相关
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupStyleModeResponse extends BaseResponse {


    private static final long serialVersionUID = -3587404678283995531L;

    /**
     * Holds the GroupStyle list under the data key. It is null rather than empty when the key is
     * absent.
     */
    private ArrayList<GroupStyle> data;

    /**
     * @return the data
     */
    public ArrayList<GroupStyle> getData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(ArrayList<GroupStyle> data) {
        this.data = data;
    }
}

/*
 * Reply wrapper whose data key, a JSON array, binds to an ArrayList of GroupNameInfo; a reply
 * without data leaves the list null.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupNameInfoReq extends BaseResponse {

    private static final long serialVersionUID = 1541648108735749998L;
    private ArrayList<GroupNameInfo> data;

    public ArrayList<GroupNameInfo> getData() {
        return data;
    }

    public void setData(ArrayList<GroupNameInfo> data) {
        this.data = data;
    }
}

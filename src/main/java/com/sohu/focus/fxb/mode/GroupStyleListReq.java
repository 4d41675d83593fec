/*
 * Reply wrapper that binds its data key, a JSON array, to an ArrayList of TypeMode beside the
 * inherited BaseResponse fields.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupStyleListReq extends BaseResponse {

    private static final long serialVersionUID = 7907336738542971848L;

    private ArrayList<TypeMode> data;

    public ArrayList<TypeMode> getData() {
        return data;
    }

    public void setData(ArrayList<TypeMode> data) {
        this.data = data;
    }
}

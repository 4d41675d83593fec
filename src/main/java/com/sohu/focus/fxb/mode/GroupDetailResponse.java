/*
 * Adds a single GroupInfo, read from the data key, to the fields BaseResponse holds; data stays
 * null if the key is missing.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Response of v2/house/detail: one building.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupDetailResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private GroupInfo data;

    public GroupInfo getData() {
        return data;
    }

    public void setData(GroupInfo data) {
        this.data = data;
    }
}

/*
 * Reply wrapper that binds its data key to a GroupInfoList beside the inherited BaseResponse
 * fields, ignoring JSON keys it does not declare.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupInfoResponse extends BaseResponse {
    private static final long serialVersionUID = 2837502573951878001L;
    private GroupInfoList data;

    public GroupInfoResponse() {
    }

    public GroupInfoList getData() {
        return data;
    }

    public void setData(GroupInfoList data) {
        this.data = data;
    }
}

/*
 * Wraps a message-list response whose data payload is a MyMsgInfoList, and unknown JSON keys are
 * ignored during Jackson deserialization.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyMsglistResponse extends BaseResponse {
    
    private static final long serialVersionUID = 1L;
    
    private MyMsgInfoList data;

    public MyMsgInfoList getData() {
        return data;
    }

    public void setData(MyMsgInfoList data) {
        this.data = data;
    }

}

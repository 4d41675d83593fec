/*
 * Chat-server reply whose data key is read as an int session id, next to the inherited error code
 * and message.
 */
package com.sohu.focus.lib.chat.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of goufang/chat/sessionid: data is the session id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SessionIdResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}

/*
 * Wraps one page of MessageModel rows and a flag for whether more follow, filled by Jackson from
 * the matching keys with unknown ones skipped.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of v2/me/messageList (MyMsglistResponse): one page of my messages.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyMsgInfoList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null when the key is absent; an empty page arrives as an empty list only if the server sends
     * an empty array.
     */
    private ArrayList<MessageModel> messageList;
    private boolean hasNext;

    public ArrayList<MessageModel> getMessageList() {
        return messageList;
    }

    public void setMessageList(ArrayList<MessageModel> messageList) {
        this.messageList = messageList;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}

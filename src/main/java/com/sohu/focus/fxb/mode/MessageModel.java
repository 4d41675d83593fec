/*
 * Holds one message's id, title, body and time from the server, plus two int flags for row state
 * that live on the same object; Jackson fills all six through the setters and skips unknown keys.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One message of v2/me/messageList; isFirst and choiced hold the edit-mode selection of its row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The id is text, so compare ids with equals, not ==.
     */
    private String messageId;
    /**
     * Int flags rather than booleans; each reads 0 when the server does not send it.
     */
    private int isFirst;
    private int choiced;
    private String title;
    private String content;
    /**
     * A long, so a large timestamp value fits without overflow; it reads 0 when absent.
     */
    private long time;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public int getChoiced() {
        return choiced;
    }

    public void setChoiced(int choiced) {
        this.choiced = choiced;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

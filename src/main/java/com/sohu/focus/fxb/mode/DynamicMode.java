/*
 * Holds one price or sales update for a building as parsed from JSON, with unknown keys ignored,
 * plus a client-only flag for whether its row is expanded.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One price/sales dynamic of v2/dynamic/list. time is epoch milliseconds; more is the row's
 * expanded state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DynamicMode implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A long that ties the update to its building, so large ids parse without overflow.
     */
    private long houseId;
    private String houseName;
    private String title;
    private String content;
    /**
     * Epoch milliseconds need a long, since current dates exceed the int range. The value stays 0
     * if the key is absent.
     */
    private long time;
    /**
     * Set on the client and false by default, so each row starts collapsed.
     */
    private boolean more;

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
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

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}

/*
 * Holds one page of call records plus the total page count, parsed from JSON with unknown keys
 * ignored.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of v3/prototype/GetCommlist (CommlistResponse): one page of 400-line calls.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommlistModeList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null if the reply has no list key, so callers must check it before iterating.
     */
    private ArrayList<CommlistMode> list;
    /**
     * Stays 0 when absent; a caller can stop loading more once its page number reaches this value.
     */
    private int totalPage;

    public ArrayList<CommlistMode> getList() {
        return list;
    }

    public void setList(ArrayList<CommlistMode> list) {
        this.list = list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}

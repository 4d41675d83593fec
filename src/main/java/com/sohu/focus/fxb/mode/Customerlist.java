/*
 * Holds one page of customer search results plus a flag for whether another page exists; unknown
 * keys are ignored.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of v2/client/search (CustomerUnit): one page of customers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Customerlist implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null if the key is absent, so callers must check it before iterating.
     */
    private ArrayList<CustomerMode> clist;
    /**
     * False when the key is absent, which reads as the last page, so paging stops.
     */
    private boolean hasNext;

    public ArrayList<CustomerMode> getClist() {
        return clist;
    }

    public void setClist(ArrayList<CustomerMode> clist) {
        this.clist = clist;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}

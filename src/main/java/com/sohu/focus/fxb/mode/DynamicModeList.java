/*
 * Holds one page of DynamicMode entries plus a paging flag, both filled by Jackson through the
 * setters from keys of the same names; keys it does not know are skipped.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of v2/dynamic/list (DynamicResponse): one page of dynamics.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DynamicModeList implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<DynamicMode> dynamicInfo;
    /**
     * False unless the reply sets it, so a missing key reads as no further page.
     */
    private boolean hasNext;

    public ArrayList<DynamicMode> getDynamicInfo() {
        return dynamicInfo;
    }

    public void setDynamicInfo(ArrayList<DynamicMode> dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}

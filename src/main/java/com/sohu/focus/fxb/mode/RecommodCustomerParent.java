/*
 * Groups a day's remarks under a timestamp: Jackson fills time and a list of RecommodCustomerChild
 * entries, one per remark, from the matching keys.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day of v3/prototype/remarkHistory (RecommodDataInfo): its time (epoch milliseconds) and
 * remarks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommodCustomerParent implements Serializable {
    private static final long serialVersionUID = 1L;

    private long time;
    /**
     * Null, not empty, when the day carries no detailInfo key, so check it before iterating.
     */
    private ArrayList<RecommodCustomerChild> detailInfo;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public ArrayList<RecommodCustomerChild> getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(ArrayList<RecommodCustomerChild> detailInfo) {
        this.detailInfo = detailInfo;
    }
}

/*
 * Carries a page of GroupInfo rows under loupanInfo together with a page count, both filled by
 * Jackson through the setters, with unknown keys ignored.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of v2/house/search (GroupInfoResponse): one page of buildings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupInfoList implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<GroupInfo> loupanInfo;
    /**
     * A count of pages, not the index of this one; it reads 0 when the key is absent.
     */
    private int totalPage;

    public ArrayList<GroupInfo> getLoupanInfo() {
        return loupanInfo;
    }

    public void setLoupanInfo(ArrayList<GroupInfo> loupanInfo) {
        this.loupanInfo = loupanInfo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}

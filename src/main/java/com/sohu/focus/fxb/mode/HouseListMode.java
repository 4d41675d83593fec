/*
 * Plain holder for one house row: an id, name, description and view text, plus an int flag for the
 * chosen state. Jackson fills it through the setters and drops unknown keys, and Serializable lets
 * the whole row be serialized as one object.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One entry of v2/house/list and v3/prototype/Get400Status (HouseListModeReq); codeChoose marks a
 * chosen row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseListMode implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A long id, so large server ids fit; it reads 0 when the key is absent.
     */
    private long houseId;
    private String houseName;
    private String houseDesc;
    private String view;
    /**
     * An int rather than a boolean, so callers compare it with a number; a missing key leaves it
     * 0.
     */
    private int codeChoose;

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

    public String getHouseDesc() {
        return houseDesc;
    }

    public void setHouseDesc(String houseDesc) {
        this.houseDesc = houseDesc;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public int getCodeChoose() {
        return codeChoose;
    }

    public void setCodeChoose(int codeChoose) {
        this.codeChoose = codeChoose;
    }
}

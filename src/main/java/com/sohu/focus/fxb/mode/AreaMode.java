/*
 * Carries one district as parsed from JSON, with unknown keys ignored. Two extra fields are set on
 * the client by the dialogs to track which row is chosen.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One district of v2/city/districtInfo (AreaResponse); codeChoose and selecte mark a chosen row in
 * the dialogs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AreaMode implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A long, so district ids past the int range parse without overflow.
     */
    private long districtId;
    private String districtName;
    /**
     * An int marker kept next to the boolean selecte; both start at Java's defaults of 0 and false
     * when absent from the JSON.
     */
    private int codeChoose;
    private boolean selecte;

    public long getDistrictId() {
        return districtId;
    }

    public void setDistrictId(long districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public int getCodeChoose() {
        return codeChoose;
    }

    public void setCodeChoose(int codeChoose) {
        this.codeChoose = codeChoose;
    }

    public boolean isSelecte() {
        return selecte;
    }

    public void setSelecte(boolean selecte) {
        this.selecte = selecte;
    }
}

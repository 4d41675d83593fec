/*
 * Holds one call record as parsed from JSON, with unknown keys ignored, plus a client-side flag
 * telling the list whether this row starts a new date. All server values are Strings, shown as
 * sent.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One 400-line call of v3/prototype/GetCommlist; isshowData marks the first row of a date, which
 * shows the date.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommlistMode implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Rows of the same date share this string, which is what lets only the first of them show the
     * date.
     */
    private String date;
    private String ani;
    private String callerCity;
    /**
     * Kept as a String, so the number's formatting and leading digits survive parsing.
     */
    private String phone400;
    private String position;
    /**
     * The field name keeps its underscore, so Jackson maps the JSON key status_cn through
     * getStatus_cn and setStatus_cn.
     */
    private String status_cn;
    /**
     * Set on the client rather than read from the reply. It is false by default, so no row shows
     * its date until the list marks it.
     */
    private boolean isshowData;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAni() {
        return ani;
    }

    public void setAni(String ani) {
        this.ani = ani;
    }

    public String getCallerCity() {
        return callerCity;
    }

    public void setCallerCity(String callerCity) {
        this.callerCity = callerCity;
    }

    public String getPhone400() {
        return phone400;
    }

    public void setPhone400(String phone400) {
        this.phone400 = phone400;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getStatus_cn() {
        return status_cn;
    }

    public void setStatus_cn(String status_cn) {
        this.status_cn = status_cn;
    }

    public boolean isshowData() {
        return isshowData;
    }

    public void setIsshowData(boolean isshowData) {
        this.isshowData = isshowData;
    }
}

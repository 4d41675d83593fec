/*
 * Holds a label and a date, both as text; the date is kept as sent and not parsed here, so its
 * format is whatever the server uses.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An opening or check-in date of a building (GroupInfo.openTime/checkinTime).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeObj implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

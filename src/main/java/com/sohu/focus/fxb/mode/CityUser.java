/*
 * Holds one city as parsed from JSON, with unknown keys ignored, plus an int the dialog sets on
 * the client to mark the chosen row.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One city of v2/city/cityInfo (CitiesUnit); codeChoose marks the chosen row in the register city
 * dialog.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CityUser implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A String here, unlike the numeric ids of the other models, so callers that compare or send
     * it must treat it as text.
     */
    private String cityId;
    private String cityName;
    private String initial;
    /**
     * Not expected from the server; it defaults to 0 until the dialog sets it.
     */
    private int codeChoose;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public int getCodeChoose() {
        return codeChoose;
    }

    public void setCodeChoose(int codeChoose) {
        this.codeChoose = codeChoose;
    }
}

/*
 * Maps the fields of a push message's JSON payload: a type code, the text and three long ids. Keys
 * the payload lacks keep their zero or null default, and extra keys are skipped.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The JSON of a JPush custom message: type 1-5, text, and the building, customer and city it points
 * at.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushContent implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Reads 0 when the key is missing, a value outside the 1-5 range.
     */
    private int type;
    private String message;
    /**
     * All three ids are long and default to 0, so a 0 id cannot be told apart from an absent key.
     */
    private long houseId;
    private long cid;
    private long cityId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }
}

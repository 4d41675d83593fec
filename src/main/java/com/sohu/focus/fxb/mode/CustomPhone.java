/*
 * Wraps the single phone value in the reply's data, parsed from JSON with unknown keys ignored; it
 * is null if the key is missing.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Data of v3/prototype/getCustomPhone (CustomerPhoneReq).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomPhone implements Serializable {
    private static final long serialVersionUID = 1L;

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

/*
 * Holds a single remark text, filled by Jackson from the remark key; the text stays null when the
 * key is absent, and unknown keys are skipped.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One remark of a day in v3/prototype/remarkHistory.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommodCustomerChild implements Serializable {
    private static final long serialVersionUID = 1L;

    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

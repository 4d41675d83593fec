package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One entry of GroupStyleListReq: a house style shown by PopHouseStyleAdapter.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TypeMode implements Serializable {
    private static final long serialVersionUID = 1L;

    private String typeName;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}

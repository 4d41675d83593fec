/*
 * Customer-list reply made of the BaseResponse fields plus a data key bound to one Customerlist;
 * unknown JSON keys are ignored instead of failing the parse.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 客户列表接口 返回
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerUnit extends BaseResponse {
    private static final long serialVersionUID = 7823027257554166039L;

    private Customerlist data;

    public CustomerUnit() {
    }

    public Customerlist getData() {
        return data;
    }

    public void setData(Customerlist data) {
        this.data = data;
    }

}

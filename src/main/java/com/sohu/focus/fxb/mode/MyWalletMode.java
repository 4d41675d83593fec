package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One entry of v2/me/walletList (MyWalletResponseModel): the total of one reward type (typeId 99 =
 * all).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyWalletMode implements Serializable {
    private static final long serialVersionUID = 1L;

    private int typeId;
    private int total;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

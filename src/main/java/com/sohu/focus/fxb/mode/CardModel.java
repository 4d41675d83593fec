/*
 * Holds one paid card's details as parsed from JSON, with unknown keys ignored. All fields are
 * plain values with getters and setters and no checks.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Data of v2/client/cardInfo (CardModelResponse): one paid card. closeTime is epoch milliseconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as a String, so an order number with leading zeros or letters survives parsing.
     */
    private String orderNo;
    private String houseName;
    private String salePolicy;
    /**
     * Epoch milliseconds need a long, since current dates overflow an int. The value stays 0 if
     * the key is absent.
     */
    private long closeTime;
    /**
     * Text like orderNo, so it is null rather than 0 when missing.
     */
    private String cardNum;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getSalePolicy() {
        return salePolicy;
    }

    public void setSalePolicy(String salePolicy) {
        this.salePolicy = salePolicy;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }
}

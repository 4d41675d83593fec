/*
 * Holds one reward record: an id, a name, a building name, a commission and two counts, each kept
 * as a String as Jackson reads it.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One reward record of v2/me/walletDetail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletMode implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The id is text, so compare ids with equals, not ==.
     */
    private String id;
    private String name;
    private String houseName;
    /**
     * Text, so adding amounts needs parsing first; Integer.parseInt("12.5") throws, so use a
     * decimal type for values with a fraction.
     */
    private String commission;
    /**
     * Both counts are text as well and read null when their keys are missing.
     */
    private String cardNum;
    private String houseNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }
}

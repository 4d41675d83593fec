/*
 * Holds one past recommendation of a customer as parsed from JSON, with unknown keys ignored, plus
 * a client-only flag for whether its row is expanded. Most values, prices and area included, are
 * Strings shown as sent, so no number parsing or unit conversion happens here.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One recommendation of v3/prototype/customHistory (CustomHistoryList). oriTime is epoch
 * milliseconds; isVisable is the row's expanded state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomHistoryMode implements Serializable {
    private static final long serialVersionUID = 1L;

    private String srcName;
    /**
     * A long of epoch milliseconds; it must be formatted into a date for display, and it stays 0
     * if the key is absent.
     */
    private long oriTime;
    private String operator;
    private String houseName;
    private String cityName;
    private String houseType;
    /**
     * houseArea, avgPrice and totalPrice are text, so a value with a unit or a range parses
     * without error. They are null rather than 0 when absent.
     */
    private String houseArea;
    private String avgPrice;
    private String totalPrice;
    private String direction;
    private String property;
    /**
     * The one numeric answer among the text fields: an int that defaults to 0 when absent.
     */
    private int buyTime;
    private String desc;
    /**
     * Not sent by the server. It is false until the list expands the row, and setIsVisable flips
     * it on the client.
     */
    private boolean isVisable;

    public String getSrcName() {
        return srcName;
    }

    public void setSrcName(String srcName) {
        this.srcName = srcName;
    }

    public long getOriTime() {
        return oriTime;
    }

    public void setOriTime(long oriTime) {
        this.oriTime = oriTime;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public int getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(int buyTime) {
        this.buyTime = buyTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isVisable() {
        return isVisable;
    }

    public void setIsVisable(boolean isVisable) {
        this.isVisable = isVisable;
    }
}

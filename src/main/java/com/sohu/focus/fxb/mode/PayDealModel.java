/*
 * Describes one payment deal that Jackson fills from JSON through its setters and that Android
 * passes between components as a Parcelable. A Parcel is read back by position, not by name, so
 * writeToParcel and the private Parcel constructor must handle the five fields in the same order.
 * CREATOR is what Android calls to rebuild instances.
 */
package com.sohu.focus.fxb.mode;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayDealModel implements Parcelable {


    private String snum;//微信订单号
    private String cardNum;//卡号
    private String closeTime;//交易关闭时间
    private int clientStatus;//状态
    private String orderNo;//系统订单号

    /**
     * Jackson uses this public no-argument constructor and then sets the fields through the
     * setters.
     */
    public PayDealModel() {}

    public String getSnum() {
        return snum;
    }

    public void setSnum(String snum) {
        this.snum = snum;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and an int, with no file descriptors.
        return 0;
    }

    public int getClientStatus() {
        return clientStatus;
    }

    public void setClientStatus(int clientStatus) {
        this.clientStatus = clientStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(snum);
        dest.writeString(cardNum);
        dest.writeString(closeTime);
        dest.writeInt(clientStatus);
        dest.writeString(orderNo);
    }

    private PayDealModel(Parcel source) {
        this.snum = source.readString();
        this.cardNum = source.readString();
        this.closeTime = source.readString();
        this.clientStatus = source.readInt();
        this.orderNo = source.readString();
    }

    /**
     * Android needs this static field to recreate PayDealModel objects and arrays from a Parcel.
     */
    public static final Creator<PayDealModel> CREATOR = new Creator<PayDealModel>() {
        @Override
        public PayDealModel createFromParcel(Parcel source) {
            return new PayDealModel(source);
        }

        @Override
        public PayDealModel[] newArray(int size) {
            return new PayDealModel[size];
        }
    };
}

/*
 * Selectable property entry for a picker. It keeps its own houseId and houseName and mirrors them
 * into the id and name of PopModel, so code working with either type sees the same values. Only
 * these two values cross a Parcel.
 */
package com.sohu.focus.fxb.mode;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 客户报备-楼盘选择弹窗-楼盘Model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseMode extends PopModel implements Parcelable {

    private static final long serialVersionUID = 2880841694933817475L;
    private int houseId;
    private String houseName;

    public HouseMode() {
        super();
    }

    public HouseMode(int id, String name, boolean isSelected) {
        super(id, name, isSelected);
        houseId = id;
        houseName = name;
    }

    public int getHouseId() {
        return houseId;
    }

    /**
     * Also updates the id in PopModel; setting the field alone would leave the two out of step.
     */
    public void setHouseId(int houseId) {
        this.houseId = houseId;
        super.setId(houseId);
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
        super.setName(houseName);
    }


    /**
     * Restores both values and pushes them into PopModel, since writeToParcel sends nothing else,
     * including the selected flag given to the three-argument constructor.
     */
    private HouseMode(Parcel in) {
        houseId = in.readInt();
        houseName = in.readString();
        super.setId(houseId);
        super.setName(houseName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(houseId);
        dest.writeString(houseName);
    }

    public static final Creator<HouseMode> CREATE = new Creator<HouseMode>() {
        @Override
        public HouseMode createFromParcel(Parcel source) {
            return new HouseMode(source);
        }

        @Override
        public HouseMode[] newArray(int size) {
            return new HouseMode[size];
        }
    };

    /**
     * Android looks up the field named CREATOR, so this one points at CREATE.
     */
    public static final Creator<HouseMode> CREATOR = CREATE;
}

package com.sohu.focus.fxb.mode;

/**
 * What MyApplication.onBindAndAppoinmentSuccess hands its listeners with an event code: the
 * building, customer and city a push or a booking is about, a type, a text value (e.g. the phone
 * called) and the access token after a store binding.
 */
public class BindReslut {

    private long houseId;
    private long cid;
    private long cityId;
    private int type;
    private String value;
    private String accessToken;

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

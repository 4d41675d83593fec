/*
 * Carries one recommended customer: two ids, the intended building's name, personal and location
 * details, wanted price, area, time, house type, property and direction, a star rating, two phone
 * fields and two more fields kept on the object after a call. Jackson fills the fields from keys
 * named after the accessors and skips keys it does not know.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The customer recommended by v3/prototype/recommend (RecommendModeReq). intentTime is epoch
 * milliseconds; houseId -1 means another building.
 * visiablePhone and isOnclikPhoneBtn are kept by the screens once the customer has been called.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendMode implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both ids are long and default to 0 when the key is absent, which differs from the -1 that
     * marks another building.
     */
    private long cid;
    private long houseId;
    private String intentHouseName;
    private String name;
    /**
     * A plain int with no range check here; it reads 0 when absent, as does star.
     */
    private int gender;
    private String cityName;
    private String districtName;
    private String intentPrice;
    private int star;
    /**
     * phone and real_phone map to separate JSON keys, and nothing in this class copies one into
     * the other.
     */
    private String phone;
    private String real_phone;
    private String intentArea;
    /**
     * A long because millisecond values pass Integer.MAX_VALUE (2,147,483,647) after under 25
     * days, so an int would overflow.
     */
    private long intentTime;
    private String intentHouseType;
    private String intentProperty;
    private String intentDirection;
    /**
     * Starts null; its spelling is also the JSON key Jackson uses, so renaming the accessors
     * changes what is read and written.
     */
    private String visiablePhone;
    /**
     * Jackson takes the name from the accessor: the setter setIsOnclikPhoneBtn maps the key
     * isOnclikPhoneBtn, while the getter isOnclikPhoneBtn() writes the key onclikPhoneBtn. The
     * field starts false.
     */
    private boolean isOnclikPhoneBtn;

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public String getIntentHouseName() {
        return intentHouseName;
    }

    public void setIntentHouseName(String intentHouseName) {
        this.intentHouseName = intentHouseName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getIntentPrice() {
        return intentPrice;
    }

    public void setIntentPrice(String intentPrice) {
        this.intentPrice = intentPrice;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReal_phone() {
        return real_phone;
    }

    public void setReal_phone(String real_phone) {
        this.real_phone = real_phone;
    }

    public String getIntentArea() {
        return intentArea;
    }

    public void setIntentArea(String intentArea) {
        this.intentArea = intentArea;
    }

    public long getIntentTime() {
        return intentTime;
    }

    public void setIntentTime(long intentTime) {
        this.intentTime = intentTime;
    }

    public String getIntentHouseType() {
        return intentHouseType;
    }

    public void setIntentHouseType(String intentHouseType) {
        this.intentHouseType = intentHouseType;
    }

    public String getIntentProperty() {
        return intentProperty;
    }

    public void setIntentProperty(String intentProperty) {
        this.intentProperty = intentProperty;
    }

    public String getIntentDirection() {
        return intentDirection;
    }

    public void setIntentDirection(String intentDirection) {
        this.intentDirection = intentDirection;
    }

    public String getVisiablePhone() {
        return visiablePhone;
    }

    public void setVisiablePhone(String visiablePhone) {
        this.visiablePhone = visiablePhone;
    }

    public boolean isOnclikPhoneBtn() {
        return isOnclikPhoneBtn;
    }

    public void setIsOnclikPhoneBtn(boolean isOnclikPhoneBtn) {
        this.isOnclikPhoneBtn = isOnclikPhoneBtn;
    }
}

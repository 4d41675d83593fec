/*
 * Holds one customer entry for the customer list. Jackson fills it from JSON through its setters
 * and skips keys the class does not declare, and Android can pass it between components as a
 * Parcel. writeToParcel writes each of the 27 fields in a fixed sequence, and the Parcel
 * constructor reads them back in that same sequence, so together the two methods define one wire
 * format. Most int fields hold coded values whose meanings sit beside each field, and the class
 * stores them without checking their range.
 */
package com.sohu.focus.fxb.mode;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 客户列表实体 类
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerMode implements Parcelable {

    private String name;
    private String phone;
    private int clientStatus; //1、意向；2、认购；3、成交；4、失效；
    private int isSubscribe; //1是新客户，2是推荐
    private long cid;
    private int choiced;//是否选中报备，0=默认，1=选中
    private int isFirst;//0=首次报备,1=补充报备
    private int count;//补充数量
    private long preTime;//补充前 时间
    private long currentTime;//补充后 时间
    private int houseId;//楼盘id
    private String houseName;//楼盘名称
    private long priceId;//预算单位id
    private long cityId;//所属城市
    private String cityName;//所在城市
    /**
     * Starts at 0 for objects made by the no-arg constructor, so a JSON reply without this key
     * leaves it at 0; the Parcel constructor overwrites it with whatever value was written.
     */
    private long districtId=0;//默认为0 所属区域
    private String districtName;//所属区域名称
    private long layoutId=0;//默认为0 意向户型
    private String identityId;//客户身份证
    private long time;//报备时间
    private String pay;//报备价格
    private String rejectRean;//失败原因

    private int gender;//性别
    private int direction;
    private int property;//意向类型
    private int buyTime;
    private int area;

    /**
     * Jackson needs this no-arg constructor to create an instance before it calls the setters.
     */
    public CustomerMode() {
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them,
     * because a Parcel carries no field names. A mismatch shifts values silently: if writeToParcel
     * wrote area before buyTime while this kept buyTime first, a customer with buyTime 2 and area
     * 5 would come back with buyTime 5 and area 2.
     */
    public CustomerMode(Parcel in) {
        // readString returns null when null was written, so name and the other String fields
        // survive a null round trip.
        name = in.readString();
        phone = in.readString();
        clientStatus = in.readInt();
        isSubscribe = in.readInt();
        cid = in.readLong();
        choiced = in.readInt();
        isFirst = in.readInt();
        count = in.readInt();
        preTime = in.readLong();
        currentTime = in.readLong();
        houseId = in.readInt();
        houseName = in.readString();
        priceId = in.readLong();
        cityId = in.readLong();
        cityName = in.readString();
        districtId = in.readLong();
        districtName = in.readString();
        layoutId = in.readLong();
        identityId = in.readString();
        time = in.readLong();
        pay = in.readString();
        rejectRean = in.readString();

        // The five trailing ints are read last because writeToParcel writes them last; a new field
        // must go in at the same position in both methods.
        gender = in.readInt();
        direction = in.readInt();
        property = in.readInt();
        buyTime = in.readInt();
        area = in.readInt();
    }

    public String getRejectRean() {
        return rejectRean;
    }

    public void setRejectRean(String rejectRean) {
        this.rejectRean = rejectRean;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getProperty() {
        return property;
    }

    public void setProperty(int property) {
        this.property = property;
    }

    public int getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(int buyTime) {
        this.buyTime = buyTime;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns the raw code; setClientStatus does no check, so a value outside 1 to 4 is stored and
     * returned as given.
     */
    public int getClientStatus() {
        return clientStatus;
    }

    public void setClientStatus(int clientStatus) {
        this.clientStatus = clientStatus;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public int getChoiced() {
        return choiced;
    }

    public void setChoiced(int choiced) {
        this.choiced = choiced;
    }

    public int getHouseId() {
        return houseId;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only special content this
     * Parcelable flag reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getPreTime() {
        return preTime;
    }

    public void setPreTime(long preTime) {
        this.preTime = preTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public long getPriceId() {
        return priceId;
    }

    public void setPriceId(long priceId) {
        this.priceId = priceId;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getDistrictId() {
        return districtId;
    }

    public void setDistrictId(long districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public long getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(long layoutId) {
        this.layoutId = layoutId;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild CustomerMode
     * objects when a Parcel holding one is unpacked.
     */
    public static final Creator<CustomerMode> CREATOR = new Creator<CustomerMode>() {
        @Override
        public CustomerMode createFromParcel(Parcel source) {
            return new CustomerMode(source);
        }

        // Returns an array of the requested size with every slot null; the caller fills it.
        @Override
        public CustomerMode[] newArray(int size) {
            return new CustomerMode[size];
        }
    };

    /**
     * Ignores flags and writes all 27 fields; this order is what the Parcel constructor reads
     * back, so keep the two in step when adding or moving a field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeInt(clientStatus);
        dest.writeInt(isSubscribe);
        dest.writeLong(cid);
        dest.writeInt(choiced);
        dest.writeInt(isFirst);
        dest.writeInt(count);
        dest.writeLong(preTime);
        dest.writeLong(currentTime);
        dest.writeInt(houseId);
        dest.writeString(houseName);
        dest.writeLong(priceId);
        dest.writeLong(cityId);
        dest.writeString(cityName);
        dest.writeLong(districtId);
        dest.writeString(districtName);
        dest.writeLong(layoutId);
        dest.writeString(identityId);
        dest.writeLong(time);
        dest.writeString(pay);
        dest.writeString(rejectRean);

        dest.writeInt(gender);
        dest.writeInt(direction);
        dest.writeInt(property);
        dest.writeInt(buyTime);

        // area is written last, matching the final read in the Parcel constructor.
        dest.writeInt(area);
    }
}

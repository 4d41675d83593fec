/*
 * Holds the detail record for one property listing, filled by Jackson from a JSON reply by
 * matching each key to a setter name. Besides the basic listing data it carries selling notes, a
 * block of property facts, two lists of TimeObj dates, a list of picture beans and several
 * activity counters. Getters and setters only store and return values, and no field is checked or
 * derived. Any key absent from the JSON leaves its field null for objects and lists, or 0 for
 * numbers. Java serialization of an instance also needs every list element type to be
 * serializable.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ignoreUnknown lets the server add keys without breaking binding; such keys are dropped, not
 * kept.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupInfo implements Serializable {

    /**
     * 日常销楼盘详情(享推团)
     */
    private static final long serialVersionUID = 7199719926389462816L;
    /**
     * Jackson reaches these private fields through the getters and setters below, so each JSON key
     * must match a setter name, such as setHouseName for houseName.
     */
    private String      houseName;//楼盘名字
    private long        houseId;//楼盘ID
    private String      housePic;//楼盘图片
    private String      houseLocation;//楼盘位置
    private String      housePrice;//价格
    private long        buyCount;//可购买套数
    private long        intentCount;//意向金单价
    private long        agentCount;//代理人数
    private String      houseType;//户型
    private String      preferential;//当前优惠
    private String      houseLon;//经纬度
    private String      houseLat;//经纬度
    private long        clearCount;//清盘数（没有后台下属后台会返回-1）
    private String      phone400;//400电话
    private String      shareUrl;
    private String districtName;

    /**
     * Stays null, not empty, when the reply has no picInfos key, so code that iterates it must
     * check for null first.
     */
    private ArrayList<BuildDetailPic.BuildDetailPictureBean> picInfos;

    private String houseTip;  //享卖点
    private String targetCustomer;  //目标客户
    private String skill;    //销售技巧
    private int tag;             //0.不推荐 1.推荐 2.热销 3.特卖 4.清盘
    private String commission;  //佣金


    /**
     * Both time lists are null when absent and may hold several TimeObj entries; nothing here
     * picks one of them or sorts them.
     */
    private ArrayList<TimeObj> openTime;  //开盘时间
    private ArrayList<TimeObj> checkinTime;  //入住时间

    private String propertyType;  //物业类型
    private String managementCosts;//物业费
    private String managementCompany;//物业公司
    private String buildingType;//楼盘种类
    private String decoratingStandard;//装修标准
    private String kfsName;//开发商
    private String saleLocate;//销售地点
    private String propertyYear;//产权年限
    private String buildingArea;//占地面积
    private String parking;//车位配比
    private String capacityRatio;//容积率
    private String greeningRatio;//绿化率

    /**
     * Kept as a String code such as "2", so compare it against string values, or handle null and
     * empty text before parsing it to an int.
     */
    private String commissionRule;// 佣金结算状态("0:未设置|1:固定|2:阶梯|3:比例"),String

    private long reserveCount;//报备人数
    private long customerCount;//到访人数
    private long buyCardCount;//买卡人数
    private long picCount;//图文数量

    /**
     * A String flag, so test it with string comparisons such as equals("1"); a missing key gives
     * null.
     */
    private String isHaveIgiftcard;//楼盘是否有礼品卡 0无1有

    /**
     * Returns the raw value, so a -1 from the server reaches callers unchanged; check for it
     * before showing a clearing count.
     */
    public long getClearCount() {
        return clearCount;
    }

    public void setClearCount(long clearCount) {
        this.clearCount = clearCount;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Declared among the methods but bound like any other field through getCoTime and setCoTime,
     * so its JSON key is coTime.
     */
    private String coTime;
    public String getCoTime() {
        return coTime;
    }

    public void setCoTime(String coTime) {
        this.coTime = coTime;
    }

    public String getPreferential() {
        return preferential;
    }

    public void setPreferential(String preferential) {
        this.preferential = preferential;
    }

    public long getPicCount() {
        return picCount;
    }

    public void setPicCount(long picCount) {
        this.picCount = picCount;
    }

    public ArrayList<BuildDetailPic.BuildDetailPictureBean> getPicInfos() {
        return picInfos;
    }

    public void setPicInfos(ArrayList<BuildDetailPic.BuildDetailPictureBean> picInfos) {
        this.picInfos = picInfos;
    }

    public String getHouseTip() {
        return houseTip;
    }

    public void setHouseTip(String houseTip) {
        this.houseTip = houseTip;
    }

    public String getTargetCustomer() {
        return targetCustomer;
    }

    public void setTargetCustomer(String targetCustomer) {
        this.targetCustomer = targetCustomer;
    }

    public String getSkill() {
        return skill;
    }

    /**
     * Returns the int code as received; nothing limits it to 0 to 4, so display code needs a
     * fallback for other values.
     */
    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public ArrayList<TimeObj> getOpenTime() {
        return openTime;
    }

    public void setOpenTime(ArrayList<TimeObj> openTime) {
        this.openTime = openTime;
    }

    public ArrayList<TimeObj> getCheckinTime() {
        return checkinTime;
    }

    public void setCheckinTime(ArrayList<TimeObj> checkinTime) {
        this.checkinTime = checkinTime;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public String getManagementCosts() {
        return managementCosts;
    }

    public void setManagementCosts(String managementCosts) {
        this.managementCosts = managementCosts;
    }

    public String getManagementCompany() {
        return managementCompany;
    }

    public void setManagementCompany(String managementCompany) {
        this.managementCompany = managementCompany;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public String getDecoratingStandard() {
        return decoratingStandard;
    }

    public void setDecoratingStandard(String decoratingStandard) {
        this.decoratingStandard = decoratingStandard;
    }

    public String getKfsName() {
        return kfsName;
    }

    public void setKfsName(String kfsName) {
        this.kfsName = kfsName;
    }

    public String getSaleLocate() {
        return saleLocate;
    }

    public void setSaleLocate(String saleLocate) {
        this.saleLocate = saleLocate;
    }

    public String getPropertyYear() {
        return propertyYear;
    }

    public void setPropertyYear(String propertyYear) {
        this.propertyYear = propertyYear;
    }

    public String getBuildingArea() {
        return buildingArea;
    }

    public void setBuildingArea(String buildingArea) {
        this.buildingArea = buildingArea;
    }

    public String getParking() {
        return parking;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }

    public String getCapacityRatio() {
        return capacityRatio;
    }

    public void setCapacityRatio(String capacityRatio) {
        this.capacityRatio = capacityRatio;
    }

    public String getGreeningRatio() {
        return greeningRatio;
    }

    public void setGreeningRatio(String greeningRatio) {
        this.greeningRatio = greeningRatio;
    }

    public String getHouseName() {
        return houseName;
    }

    /**
     * The parameter name buildName has no effect on binding; Jackson takes the key houseName from
     * the method name.
     */
    public void setHouseName(String buildName) {
        this.houseName = buildName;
    }

    public long getHouseId() {
        return houseId;
    }

    /**
     * groupId is only a parameter name here; the value lands in houseId under the key houseId.
     */
    public void setHouseId(long groupId) {
        this.houseId = groupId;
    }

    public String getHousePic() {
        return housePic;
    }

    /**
     * Same pattern as setHouseName: the key is housePic, whatever the parameter is called.
     */
    public void setHousePic(String buildPic) {
        this.housePic = buildPic;
    }

    public String getHousePrice() {
        return housePrice;
    }

    public void setHousePrice(String buildPrice) {
        this.housePrice = buildPrice;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    /**
     * Bound under the key phone400, because Jackson keeps the digits of getPhone400 as part of the
     * property name.
     */
    public String getPhone400() {
        return phone400;
    }

    public void setPhone400(String phone400) {
        this.phone400 = phone400;
    }

    public long getAgentCount() {
        return agentCount;
    }

    public void setAgentCount(long agentCount) {
        this.agentCount = agentCount;
    }

    public long getIntentCount() {
        return intentCount;
    }

    public void setIntentCount(long intentCount) {
        this.intentCount = intentCount;
    }

    public String getHouseLocation() {
        return houseLocation;
    }

    public void setHouseLocation(String buildLocation) {
        this.houseLocation = buildLocation;
    }

    public String getHouseLat() {
        return houseLat;
    }

    /**
     * houseLat and houseLon are Strings, so any numeric use of the coordinates must parse them and
     * handle null or malformed text.
     */
    public void setHouseLat(String buildLat) {
        this.houseLat = buildLat;
    }

    public String getHouseLon() {
        return houseLon;
    }

    public void setHouseLon(String buildLon) {
        this.houseLon = buildLon;
    }

    public long getReserveCount() {
        return reserveCount;
    }

    public void setReserveCount(long reserveCount) {
        this.reserveCount = reserveCount;
    }

    public long getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(long customerCount) {
        this.customerCount = customerCount;
    }

    public long getBuyCardCount() {
        return buyCardCount;
    }

    public void setBuyCardCount(long buyCardCount) {
        this.buyCardCount = buyCardCount;
    }

    /**
     * buyCount is declared near the top of the class; its accessors sit here with the other
     * counters.
     */
    public long getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(long buyCount) {
        this.buyCount = buyCount;
    }

    public String getCommissionRule() {
        return commissionRule;
    }

    public void setCommissionRule(String commissionRule) {
        this.commissionRule = commissionRule;
    }

    /**
     * Jackson takes the key isHaveIgiftcard from this getter, which differs from the
     * is_have_igiftcard key used by GroupNameInfo.
     */
    public String getIsHaveIgiftcard() {
        return isHaveIgiftcard;
    }

    public void setIsHaveIgiftcard(String isHaveIgiftcard) {
        this.isHaveIgiftcard = isHaveIgiftcard;
    }
}

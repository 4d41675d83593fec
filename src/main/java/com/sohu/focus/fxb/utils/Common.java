/*
 * Holds shared integer codes and string keys, grouped by the comments above them: dynamic-state
 * flags, commission types, deal states, wallet tabs, price and layout filters, profile actions,
 * subscribe states and error codes. Values repeat across groups and sometimes within one (SUB_APPY
 * and MESSAGE are both 1, CHANHE_CODE and ABOUTUS are both 3), so a code only has meaning together
 * with the group it is read against.
 */
package com.sohu.focus.fxb.utils;

public class Common {
    /*app dynamic state flag*/
    public final static int PROFILE = 0;
    public final static int SUB_APPY = 1;
    public final static int COMMISSIN = 6;
    public final static int MESSAGE = 1;

    /*commission type*/
    public final static int COMMISSION_INVITION = 3;//被邀请
    public final static int COMMISSION_TAKE = 1;//带看
    public final static int COMMISSION_PAY = 2;//定房
    public final static int COMMISSION_LADDER = 5;//结佣
    public final static int COMMISSION_DEAL = 4;//成交
    public final static int COMMISSION_FIRST = 6;//首次
    /**
     * 99 is also the no-limit value for the price and layout groups below, so all three filters
     * share one no-limit code.
     */
    public final static int COMMISSION_ALL = 99;//全部 不限制

    /*deal state*/
    public final static int TAKED = 3;//已带看
    public final static int PAYED = 4;//已定房
    public final static int DEALED = 5;//已成交

    /*wallet state*/
    public final static int ALL = 0;//全部
    public final static int WALLET = 5;//结佣
    public final static int INVILATION = 4;//邀请
    public final static int RANK = 6;//排名
    public final static int SUBSCRIP = 7;//收藏

    /*price types*/
    public final static int PRICE_TYPE_ONE = 1;
    public final static int PRICE_TYPE_TWO = 2;
    public final static int PRICE_TYPE_THREE = 3;
    public final static int PRICE_TYPE_FOUR = 4;
    public final static int PRICE_TYPE_FIVE = 5;
    public final static int PRICE_TYPE_SIX = 6;
    public final static int PRICE_TYPE_SEVEV = 7;
    public final static int PRICE_TYPE_NOLIMITE = 99;

    /*hours Type*/
    public final static int HOURS_TYPE_ONE = 1;
    public final static int HOURS_TYPE_TWO = 2;
    public final static int HOURS_TYPE_THREE = 3;
    public final static int HOURS_TYPE_FOUR = 4;
    public final static int HOURS_TYPE_FIVE = 5;
    public final static int HOURS_TYPE_SIX = 6;
    public final static int HOURS_TYPE_NOLIMITE = 99;

    public final static String PROFIL_MODEL = "profile";

    public final static String APPTYPE = "android";
    // Profile code
    public final static int CHANGE_NAME = 0;
    public final static int CHANGE_SEX = 1;
    public final static int CHANGE_PHONE = 2;
    public final static int CHANHE_CODE = 3;
    public final static int ABOUTUS = 3;
    public final static int ADVICE = 2;
    // ALL house or single house
    public final static int ALL_HOUSE = -1;
    public final static String PROFILE_UID = "profile_uid";
    public final static String PROFILE_CODE = "profile_code";
    public final static String PROFILE_NAME = "profile_name";
    public final static String PROFILE_COMPANY = "profile_company";
    public final static String PHONE = "phone";
    public final static String CUSTOMER_BUNDLEKEY = "customer";
    public final static String PAYDEAL_BUNDLRKEY = "paddeal";
    /**
     * 0 for success matches the errorCode of 0 carried in the built-in city JSON in DefaultCities.
     */
    public static final int ERRORCODE_SUCCESS = 0;
    public static final int ERRORCODE_FAILE = 1;
    public static final int MALE = 1;
    public static final int FEMALE = 2;//性别 1：男  2：女
    public static final int NOTIFICATION_ID_CHAT = 1004;


    //发布状态
    public final static int ORDERED = 1;//有预定(已认筹)
    public final static int REJECTED = 2;//成交的时候是 "已拒绝"
    public final static int ISFIRET = 1;//是否首次认筹 (首次)
    public final static int ISCHOICED = 1;//是否精选

    //订阅状态
    public final static int SUB_DEF = 0 ;
    public final static int SUB_SUCC = 2;//订阅成功
    public final static int SUB_FAIL =3;//订阅失败
    public final static String COMPANY_ID ="companyId" ;
}

/*
 * Collects the shared string keys and integer codes that screens, saved preferences and event
 * handling use to agree with each other, plus two fixed map coordinates. Values are matched by
 * equality, so a renamed key or changed number only keeps working if every writer and reader
 * changes with it. Several int codes share a value, so those are told apart only by where they are
 * used.
 */
package com.sohu.focus.fxb;

import com.amap.api.maps2d.model.LatLng;

public class Constants {
    public static final String DEVICE_TOKEN = "device_token";

    /**
     * Keys for values saved in preferences; changing one leaves data already stored under the old
     * key unreachable through the new one.
     */
    public static final String PREFERENCE_USER_ID = "user_id";
    public static final String PREFERENCE_LAST_USER_ID = "last_user_id";
    public static final String PREFERENCE_STORE_CODE = "store_code";
    public static final String PREFERENCE_KEY_ACCESS_TOKEN = "access_token";
    public static final String PREFERENCE_KEY_PATCH_ID = "patch_id";
    public static final String PREFERENCE_KEY_DISABLED = "user_disabled";
    public static final String PREFERENCE_KEY_UID = "uid";
    public static final String PREFERENCE_KEY_EXPIRE_TIME = "expire_in";
    public static final String PREFERENCE_KEY_APP_IS_FIRSTUSE = "is_firstuse";
    public static final String PREFERENCE_LOCAL_AREA_ID = "local_area_id";
    public static final String PREFERENCE_LOCAL_AREA_NAME = "local_area_name";
    public static final String PREFERENCE_LOCAL_CITY_ID = "local_city_id";
    public static final String PREFERENCE_LOCAL_CITY_NAME = "local_city_name";
    public static final String PREFERENCE_RECOMMOD_PLAYPHONE = "local_recommod_play_phone";
    public static final String PREFERENCE_MESSAGE_TIPS = "message_tips";

    /**
     * Preference keys for the commercial and fund rate values, one key per term.
     */
    public static final String PREFERENCE_KEY_COMMERCIAL_RATE_fiLongYear = "commercialRate_fiLongYear";
    public static final String PREFERENCE_KEY_COMMERCIAL_RATE_seTrYear = "commercialRate_seTrYear";
    public static final String PREFERENCE_KEY_COMMERCIAL_RATE_foFiYear = "commercialRate_foFiYear";
    public static final String PREFERENCE_KEY_COMMERCIAL_RATE_oneYear = "commercialRate_oneYear";
    public static final String PREFERENCE_KEY_FUND_RATE_fFiLongYear = "fundRate_fFiLongYear";
    public static final String PREFERENCE_KEY_FUND_RATE_fiLowYear = "fundRate_fiLowYear";

    public static final String DESCRIPTOR = "com.umeng.share";

    public static final int GROUP_CITY_CODE = 9;

    // 基本info界面
    public static final int PROXY_TYPE_INFO = 2;
    public static final int PROXY_PERCENTER_PHONE = 4;

    public static final String INTENT_IMG_LIST = "intent_img_list";
    public static final int CUSTOMER_SUBSCRIPTION_DETAIL = 1;

    public static final String EXTNUM = "extNum";
    /**
     * String and int forms of the same marker value, -1000; keep both in step when changing
     * either.
     */
    public static final String IGOREMARK = "-1000";
    public static final int IGOREMARK_INTEGER = -1000;

    public static final String GROUP_SPIT_KEY = "_focus_";

    public static final String APPOINTMENT_UNPASS = "2";
    // 默认过期时间 60秒*1000
    public static final long DEFAULT_EXPIREDTIME = 60 * 1000;
    // 5秒*1000
    public static final long GROUPLIST_EXPIREDTIME = 5 * 1000;

    /**
     * PUBLIC_CODE_ONE and PUBLIC_CODE_TWO equal 1 and 2, the same values as TAKE_PHOTOS and
     * SELECT_PICS.
     */
    public static final int PUBLIC_CODE_ONE = 1;

    public static final int CITYCODE = 7;
    public static final int PUBLICCODE = 8; // 通用code
    public static final String INTENT_CITY = "intent_city_id";

    public static final String GIVE_UP_REASON = "reason_list";

    /**
     * LatLng takes latitude first, then longitude, so these points are about 30.68 N 104.06 E and
     * 39.90 N 116.41 E.
     */
    public static final LatLng CHENGDU = new LatLng(30.679879, 104.064855);
    public static final LatLng BEIJING = new LatLng(39.90403, 116.407525);

    /**
     * CROP_PIC shares the value 3 with BINDSTORECODE and PROXY_SUBSCRIBE_REVIEW.
     */
    public static final int SELECT_PICS = 2;
    public static final int CROP_PIC = 3;
    public static final String CAMERA_DEFAULT = "camera_default";

    public static final int PHONELISTMAX = 100;
    public static final int BINDSTORECODE = 3;
    /**
     * APPOINMENTCODE and CONTRACT are both 4, as is PROXY_PERCENTER_PHONE, so a handler switching
     * on the int alone cannot tell them apart.
     */
    public static final int APPOINMENTCODE = 4;
    public static final int CONTRACT = 4;
    public static final int LOGOUTCODE = 5;
    /**
     * Declared long, unlike the other codes, so it is compared as a long; its value matches
     * LOGOUTCODE.
     */
    public static final long PUSHCODE = 5L;
    public static final int REDCODE = 7;
    public static final int REFLASH = 6;
    // proxyactivity
    public static final int PROXY_SUBSCRIBE_REVIEW = 3;
    // recommodDetail
    public static final int EVENT_LOGIN_CLOSE = 10;
    /**
     * With EVENT_LOGIN_CLOSE, the event ids run 10 to 15 with no repeats and no overlap with any
     * other int constant in this class.
     */
    public static final int EVENT_RECOMMOD_DETAIL_PHONE = 11;
    public static final int EVENT_RECOMMOD_DETAIL_REMAKET = 12;

    public static final int EVENT_PUSH_RECOMMOD = 13;
    public static final int EVENT_CUSTOMER_REFLASH = 14;
    public static final int EVENT_CUSTOMER_SUBSCRIPTION = 15;

    public static final int defautCallback = 1;

    /**
     * Extra keys for values passed between screens through intents; sender and receiver must use
     * the same constant.
     */
    public static final String intent_mode = "intent_mode";
    public static final String INTENT_PROXY_BUNDLE = "intent_proxy_bundle";
    public static final String INTENT_PROXY_TYPE = "intent_proxy_type";
    public static final String INTENT_NUMBER = "intent_number";
    public static final String INTENT_NAME = "intent_name";
    public static final String INTENT_PHONE = "intent_phone";
    //备注评价
    public static final String INTENT_COMM_STATE = "intent_comm_state";
    public static final int PUBLIC_CODE_TWO = 2;
    //groupDetail
    public static final String INTENT_BUILDID = "intent_buildId";
    public static final String INTENT_CID = "intent_cid";
    //nmap界面
    public static final String INTENT_MAP_LAT = "intent_map_lat";
    public static final String INTENT_MAP_LON = "intent_map_lon";
    public static final String INTENT_MAP_LOCAL = "intent_map_local";
    public static final int TAKE_PHOTOS = 1;

    public static final String INTENT_GROUP_CITY_KEY = "intent_group_city_key";
    //营销的楼盘名
    public static final String INTENT_GROUP_NAME = "intent_group_name";
    //营销ID
    public static final String INTENT_GROUPID = "group_groupId";

    public static final String INTENT_GROUP_RULE = "intent_rule_detail";
    public static final String INTENT_LOGIN_TYPE = "intent_login_type";

    public static final String APPOINTMENT_MODE = "appoinment_mode";//预约需要
    public static final String INTENT_RECOMMOD_MODE = "intent_recommod_mode";

    public static final String INTENT_PUSH_MODE = "intent_push_mode";
    //预约类型选择
    public static final String INTENT_APPOINTMENT_TYPE = "appointment_type";
    public static final String push_type_im = "im";
    public static final String push_type_recommod = "recommod";

    /**
     * Request and result codes pair up: GIVE_UP 101 with 103, ADDAPOINT 102 with 104.
     */
    public static final int ADDAPOINT_REQUEST = 102;
    public static final int GIVE_UP_REQUEST = 101;
    public static final int ADDAPOINT_RESULT = 104;
    public static final int GIVE_UP_RESULT = 103;

    /**
     * The two UN_PASS_CUSTOMER values are distinct codes, 1 for the phone call and 2 for the jump.
     */
    public static final int UN_PASS_CUSTOMER_JUMP = 2;
    public static final int UN_PASS_CUSTOMER_PHONE_CALL = 1;

    public static final String EXTRA_TOKEN_REQUEST_TYPE = "token_request_type";
}

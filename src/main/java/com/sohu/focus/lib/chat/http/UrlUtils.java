/*
 * Builds chat HTTP endpoint URLs from a base URL taken from EnvironmentManager, a relative path,
 * the shared request parameters and call-specific fields, and also supplies cache expiry spans in
 * milliseconds. init must run before the URL getters, since it alone reads the base; until then
 * getBaseUrl() returns null.
 */
package com.sohu.focus.lib.chat.http;

import com.sohu.focus.framework.util.EnvironmentManager;
import com.sohu.focus.lib.chat.ChatUtils;

public class UrlUtils {

    private static String URL_BASE; //根路径

    private static String mBaseUrl;

    private static final String URL_MESSAGE_LIST = "fxb/listNew";
    private static final String URL_MESSAGE_LIST_HOUSE = "goufang/chat/offlines";
    private static final String URL_ANNOUNCEMENT_DETAIL = "announcement/detail";
    private static final String URL_GETSESSIONID = "goufang/chat/sessionid";
    private static final String URL_IMAGEUPLOAD_UPLOAD = "imageUpload/upload?fid=";
    private static final String URL_HEADIMG = "message/getPic";

    private static final String PARAM_GROUPID = "&groupId=";
    private static final String PARAM_UID = "&uid=";
    public static final String FIRST_POST_PARAM_TOKEN = "access_token=";

    /**
     * Set by init; while it is still null, getUrlParams() falls back to a value read through
     * ChatUtils with an empty default.
     */
    private static String mBaseRequestParam = null;

    public static void init(String baseRequestParam) {
        URL_BASE = EnvironmentManager.getChatBaseUrl();
        mBaseUrl = URL_BASE;
        mBaseRequestParam = baseRequestParam;
    }

    public static String getBaseUrl() {
        return mBaseUrl == null ? URL_BASE : mBaseUrl;
    }

    public static String getUrlParams() {
        return mBaseRequestParam == null ? ChatUtils.getData("focus_chat_params","") : mBaseRequestParam;
    }

    /**
     * 1000*60*5 = 300000 ms; the largest span here, five days, is 432000000 ms, well inside int
     * range.
     */
    public static int getExpiredTime_5Min() {
        return 1000 * 60 * 5;
    }

    public static int getExpiredTime_1Hour() {
        return 1000 * 60 * 60;
    }

    public static int getExpiredTime_12Hour() {
        return 1000 * 60 * 60 * 12;
    }

    public static int getExpiredTime_5Day() {
        return 1000 * 60 * 60 * 24 * 5;
    }

    public static String getHeadImgUrl(String uid) {
        // No '?' is added after the path, so the query separator must come from getUrlParams().
        return getBaseUrl() + URL_HEADIMG + getUrlParams() + PARAM_UID + uid;
    }

    public static String getAnnouncementDetail(long id) {
        return getBaseUrl() + URL_ANNOUNCEMENT_DETAIL + getUrlParams() + "&id=" + id;
    }

    public static String getMessageList(int userType) {
        // userType 2 selects the offline-session path; any other value, e.g. 1, selects the
        // message-list path.
        return userType==2? getBaseUrl() + URL_MESSAGE_LIST_HOUSE + getUrlParams():getBaseUrl() + URL_MESSAGE_LIST + getUrlParams();
    }

    public static String getChatBaseUrl(int userType) {
        return EnvironmentManager.getKeepServiceWsUri();
    }


    public static String getSessionId(String groupId, long consultantId) {
        return getBaseUrl() + URL_GETSESSIONID + getUrlParams() + PARAM_GROUPID + groupId + "&consultantId=" + consultantId;
    }

    public static String getImageUploadUrl(long fid) {
        // The path constant already ends in "?fid=", so the id completes the query and the shared
        // parameters are not appended.
        return getBaseUrl() + URL_IMAGEUPLOAD_UPLOAD + fid;
    }

}

/*
 * Builds the parameter strings for the app's HTTP requests. Each public static method fills a
 * fresh map, usually merges in the shared client fields from getPublicParam or getPublicParamNew,
 * adds its own fields, and hands the map to BaseParamUtils.parase. Most list and detail builders
 * pass a UrlManage endpoint with the map, while every post-prefixed builder passes the map alone.
 * The class keeps no state: the shared fields are read from PreferenceManager, string resources,
 * CommonUtil and MyApplication on every call. The helpers write into the map they are given, so a
 * key put after the merge replaces the shared value, and a key put before it is overwritten if the
 * names clash.
 */
package com.sohu.focus.fxb.http;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.fxb.Constants;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.utils.BaseParamUtils;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.PreferenceManager;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Every builder is static and takes a Context where it needs to read resources or preferences; a
 * few take none and send only their own arguments.
 */
public class ParamManage {
    /**
     * Writes the common client fields into the given map and returns that same map, so a caller's
     * reassignment keeps the same object. The app id and device token go in twice, under camelCase
     * and snake_case keys. accessToken is added only when the stored access_token preference is
     * non-empty, so a client with no stored token sends no accessToken key. When the map is a
     * Hashtable, a null value here, such as a null channel id, makes put throw
     * NullPointerException.
     */
    private static Map<String, String> getPublicParam(Map<String, String> map, Context context) {
        String access_toaken=PreferenceManager.getInstance(context).getStringData("access_token", "");
        if(!TextUtils.isEmpty(access_toaken)){
            map.put("accessToken", PreferenceManager.getInstance(context).getStringData("access_token",""));
        }
        map.put("appId", context.getResources().getString(R.string.app_id));
        map.put("deviceToken", CommonUtil.getDeviceToken(context));
        map.put("app_id", context.getResources().getString(R.string.app_id));
        map.put("device_token", CommonUtil.getDeviceToken(context));
        map.put("version", context.getResources().getString(R.string.version_code));
        map.put("app_type",context.getResources().getString(R.string.app_type));
        map.put("os_version",String.valueOf(CommonUtil.getOSVersion()));
        map.put("channelId",MyApplication.getInstance().getChannelId());
        return map;
    }
    /**
     * Puts the same values as getPublicParam but only under the snake_case app_id and device_token
     * keys, so its callers send no appId or deviceToken copies. The same token and Hashtable null
     * rules apply.
     */
    private static Map<String, String> getPublicParamNew(Map<String, String> map, Context context) {
        String access_toaken=PreferenceManager.getInstance(context).getStringData("access_token", "");
        if(!TextUtils.isEmpty(access_toaken)){
            map.put("accessToken", PreferenceManager.getInstance(context).getStringData("access_token",""));
        }
        map.put("app_id", context.getResources().getString(R.string.app_id));
        map.put("device_token", CommonUtil.getDeviceToken(context));
        map.put("version", context.getResources().getString(R.string.version_code));
        map.put("app_type",context.getResources().getString(R.string.app_type));
        map.put("os_version",String.valueOf(CommonUtil.getOSVersion()));
        map.put("channelId",MyApplication.getInstance().getChannelId());
        return map;
    }

    /**
     * key, pageNo and pageSize are each dropped when they equal the Constants.IGOREMARK or
     * IGOREMARK_INTEGER sentinel, which lets a caller leave them out. cityId is always sent.
     */
    public static String getGroupList(Context mContext,String cityId,String key,int pageNo,int pageSize){
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, mContext);
        if(!Constants.IGOREMARK.equals(key)) map.put("key", key);
        if(Constants.IGOREMARK_INTEGER!=pageNo) map.put("pageNo",String.valueOf(pageNo));
        if(Constants.IGOREMARK_INTEGER!=pageSize) map.put("pageSize",String.valueOf(pageSize));
        map.put("cityId", cityId);
        //添加区域ID
        long districtId = PreferenceManager.getInstance(mContext).getLongData("local_area_id",0L);
        if (districtId != 0) {
            map.put("districtId", String.valueOf(districtId));
        }
        return BaseParamUtils.parase(UrlManage.GROUP_LIST, map);
    }

    /**
     * Targets the same UPLOADS endpoint as postUpload, but with the camelCase common fields and an
     * added fid.
     */
    public static String getUploadUrl(Context mContext,long fid){
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, mContext);
        map.put("fid", String.valueOf(fid));
        return BaseParamUtils.parase(UrlManage.UPLOADS, map);
    }
    /**
     * groupId is sent under the key houseId. Both ids become decimal strings.
     */
    public static String getGroupDetail(Context mContext,long groupId,long cityId){
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, mContext);
        map.put("cityId", String.valueOf(cityId));
        map.put("houseId", String.valueOf(groupId));
        return BaseParamUtils.parase(UrlManage.GROUP_DETAIL, map);
    }
    /**
     * The puts after the merge replace the appId, deviceToken and version values from
     * getPublicParam with BaseParamUtils values. The snake_case app_id and device_token keep their
     * resource and CommonUtil values, and secretKey is added only by this builder.
     */
    public static String postRefreshToken(Context mContext,String uid,String pushToken){
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, mContext);
        map.put("appId", BaseParamUtils.getAppId(mContext));
        // uid and pushToken are each left out when they equal Constants.IGOREMARK.
        if(!Constants.IGOREMARK.equals(uid)) map.put("uid", uid);
        if(!Constants.IGOREMARK.equals(pushToken))map.put("pushToken", pushToken);
        map.put("deviceToken", BaseParamUtils.getDeviceToken(mContext));
        map.put("version",  BaseParamUtils.getVersion(mContext));
        map.put("secretKey",  BaseParamUtils.getSecretKey());
        return BaseParamUtils.parase(map);
    }
    /**
     * Fills its fields by hand instead of calling getPublicParam. It therefore sends no
     * accessToken and no snake_case keys, and its version is the version_name resource rather than
     * version_code.
     */
    public static String postBindStore(Context mContext,String invitationCode,String pushToken){
        Map<String, String> map = new HashMap<String, String>();
        if(!Constants.IGOREMARK.equals(pushToken))map.put("pushToken", pushToken);
        map.put("invitationCode", invitationCode);
        map.put("deviceToken", CommonUtil.getDeviceToken(mContext));
        map.put("appId", mContext.getResources().getString(R.string.app_id));
        map.put("version", mContext.getResources().getString(R.string.version_name));
        return BaseParamUtils.parase(map);
    }
    /**
     * None of the five arguments is checked, so a null argument is stored as a null value in the
     * HashMap.
     */
    public static String postReserve(Context mContext,String userName,String phone,String houseIds,String type,String cid){
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, mContext);
        map.put("phone", phone);
        map.put("userName", userName);
        map.put("houseIds", houseIds);
        map.put("type",type);
        map.put("cid",cid);
        return BaseParamUtils.parase(map);
    }
    public static String postGiveUp(Context mContext,String uid,String cid,String content){
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, mContext);
        // Logs the three arguments before they are added to the map.
        LogUtils.i("uid  "+uid+"  cid  "+cid+" content  "+content);
        map.put("uid", uid);
        map.put("cid",cid);
        map.put("content",content);
        return BaseParamUtils.parase(map);
    }
    /**
     * Sends only cityId, with no common fields and no token.
     */
    public static String getCompanyList(Context mContext,long cityId){
        Map<String, String> map = new HashMap<String, String>();
        map.put("cityId",String.valueOf(cityId));
        return BaseParamUtils.parase(UrlManage.COMPANY, map);
    }
    /**
     * A groupId or cid of 0 counts as absent and is left out; type and cityId are always sent.
     * groupId goes out under the key houseId.
     */
    public static String getrecommendList(Context mContext,int type,long groupId,long cityId,long cid){
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParamNew(map, mContext);
        map.put("type",String.valueOf(type));
        map.put("cityId",String.valueOf(cityId));
        if(groupId!=0)  map.put("houseId",String.valueOf(groupId));
        if(cid!=0)  map.put("cid",String.valueOf(cid));
        return BaseParamUtils.parase(UrlManage.RECOMMEND, map);
    }
    /**
     * 客户历史记录，cid 客户id必传
     */
    public static String getCustomHistory(Context mContext,long cid,int pageNo,int pageSize,String mobile){
        // All four fields are sent every time, with no sentinel checks as in getGroupList.
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParamNew(map, mContext);
        map.put("cid",String.valueOf(cid));
        map.put("pageNo",String.valueOf(pageNo));
        map.put("pageSize",String.valueOf(pageSize));
        map.put("mobile",mobile);
        return BaseParamUtils.parase(UrlManage.CUSTOMHISTORY, map);
    }

    /**
     * 一键预约
     */
    public static String getOneKeyBook(Context mContext,long cid,String houseId){
        // houseId is already a String and is put as given.
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParamNew(map, mContext);
        map.put("cid",String.valueOf(cid));
        map.put("houseId",houseId);
        return BaseParamUtils.parase(UrlManage.ONEKEYBOOKING, map);
    }
    /**
     * 获取电子沙盘接口
     */
    public static String getHouseGroupList(Context mContext,long houseId){
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParamNew(map, mContext);
        map.put("houseId",String.valueOf(houseId));
        return BaseParamUtils.parase(UrlManage.GETHOUSEGROUPLIST, map);
    }
    /**
     * Sends only the getPublicParamNew fields.
     */
    public static String getcCalculatorratesurl(Context mContext){
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParamNew(map, mContext);
        return BaseParamUtils.parase(UrlManage.CALCULATORRATESURL, map);
    }
    /**
     * 获取公司的门店列表
     * @return
     */
    public static String getStoreList(Context mContext,long companyId){
        // Sends only companyId, with no common fields. getCodeList builds the same map for
        // CODE_LIST from an int id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("companyId",String.valueOf(companyId));
        return BaseParamUtils.parase(UrlManage.STORELIST, map);
    }

    /**
     * Both ids are sent as decimal strings, with no common fields.
     */
    public static String districtInfoList(Context mContext,long cityId,long type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cityId",String.valueOf(cityId));
        map.put("type",String.valueOf(type));
        return BaseParamUtils.parase(UrlManage.DISTRICTINFO, map);
    }

    /**
     * 首页弹出楼盘
     * @param mContext
     * @param type
     * @return
     */
    public static String getGroupDailogList(Context mContext,int type){
        // type is put before the merge, and no common key is named type, so it survives.
        Map<String, String> map = new HashMap<String, String>();
        map.put("type",String.valueOf(type));
        map=getPublicParam(map,mContext);;
        return BaseParamUtils.parase(UrlManage.DAILOGGROUPLIST,map);
    }

    public static String postValidCode(Context mContext,String phone){
        // phone is added first, then the common fields are merged into the same map, which goes
        // straight to parase.
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        return BaseParamUtils.parase(getPublicParam(map,mContext));
    }
    /**
     * 备注
     * @param mContext
     */
    public static String postRemark(Context mContext,long cid,String remark,String mobile){
        // The remark fields are put after the merge, so they would win over any common key of the
        // same name.
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParamNew(map, mContext);
        map.put("remark", remark);
        map.put("mobile", mobile);
        map.put("cid", String.valueOf(cid));
        return BaseParamUtils.parase(map);
    }

    /**
     * 备注历史记录
     * @param mContext
     * @return
     */
    public static String getRemaketStoryList(Context mContext,long cid,String mobile){
        // cid and mobile go in before the merge with getPublicParamNew. Neither name is a common
        // key, so neither is replaced.
        Map<String, String> map = new HashMap<String, String>();
        map.put("cid", String.valueOf(cid));
        map.put("mobile", mobile);
        map=getPublicParamNew(map,mContext);;
        return BaseParamUtils.parase(UrlManage.REMARKHISTORY,map);
    }

    /**
     * 获取当前客服的手机号码
     * @param mContext
     */
    public static String getCustomphoneList(Context mContext,long cid){
        Map<String, String> map = new HashMap<String, String>();
        map.put("cid", String.valueOf(cid));
        map=getPublicParamNew(map,mContext);;
        return BaseParamUtils.parase(UrlManage.GETCUSTOMPHONE,map);
    }


    public static String postRegist(Context mContext,long cityId,String name,long gender,String phone,long storeId,long companyId,String storeCode,String invitationCode){
        Map<String, String> map = new HashMap<String, String>();
        // invitationCode is sent only when non-empty. It is put before the merge, which adds no
        // key of that name.
        if(!TextUtils.isEmpty(invitationCode)){
            map.put("invitationCode", invitationCode);
        }

        map=getPublicParam(map, mContext);
        map.put("name", name);
        map.put("cityId", String.valueOf(cityId));
        map.put("gender", String.valueOf(gender));
        map.put("phone", phone);
        map.put("storeId", String.valueOf(storeId));
        map.put("companyId", String.valueOf(companyId));
        map.put("storeCode", storeCode);
        return BaseParamUtils.parase(map);
    }
    /**
     * Sends phone plus the common fields.
     */
    public static String postLoginByCookis(Context mContext,String phone){
        Map<String, String> map = new HashMap<String, String>();

        map.put("phone", phone);
        return BaseParamUtils.parase(getPublicParam(map,mContext));
    }
    /**
     * Sends accountId and passWord; postLogin sends phone and passWord instead.
     */
    @Deprecated
    public static String postLoginNew(Context mContext,String accountId,String passWord){
        Map<String, String> map = new HashMap<String, String>();
        map.put("accountId", accountId);
        map.put("passWord", passWord);
        return BaseParamUtils.parase(getPublicParam(map,mContext));
    }
    /**
     * Sends the caller's cookie string under cookies, with the common fields.
     */
    public static String postLoginWep(Context mContext,String cookies){
        Map<String, String> map = new HashMap<String, String>();
        map.put("cookies", cookies);
        return BaseParamUtils.parase(getPublicParam(map,mContext));
    }

    /**
     * post 登录信息
     * @param mContext 上下文对象
     * @param phone 手机号
     * @param passWord 密码
     * @return 请求参数
     */
    public static String postLogin(Context mContext,String phone,String passWord){
        Map<String, String> map = new HashMap<String, String>();
        // The common fields go in first, then phone and passWord.
        map=getPublicParam(map,mContext);
        map.put("phone", phone);
        map.put("passWord", passWord);
        return BaseParamUtils.parase(map);
    }
    /**
     * Sends phone and code after the common fields.
     */
    public static String postCookie(Context mContext,String phone,String code){
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map,mContext);
        map.put("phone", phone);
        map.put("code", code);
        return BaseParamUtils.parase(map);
    }
    public static String postReset(Context mContext,String phone,String passWord,String passWord2,String msgCode){
        // Adds no common fields, so no accessToken or device token is sent. Both passwords go out
        // as given, with no match check here.
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("passWord", passWord);
        map.put("passWord2", passWord2);
        map.put("msgCode",msgCode);
        return BaseParamUtils.parase(map);
    }


    /**
     * 获取客户列表
     * @param mContext
     * @param key
     * @param clientStatus
     * @param houseId
     * @param pageNo
     * @param pageSize
     * @return
     */
    public static String customerListParams(Context mContext,String key,int clientStatus
            ,int houseId,int pageNo,int pageSize){
        // -1 marks an int filter as absent, and null marks key as absent. For example,
        // clientStatus=-1 with houseId=5 sends houseId=5 and no clientStatus.
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, mContext);
        if(key!=null) map.put("key", key);
        if(clientStatus!=-1) map.put("clientStatus", String.valueOf(clientStatus));
        if(houseId!=-1) map.put("houseId", String.valueOf(houseId));
        if(pageNo!=-1) map.put("pageNo", String.valueOf(pageNo));
        if(pageSize!=-1) map.put("pageSize", String.valueOf(pageSize));
        return BaseParamUtils.parase(UrlManage.CUSTORMERLIST, map);
    }

    /**
     * 版本跟新
     * @param appId
     * @param appType
     * @param appVersion
     * @return
     */
    public static String checkVersion(String appId,String appType,String appVersion){
        // Takes the app id, type and version from the caller instead of resources, and adds no
        // common fields, so it needs no Context.
        Map<String, String> map = new HashMap<String, String>();
        map.put("appId",appId);
        map.put("appType",appType);
        map.put("appVersion",appVersion);
        return BaseParamUtils.parase(UrlManage.UPDATEVERSION,map);
    }


    /**
     * 个人资料
     * @param mContext
     * @return
     */
    public static String profileParams(Context mContext){
        // Sends only the camelCase and snake_case common fields to PROFILE.
        Map<String,String> map= new HashMap<String,String>();
        map=getPublicParam(map,mContext);;
        return BaseParamUtils.parase(UrlManage.PROFILE,map);
    }

    /**
     * 消息列表
     * @param mContext
     * @param cityId
     * @param pageNo
     * @param pageSize
     * @return
     */
    public static String myMessage(Context mContext,long cityId,int pageNo,int pageSize){
        // A cityId of -1 is left out; pageNo and pageSize are always sent.
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, mContext);
        if(cityId!=-1)  map.put("cityId", String.valueOf(cityId));
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        return BaseParamUtils.parase(UrlManage.MYMESSAGE, map);
    }


    /**
     * 客户详情
     * @param mContext
     * @param cid
     * @return
     */
    public static String customerDetailParams(Context mContext,long cid){
        // cid is the only field added to the common ones.
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, mContext);
        map.put("cid", String.valueOf(cid));
        return BaseParamUtils.parase(UrlManage.CUSTORMEDETAIL, map);
    }

    /**
     * 订单列表
     * @param mContext
     * @param cid
     * @param clientStatus
     * @param groupId
     * @param pageNO
     * @param pageSize
     * @return
     */
    public static String payDealListParams(Context mContext,long cid,int clientStatus,int groupId,int pageNO,int pageSize){
        // cid and clientStatus are always sent, while groupId, pageNO and pageSize are dropped at
        // -1. The paging key is spelled pageNO here, unlike pageNo in the other builders.
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, mContext);
        map.put("cid", String.valueOf(cid));
        map.put("clientStatus",String.valueOf(clientStatus));
        if(groupId!=-1) map.put("groupId",String.valueOf(groupId));
        if(pageNO!=-1) map.put("pageNO", String.valueOf(pageNO));
        if(pageSize!=-1) map.put("pageSize",String.valueOf(pageSize));
        return BaseParamUtils.parase(UrlManage.PAYDEALLIST, map);
    }

    /**
     * 订单详情
     * @param mContext
     * @param orderNo
     * @return
     */
    public static String payDealDetailParams(Context mContext,String orderNo){
        // The order number goes out as given to PAYEDCARDINFO.
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, mContext);
        map.put("orderNo", orderNo);
        return BaseParamUtils.parase(UrlManage.PAYEDCARDINFO, map);
    }

    //    楼盘列表
    public static String achicBuildListParams(Context mContext,int pageNo,int pageSize){
        // Either paging value is left out when it is -1.
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, mContext);
        if(pageNo!=-1) map.put("pageNo", String.valueOf(pageNo));
        if(pageSize!=-1) map.put("pageSize", String.valueOf(pageSize));
        return BaseParamUtils.parase(UrlManage.MyBUILD, map);
    }
    //       楼盘详情
    public static String achiDetailParams(Context mContext,int groupId){
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, mContext);
        map.put("groupId",String.valueOf(groupId));
        return BaseParamUtils.parase(UrlManage.MyBUILDDETAIL, map);
    }
    //    楼盘客户列表
    public static String buildUserListParams(Context mContext,int groupId,int cstatus,int pageNo,int pageSize){
        // groupId and cstatus are always sent; paging follows the -1 rule.
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, mContext);
        map.put("groupId",String.valueOf(groupId));
        map.put("cstatus",String.valueOf(cstatus));
        if(pageNo!=-1) map.put("pageNo", String.valueOf(pageNo));
        if(pageSize!=-1) map.put("pageSize", String.valueOf(pageSize));
        return BaseParamUtils.parase(UrlManage.BUILDUSERLIST, map);
    }

    /**
     * 提交意见
     * @param mContext
     * @param content
     * @return
     */
    public static String adviceParams(Context mContext,String content){
        // content is put after the merge, with no empty check.
        Map<String,String> map= new HashMap<String,String>();
        map=getPublicParam(map,mContext);;
        map.put("content",content);
        return BaseParamUtils.parase(map);
    }
    /**
     * Sends nothing but the common fields.
     */
    public static String exitParams(Context mContext){
        Map<String, String> map = new HashMap<String, String>();
        return BaseParamUtils.parase(getPublicParam(map,mContext));
    }

    /**
     * 客户删除
     * @param mContext
     * @param cids
     * @return
     */
    public static String deleteCustomerParams(Context mContext,String cids){
        // cids is one caller-built string, put as given.
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, mContext);
        map.put("cids", cids);
        return BaseParamUtils.parase(map);
    }

    /**
     * 动态牌价
     * @param mContext
     * @param cityId
     * @param pageNo
     * @param pageSize
     * @return
     */
    public static String dynamicParams(Context mContext,long cityId,int pageNo,int pageSize){
        // cityId is always sent; paging values of -1 are dropped.
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, mContext);
        map.put("cityId", String.valueOf(cityId));
        if(pageNo!=-1) map.put("pageNo", String.valueOf(pageNo));
        if(pageSize!=-1) map.put("pageSize", String.valueOf(pageSize));
        return BaseParamUtils.parase(UrlManage.DYNAMIC, map);
    }


    public static String changeName(Context context,String name){
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, context);
        // name is skipped only when null, so an empty string is still sent, unlike
        // customerDetailChange, which checks with isEmpty.
        if(name!=null)  map.put("name",name);
        return BaseParamUtils.parase(map);
    }
    public static String changeSex(Context context,int gender){
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, context);
        // Concatenating with an empty string turns the int into its decimal text; for example, 1
        // becomes "1".
        map.put("gender",gender+"");
        return BaseParamUtils.parase(map);
    }
    public static String getBuildPic(Context context,String cityId,String buildId){
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, context);
        // cityId and buildId are already Strings, and concatenation turns a null into the text
        // "null" rather than a null value. buildId goes out as houseId.
        map.put("cityId",cityId+"");
        map.put("houseId",buildId+"");
        return BaseParamUtils.parase(UrlManage.BUILDPIC,map);
    }


    /**
     * 批量删除消息
     * @param context
     * @param msgids
     * @return
     */
    public static String deleteMsg(Context context,String msgids){
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, context);
        // msgids is sent under the key messageIds.
        map.put("messageIds",msgids);
        return BaseParamUtils.parase(map);
    }
    /**
     * 邀请记录
     * @param context
     * @param pageNo
     * @param pageSize
     * @return
     */
    public static String invination(Context context,int pageNo,int pageSize){
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, context);
        // Both paging values are always sent, with no -1 check.
        map.put("pageNo", pageNo+"");
        map.put("pageSize", pageSize+"");
        return BaseParamUtils.parase(UrlManage.INVINATION,map);
    }

    /**
     * 钱包动态使用明细
     * @param context
     * @return
     */
    public static String walletDetail(Context context,int pageno,int pageSize,int typeid){
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, context);
        // Always sends all three values; typeid goes out as typeId.
        map.put("pageNo",pageno+"");
        map.put("pageSize",pageSize+"");
        map.put("typeId",typeid+"");
        return BaseParamUtils.parase(UrlManage.WALLET_DETAIL,map);
    }

    /**
     * 我的钱包
     * @param context
     * @return
     */
    public static String myWallet(Context context){
        // Sends only the common fields to MYWALLET.
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, context);
        return BaseParamUtils.parase(UrlManage.MYWALLET,map);
    }

    /**
     * 修改名字
     * @param context
     * @param name
     * @return
     */
    public static String editName(Context context,String name){
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, context);
        // name is put with no null or empty check, unlike changeName.
        map.put("name",name);
        return BaseParamUtils.parase(map);
    }

    /**
     * 修改手机号
     * @param context
     * @param phone
     * @param msgCode
     * @return
     */
    public static String changePhone(Context context,String phone,String msgCode){
        Map<String, String> map = new HashMap<String, String>();
        map=getPublicParam(map, context);
        // The new phone and its message code are added after the common fields.
        map.put("phone",phone);
        map.put("msgCode",msgCode);
        return BaseParamUtils.parase(map);
    }

    public static String changeStoreCode(Context context,String companyId,String storeId,String storeCode){
        Map<String, String> map = new HashMap<String, String>();
        // The company and store ids arrive as Strings and are put unchanged.
        map=getPublicParam(map, context);
        map.put("companyId",companyId);
        map.put("storeId",storeId);
        map.put("storeCode",storeCode);
        return BaseParamUtils.parase(map);
    }

    /**
     * 修改客户详情
     * @param context
     * @return
     */
    public static String customerDetailChange(Context context,long cid,int cityId,int priceId,int districtId,int layoutId,String identityId,int direction,int property,int buyTime,int gender,int area,String name){
        Map<String, String> map = new HashMap<String, String>();
        // Only cid is required. Each int equal to Constants.IGOREMARK_INTEGER and each empty
        // String is left out, so the request carries just the fields the caller set; for example,
        // setting only gender sends cid and gender beyond the common fields.
        map=getPublicParam(map, context);
        map.put("cid", String.valueOf(cid));
        if(cityId!=Constants.IGOREMARK_INTEGER) map.put("cityId", String.valueOf(cityId));
        if(priceId!=Constants.IGOREMARK_INTEGER) map.put("priceId", String.valueOf(priceId));
        if(districtId!=Constants.IGOREMARK_INTEGER) map.put("districtId", String.valueOf(districtId));
        if(layoutId!=Constants.IGOREMARK_INTEGER) map.put("layoutId", String.valueOf(layoutId));
        if(!TextUtils.isEmpty(identityId)) map.put("identityId", String.valueOf(identityId));
        if(direction!=Constants.IGOREMARK_INTEGER) map.put("direction", String.valueOf(direction));
        if(property!=Constants.IGOREMARK_INTEGER) map.put("property", String.valueOf(property));
        if(buyTime!=Constants.IGOREMARK_INTEGER) map.put("buyTime", String.valueOf(buyTime));
        if(gender!=Constants.IGOREMARK_INTEGER) map.put("gender", String.valueOf(gender));
        if(area!=Constants.IGOREMARK_INTEGER) map.put("area", String.valueOf(area));

        if(!TextUtils.isEmpty(name)) map.put("name",name);
        return BaseParamUtils.parase(map);
    }

    /**
     * 通过公司Id获取门店列表
     * @param companyId
     * @return
     */
    public static String getCodeList(int companyId){
        // Needs no Context and sends no common fields, only the company id.
        Map<String,String> map=new HashMap<>();
        map.put("companyId", String.valueOf(companyId));
        return BaseParamUtils.parase(UrlManage.CODE_LIST,map);
    }

    /**
     * 修改密码
     * @param context
     * @param phone
     * @param oldpw
     * @param pw
     * @param pw2
     * @return
     */
    public static String changePassWord(Context context,String phone,String oldpw,String pw,String pw2){
        Map<String, String> map = new HashMap<String, String>();
        // The old password and both new entries go out as oldPassWord, passWord and passWord2.
        map=getPublicParam(map, context);
        map.put("phone",phone);
        map.put("oldPassWord",oldpw);
        map.put("passWord",pw);
        map.put("passWord2",pw2);
        return BaseParamUtils.parase(map);
    }

    /**
     * 获取城市信息
     * @param type
     * @return
     */
    public static String getCityInfo(int type){
        // Sends only type, with no common fields.
        Map<String, String> map = new HashMap<String, String>();
        map.put("type",type+"");
        return BaseParamUtils.parase(UrlManage.CITY_INFO,map);
    }
    /**
     * 保存邀请码
     * @param context
     * @param code
     * @return
     */
    public static String saveIvnitionCode(Context context,String code){
        // Hashtable rejects null values, so a null code, or a null from any common field, makes
        // put throw NullPointerException. code goes out as inviteCode.
        Map<String, String> map = new Hashtable<String, String>();
        map=getPublicParam(map, context);
        map.put("inviteCode",code);
        return BaseParamUtils.parase(map);
    }

    public static String getRankList(Context context,int type,int range,int pageno,int pagesize){
        Map<String, String> map = new Hashtable<String, String>();
        map=getPublicParamNew(map, context);
        // All four ints are always sent, with no sentinel checks.
        map.put("type",String.valueOf(type));
        map.put("range",String.valueOf(range));
        map.put("pageNo",String.valueOf(pageno));
        map.put("pageSize",String.valueOf(pagesize));
        return BaseParamUtils.parase(UrlManage.RANK_LIST,map);
    }
    /**
     * Same name as the list builder, but takes one booking id and targets GETGIFTCARD.
     */
    public static String getRankList(Context context,long booking_id){
        Map<String, String> map = new Hashtable<String, String>();
        map=getPublicParamNew(map, context);
        map.put("booking_id",String.valueOf(booking_id));
        return BaseParamUtils.parase(UrlManage.GETGIFTCARD,map);
    }
    public static String getRankList(Context context,long booking_id,String subscripal,String direct,
                                     String channel,String retail,String package_online,String package_offline,
                                     String dir_company,String images){
        // Each optional String is put only when non-empty, which also keeps nulls out of the
        // Hashtable; subscripal is sent under the key total. Unlike the other two overloads, no
        // endpoint is passed to parase.
        Map<String, String> map = new Hashtable<String, String>();
        map=getPublicParamNew(map, context);
        map.put("booking_id",String.valueOf(booking_id));
        if(!TextUtils.isEmpty(subscripal)) map.put("total",subscripal);
        if(!TextUtils.isEmpty(direct)) map.put("direct",direct);
        if(!TextUtils.isEmpty(channel)) map.put("channel",channel);
        if(!TextUtils.isEmpty(retail)) map.put("retail",retail);
        if(!TextUtils.isEmpty(package_online)) map.put("package_online",package_online);
        if(!TextUtils.isEmpty(package_offline)) map.put("package_offline",package_offline);
        if(!TextUtils.isEmpty(dir_company)) map.put("dir_company",dir_company);
        if(!TextUtils.isEmpty(images)) map.put("images",images);
        return BaseParamUtils.parase(map);
    }
    public static String getSubscribe(Context context,long booking_id){
        // Sends booking_id with the snake_case common fields to GETSUBSCRIBE.
        Map<String, String> map = new Hashtable<String, String>();
        map=getPublicParamNew(map, context);
        map.put("booking_id",String.valueOf(booking_id));
        return BaseParamUtils.parase(UrlManage.GETSUBSCRIBE,map);
    }
    public static String postUpload(Context context){
        // Sends only the getPublicParamNew fields to UPLOADS.
        Map<String, String> map = new Hashtable<String, String>();
        map=getPublicParamNew(map, context);
        return BaseParamUtils.parase(UrlManage.UPLOADS,map);
    }

    public static String get400Status(Context context){
        // Sends only the getPublicParamNew fields to GET400STATUS.
        Map<String, String> map = new Hashtable<String, String>();
        map=getPublicParamNew(map, context);
        return BaseParamUtils.parase(UrlManage.GET400STATUS,map);
    }
    /**
     * 客户确认列表
     *
     * @return
     */
    public static String getCommlist(Context context,long houseId,long uid,int pageNo,int pageSize
            ,String startTime,String endTime,int status){
        // startTime and endTime are optional and skipped when empty, which also keeps nulls out of
        // the Hashtable; the ids, paging values and status are always sent.
        Map<String, String> map = new Hashtable<String, String>();
        map=getPublicParamNew(map, context);
        map.put("uid",String.valueOf(uid));
        map.put("houseId", String.valueOf(houseId));
        map.put("pageNo",String.valueOf(pageNo));
        map.put("pageSize",String.valueOf(pageSize));
        if(!TextUtils.isEmpty(startTime)) map.put("startTime", startTime);
        if(!TextUtils.isEmpty(endTime)) map.put("endTime", endTime);
        map.put("status",String.valueOf(status));
        return BaseParamUtils.parase(UrlManage.GETCOMMLIST,map);
    }
    /**
     * 当前经纪人负责的楼盘
    */
    public static String getGroupInfoListForCurrentId(Context context,long uid){
        Map<String, String> map = new Hashtable<String, String>();
        map=getPublicParamNew(map, context);
        map.put("uid", String.valueOf(uid));
        return BaseParamUtils.parase(UrlManage.GETGROUPINFO_FOR_CURRENT_PEOPLE,map);
    }
    /**
     * 获取未过保护期客户
     @param context
     @return
     */
    public static String getUnPassCustomerUrl(Context context,long uid,int pageSize, int pageNo){
        // Both paging values are always sent alongside uid.
        Map<String, String> map = new Hashtable<String, String>();
        map= getPublicParamNew(map, context);
        map.put("uid", String.valueOf(uid));
        map.put("pageSize",String.valueOf(pageSize));
        map.put("pageNo",String.valueOf(pageNo));
        return BaseParamUtils.parase(UrlManage.UN_PASS_CUSTOMER,map);
    }
    /**
     * 获取未过保护期客户电话
     * @param context
     * @return
     */
    public static String getUnPassCustomerPhoneUrl(Context context,long uid,String cid){
        Map<String, String> map = new Hashtable<String, String>();
        map= getPublicParamNew(map, context);
        map.put("uid", String.valueOf(uid));
        // cid is a String, and String.valueOf turns a null into the text "null", so the Hashtable
        // put does not throw.
        map.put("cid",String.valueOf(cid));
        return BaseParamUtils.parase(UrlManage.UN_PASS_CUSTOMER_PHONE,map);
    }

    /**
     * 获取AndFix补丁的请求地址
     * @param context
     * @return
     */
    public static String getAndFixPatchUrl(Context context, String patchId, String path, String belong, String version){
        // The endpoint is the caller's path rather than a UrlManage constant. String.valueOf turns
        // each null String argument into "null" so the Hashtable accepts it. platform is always
        // the literal android, and belong and version go out as app_belong and app_version.
        Map<String, String> map = new Hashtable<String, String>();
        map= getPublicParamNew(map, context);
        map.put("patchId", String.valueOf(patchId));
        map.put("app_belong",String.valueOf(belong));
        map.put("platform","android");
        map.put("app_version",String.valueOf(version));
        return BaseParamUtils.parase(path,map);
    }
}

/*
 * Holds the address of every HTTP endpoint. All but the two fixed patch-check constants are built
 * once in a static initializer by appending a path to a base chosen from
 * EnvironmentManager.curEnvironment. One branch sets the API base and the SSO base together, and
 * every endpoint is then concatenated from that single API base, so all endpoints point at the
 * same host. The two patch constants are compile-time constants and do not trigger class
 * initialization. Reading any other field, or calling getLoginUrlBase, does. curEnvironment must
 * therefore be set before that first access; changing it afterwards has no effect.
 */
package com.sohu.focus.fxb.http;

import com.sohu.focus.framework.util.EnvironmentManager;

/**
 * 统一管理的http接口的地址
 */
public class UrlManage {
	// 正式补丁
	public static final String OFFICIAL_AND_FIX_PATCH = "http://patch-api.example/v6/app_patch/check";
	// 测试补丁
	public static final String TEST_AND_FIX_PATCH = "http://patch-api-test.example/v6/app_patch/check";

	// 接口根地址
	private static String URL_BASE;
	// 登录(SSO)
	private static String LOGIN_URL_BASE;

	// 获得新的token
	public static final String COMMON_REFRESH_TOKEN;
	// 城市列表
	public static final String CITY_INFO;
	// 城区、楼盘列表热门楼盘
	public static final String DISTRICTINFO;
	// 楼盘组列表查询
	public static final String DAILOGGROUPLIST;
	// 添加客户楼盘组列表查询
	public static final String GROUP_LIST;
	// 楼盘组详情
	public static final String GROUP_DETAIL;
	// 楼盘组预约
	public static final String GROUP_RESERVE;
	// 短信接口
	public static final String REG_MSGCODE;
	// 送客登记接口
	public static final String REQUESTCOOKIE;
	// 注册
	public static final String REGISTER;
	// 网页端注册
	public static final String REGISTERWEB;
	// 登录
	public static final String LOGIN;
	// 触屏登录
	public static final String LOGINWAP;
	// 老带新推荐楼盘接口
	public static final String RECOMMEND;
	// 一键通接口
	public static final String ONEKEYBOOKING;
	// 备注历史
	public static final String REMARKHISTORY;
	// 获取售客号码
	public static final String GETCUSTOMPHONE;
	// 获取活动详细
	public static final String GETHOUSEGROUPLIST;
	// 备注
	public static final String REMARK;
	// 客户备注历史
	public static final String CUSTOMHISTORY;
	// 登录(新版)
	public static final String LOGINNEW;
	// 修改密码
	public static final String CHANGE;
	/**
	 * RESET is built from the base plus v2/login/reset, next to CHANGE. Every endpoint field is a
	 * blank static final, so it must be assigned exactly once in the static block, or compilation
	 * fails.
	 */
	public static final String RESET;
	// 公司
	public static final String COMPANY;
	// 门店
	public static final String STORELIST;
	// 图片上传
	public static final String UPLOAD;
	// 计算器利率
	public static final String CALCULATORRATESURL;
	// 绑定门店
	public static final String BINDSTORE;
	// 版本更新
	public static final String UPDATEVERSION;
	// 客户列表查询
	public static final String CUSTORMERLIST;
	// 客户详情
	public static final String CUSTORMEDETAIL;
	// 已交卡列表
	public static final String PAYDEALLIST;
	// 交卡
	public static final String PAYEDCARDINFO;
	// 个人资料
	public static final String PROFILE;
	// 意见反馈
	public static final String ADVICE;
	// 我的消息
	public static final String MYMESSAGE;
	// 我的楼盘
	public static final String MyBUILD;
	// 删除客户
	public static final String DELETECUSTOMER;
	// 我的楼盘报名列表
	public static final String BUILDUSERLIST;
	// 我的楼盘详情
	public static final String MyBUILDDETAIL;
	// 退出登录
	public static final String EXITURL;
	// 动态列表
	public static final String DYNAMIC;
	// 修改用户名
	public static final String CHANGENAME;
	// 修改用户性别
	public static final String CHANGESEX;
	// 楼盘组图片上传
	public static final String BUILDPIC;
	// 删除消息条目接口
	public static final String DELETE_MSG;
	// 邀请好友下载
	public static final String INVINATION;
	// 钱包明细
	public static final String WALLET_DETAIL;
	// 我的钱包
	public static final String MYWALLET;
	// 修改手机号
	public static final String CHANGEPHONE;
	// 修改门店码
	public static final String CHANGE_STORECODE;
	// 修改客户状态
	public static final String CHANGE_CUSTOMER_DETAIL;
	// 门店码列表
	public static final String CODE_LIST;
	// 保存门店码
	public static final String SAVE_CODE;
	// 渠道排行榜
	public static final String RANK_LIST;
	// 领取礼品
	public static final String GETGIFTCARD;
	// 订阅房源
	public static final String ADDSUBSCRIBE;
	// 查询订阅房源
	public static final String GETSUBSCRIBE;
	// 图片上传(新)
	public static final String UPLOADS;
	// 查询400绑定状态
	public static final String GET400STATUS;
	// 查询通话记录
	public static final String GETCOMMLIST;
	// 当前经纪人绑定的楼盘
	public static final String GETGROUPINFO_FOR_CURRENT_PEOPLE;
	// 找店通留电客户查询列表
	public static final String UN_PASS_CUSTOMER;
	// 获取留电客户手机号码
	public static final String UN_PASS_CUSTOMER_PHONE;
	// 留电客户失败记录
	public static final String UN_PASS_CUSTOMER_GIVE_UP_REASON;


	static {
		// Checks 2, 3 and 1 in turn, and every other value falls to the final branch. For example,
		// a value of 3 makes CITY_INFO the third assignment's base followed by v2/city/cityInfo.
		if (EnvironmentManager.curEnvironment == 2) {
			// API bases end with a slash, so endpoint paths below are appended with no leading
			// slash. SSO bases have none, so a caller joining a path to getLoginUrlBase must add
			// it.
			URL_BASE = "http://api-test.example/";
			LOGIN_URL_BASE = "http://sso-staging.example";
		} else if (EnvironmentManager.curEnvironment == 3) {
			URL_BASE = "http://api.example/";
			LOGIN_URL_BASE = "http://sso.example";
		} else if (EnvironmentManager.curEnvironment == 1) {
			URL_BASE = "http://api-local.example/";
			LOGIN_URL_BASE = "http://sso-test.example";
		} else {
			// The fallback uses the same API base as value 2 but the SSO base of value 1. The two
			// bases then do not come from a single numbered branch.
			URL_BASE = "http://api-test.example/";
			LOGIN_URL_BASE = "http://sso-test.example";
		}

		// Every endpoint assignment comes after the if-chain, so each one reads the base just
		// chosen. Moving one above the chain would read a null URL_BASE, and string concatenation
		// would turn that into a literal "null" prefix.
		COMMON_REFRESH_TOKEN = URL_BASE + "refresh_token";
		// 服务器获取城市列表
		CITY_INFO = URL_BASE + "v2/city/cityInfo";
		// 城区、楼盘列表查询
		DISTRICTINFO = URL_BASE + "v2/city/districtInfo";
		// 楼盘组列表查询
		DAILOGGROUPLIST = URL_BASE + "v2/house/list";
		// 楼盘搜索（当客户选择添加新楼盘时拉取楼盘列表）
		GROUP_LIST = URL_BASE + "v2/house/search";
		// 楼盘组详情
		GROUP_DETAIL = URL_BASE + "v2/house/detail";
		// 楼盘组预约
		GROUP_RESERVE = URL_BASE + "v2/house/reserve";
		// 短信接口
		REG_MSGCODE = URL_BASE + "v2/sendcode";
		// 送客登记
		REQUESTCOOKIE = URL_BASE + "v2/submit";
		// 经纪人注册
		REGISTER = URL_BASE + "v2/register";
		// 网页注册
		REGISTERWEB = URL_BASE + "v2/register";
		// 经纪人登录
		LOGIN = URL_BASE + "v2/login";
		// 触屏登录
		LOGINWAP = URL_BASE + "waplogin";
		// 老带新推荐楼盘接口
		RECOMMEND = URL_BASE + "v3/prototype/recommend";
		// 一键通接口
		ONEKEYBOOKING = URL_BASE + "v3/prototype/oneKeyBooking";
		// 备注历史
		REMARKHISTORY = URL_BASE + "v3/prototype/remarkHistory";
		// 获取售客号码
		GETCUSTOMPHONE = URL_BASE + "v3/prototype/getCustomPhone";
		// 获取活动详细
		GETHOUSEGROUPLIST = URL_BASE + "v3/prototype/getHouseGroupList";
		// 备注
		REMARK = URL_BASE + "v3/prototype/remark";
		// 客户备注历史
		CUSTOMHISTORY = URL_BASE + "v3/prototype/customHistory";
		// 登录(新版)
		LOGINNEW = URL_BASE + "v2/newLogin";
		// 修改密码
		CHANGE = URL_BASE + "v2/login/change";
		// Paths mix v2/, v3/prototype/ and unversioned forms such as login, versionCheck and
		// image/upload, so a new endpoint must copy its exact path. Some fields share a path:
		// REGISTER and REGISTERWEB both use v2/register, and STORELIST and CODE_LIST both use
		// v2/store.
		RESET = URL_BASE + "v2/login/reset";
		// 公司
		COMPANY = URL_BASE + "v2/company";
		// 门店
		STORELIST = URL_BASE + "v2/store";
		// 图片上传
		UPLOAD = URL_BASE + "v2/image/upload";
		// 计算器利率
		CALCULATORRATESURL = URL_BASE + "v3/calc/rate";
		// 绑定门店
		BINDSTORE = URL_BASE + "login";
		// 版本更新
		UPDATEVERSION = URL_BASE + "versionCheck";
		// 客户列表
		CUSTORMERLIST = URL_BASE + "v2/client/search";
		// 客户详情
		CUSTORMEDETAIL = URL_BASE + "v2/client/detail";
		// 已交卡记录
		PAYDEALLIST = URL_BASE + "v2/client/cardList";
		// 交卡
		PAYEDCARDINFO = URL_BASE + "v2/client/cardInfo";
		// 个人资料
		PROFILE = URL_BASE + "v2/me/info";
		// 意见反馈
		ADVICE = URL_BASE + "v2/me/feedback";
		// 我的消息列表
		MYMESSAGE = URL_BASE + "v2/me/messageList";
		// 我的楼盘
		MyBUILD = URL_BASE + "yeji/loupan";
		// 删除客户
		DELETECUSTOMER = URL_BASE + "v2/client/del";
		// 我的楼盘报名列表
		BUILDUSERLIST = URL_BASE + "yeji/loupan/userlist";
		// 我的楼盘详情
		MyBUILDDETAIL = URL_BASE + "yeji/loupan/detail";
		// 退出登录
		EXITURL = URL_BASE + "v2/logout";
		// 动态
		DYNAMIC = URL_BASE + "v2/dynamic/list";
		// 修改用户名
		CHANGENAME = URL_BASE + "v2/edit/name";
		// 修改用户性别
		CHANGESEX = URL_BASE + "v2/edit/gender";
		// 楼盘组图片上传
		BUILDPIC = URL_BASE + "v2/house/pic";
		// 删除消息条目接口
		DELETE_MSG = URL_BASE + "v2/me/messageDel";
		// 邀请好友下载
		INVINATION = URL_BASE + "v2/me/invite";
		// 钱包明细
		WALLET_DETAIL = URL_BASE + "v2/me/walletDetail";
		// 我的钱包
		MYWALLET = URL_BASE + "v2/me/walletList";
		// 修改手机号
		CHANGEPHONE = URL_BASE + "v2/edit/phone";
		// 修改门店码
		CHANGE_STORECODE = URL_BASE + "v2/edit/store";
		// 修改客户状态
		CHANGE_CUSTOMER_DETAIL = URL_BASE + "v2/edit/customer";
		// 门店码列表
		CODE_LIST = URL_BASE + "v2/store";
		// 保存门店码
		SAVE_CODE = URL_BASE + "v2/edit/inviteCode";
		// 渠道排行榜
		RANK_LIST = URL_BASE + "v3/prototype/rank";
		// 领取礼品
		GETGIFTCARD = URL_BASE + "v3/prototype/getGiftCard";
		// 订阅房源
		ADDSUBSCRIBE = URL_BASE + "v3/prototype/addSubscribe";
		// 查询订阅房源
		GETSUBSCRIBE = URL_BASE + "v3/prototype/getSubscribe";
		// 图片上传（新）
		UPLOADS = URL_BASE + "image/upload";
		// 查询400绑定状态
		GET400STATUS = URL_BASE + "v3/prototype/Get400Status";
		// 查询通话记录
		GETCOMMLIST = URL_BASE + "v3/prototype/GetCommlist";
		// 当前经纪人绑定的楼盘
		GETGROUPINFO_FOR_CURRENT_PEOPLE = URL_BASE + "v3/prototype/getbrokerbindhouse";
		// 找店通留电客户查询列表
		UN_PASS_CUSTOMER = URL_BASE + "v3/prototype/customtarry";
		// 获取留电客户手机号码
		UN_PASS_CUSTOMER_PHONE = URL_BASE + "v3/prototype/getcustomtarryphone";
		// 留电客户失败记录
		UN_PASS_CUSTOMER_GIVE_UP_REASON = URL_BASE + "v3/prototype/dropcustomtarry";

	}

	/**
	 * Returns the SSO base set in the static block. No endpoint field above uses it, so login
	 * requests built from it get their paths from the caller.
	 */
	public static String getLoginUrlBase() {
		return LOGIN_URL_BASE;
	}
}

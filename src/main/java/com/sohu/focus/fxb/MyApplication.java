/*
 * Sets up process-wide services when the app starts, then serves as the shared hub that other code
 * reaches through getInstance(). onCreate starts location, creates image directories, sets up
 * JPush with the user's alias and city tag, and registers an in-process receiver for chat
 * broadcasts. It also loads the group-id-to-name table used to label IM messages, and loads AndFix
 * patches. Listeners registered by class name are notified together through
 * onBindAndAppoinmentSuccess, which then reloads that table. The other helpers lazily supply the
 * city list and channel id, and start or stop the chat service.
 */
package com.sohu.focus.fxb;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alipay.euler.andfix.patch.PatchManager;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.EnvironmentManager;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.iter.OnBindAndAppoinmentListener;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.mode.CitiesUnit;
import com.sohu.focus.fxb.mode.CityUser;
import com.sohu.focus.fxb.mode.GroupNameInfo;
import com.sohu.focus.fxb.mode.GroupNameInfoReq;
import com.sohu.focus.fxb.ui.HomeActivity;
import com.sohu.focus.fxb.ui.chat.KeepChatServiceImplService;
import com.sohu.focus.fxb.utils.AccountManger;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.DefaultCities;
import com.sohu.focus.fxb.utils.FocusLocationManager;
import com.sohu.focus.fxb.utils.PathUtil;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.lib.chat.ChatAgent;
import com.sohu.focus.lib.chat.http.UrlUtils;
import com.sohu.focus.lib.chat.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class MyApplication extends Application {

	/**
	 * Assigned at the start of onCreate; getInstance() returns null until then.
	 */
	private static MyApplication instance;

	/**
	 * Rebuilt on every setJpushAlias call and holds only the current city id, sent to JPush as the
	 * tag set.
	 */
	private HashSet<String> mJpushTagSet;
	/**
	 * Read only through getCitiesUnit, which replaces it with the default list whenever it is null
	 * or has no entries.
	 */
	private CitiesUnit mCitiesUnit;
	// 楼盘ID和name的对应的数据源 ,用于IM消息显示
	private LongSparseArray<String> mGroupIDMapName = new LongSparseArray<String>();
	// 存放楼盘成功推荐通知集合的容器
	private HashMap<String, OnBindAndAppoinmentListener> mBindList;
	/**
	 * Registered with LocalBroadcastManager, so it only sees broadcasts sent inside this process.
	 * The token action is matched but does nothing. A received chat message raises a status-bar
	 * notice only while the app is in the background.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.sohu.focus.lib.chat.TOKEN")) {

			} else if (action.equals("com.sohu.focus.lib.chat.messagerev")) {
				if (CommonUtils
						.isApplicationBroughtToBackground(getApplicationContext()))
					sendIMToNotifaction(context);
			}

		}
	};
	private PatchManager mPatchManager;
	private String mChannelId = "";

	// 向状态栏发送 IM的消息提醒
	public void sendIMToNotifaction(Context context) {
		// Uses the fixed notification id 1004, so each new chat message replaces the previous
		// notice instead of stacking. Tapping it opens HomeActivity with mode "im" inside the
		// "intentData" bundle. PushNewsReceiver also calls this for type 5 pushes.
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = com.sohu.focus.fxb.R.drawable.fxb_icon;
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_ALL;
		notification.tickerText = "您收到了一条客户消息，别错过了噢！";
		Intent mIntent = new Intent();
		mIntent.setClass(context, HomeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intent_recommod_mode", "im");
		mIntent.putExtra("intentData", bundle);
		// CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already at the top of the task and
		// delivers the extras through onNewIntent, instead of creating a second copy.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Truncating the millisecond clock to int gives a request code that differs between calls
		// made at different times. Each notification therefore gets its own PendingIntent, and
		// FLAG_UPDATE_CURRENT does not rewrite an older one's extras.
		int requestID = (int) System.currentTimeMillis();
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				requestID, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, "房销宝", "您收到了一条客户消息，别错过了噢！",
				contentIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(1004, notification);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first because loadGroupInfoList, called later in this method, reads
		// getInstance().
		instance = this;
		FocusLocationManager.getInstance(MyApplication.this).startLocate(true);
		//按需求创建图片路径
		PathUtil.getInstance().initDirs(null,"camera",this);
		com.sohu.focus.lib.chat.utils.PathUtil.getInstance().initDirs(null,"camera",this);
		
		if (LogUtils.DEBUG) {
		}
		// Created before the rest of startup, so the register, unregister and notify methods find
		// a map once onCreate has run.
		mBindList = new HashMap<String, OnBindAndAppoinmentListener>();
		init();
		registerBroadCastReceiver();
		EnvironmentManager.initEnvironment(3);
		loadGroupInfoList();
		initAndFix();
	}

	private void registerBroadCastReceiver() {
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager
				.getInstance(getApplicationContext());
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.sohu.focus.lib.chat.TOKEN");
		// 注册消息广播
		mFilter.addAction("com.sohu.focus.lib.chat.messagerev");
		mFilter.setPriority(0);
		mLocalBroadcastManager.registerReceiver(mReceiver, mFilter);
	}

	private void init() {
		JPushInterface.setDebugMode(LogUtils.DEBUG); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this); // 初始化 JPush
		// Must exist before setJpushAlias runs, because that method clears it first.
		mJpushTagSet = new HashSet<String>();
		setJpushAlias();
	}

	/**
	 * Can be called again at any time; clearing the set first means it only ever carries the
	 * current city. Example: stored city 5 and no stored user give tags {"5"} and an empty alias,
	 * while user 42 gives alias "42". The city defaults to 1 when none is stored.
	 */
	public void setJpushAlias() {
		mJpushTagSet.clear();
		long city = PreferenceManager.getInstance(MyApplication.this)
				.getLongData("local_city_id", 1);
		long uid = PreferenceManager.getInstance(MyApplication.this)
				.getLongData("user_id", -1);
		mJpushTagSet.add(String.valueOf(city));
		String alias = uid == -1 ? "" : String.valueOf(uid);
		JPushInterface.setAliasAndTags(getApplicationContext(), alias,
				mJpushTagSet);
	}

	/**
	 * @param mOnBindAndAppoinmentListener
	 *            注册监听绑定或报备成功
	 */
	public void registBindAndAppoinmentListener(
			OnBindAndAppoinmentListener mOnBindAndAppoinmentListener) {
		// Keyed by the listener's class name, so only one listener per class is kept: a second
		// instance of the same class replaces the first. A null argument is ignored.
		if (null != mOnBindAndAppoinmentListener) {
			mBindList.put(mOnBindAndAppoinmentListener.getClass().toString(),
					mOnBindAndAppoinmentListener);
		}
	}

	/**
	 * @param mOnBindAndAppoinmentListener
	 *            取消注册监听绑定或报备成功
	 */
	public void unRegisterBindAndAppoinmentListener(
			OnBindAndAppoinmentListener mOnBindAndAppoinmentListener) {
		// Removes by class name, so it drops whichever instance of that class is stored, even if
		// it is not the one passed in.
		if (null != mOnBindAndAppoinmentListener) {
			mBindList.remove(mOnBindAndAppoinmentListener.getClass()
					.toString());
		}
	}

	/**
	 * Returns null if initAndFix hit NameNotFoundException, because the manager is only assigned
	 * inside its try block.
	 */
	public PatchManager getPatchManager() {
		return mPatchManager;
	}

	private void initAndFix() {
		LogUtils.i("~~~~~~~~~~~~~~~~~~~~~~~~~~~~");

		// 初始化AndFix
		try {
			// 初始化版本号,当前应用版本名称
			String version = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			// The current version name goes to init before loadPatch applies the patch files
			// already stored on the device.
			mPatchManager = new PatchManager(this);
			mPatchManager.init(version);
			// 加载本地补丁包
			mPatchManager.loadPatch();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 绑定成功后的回掉
	 */
	public void onBindAndAppoinmentSuccess(BindReslut result, int mode) {
		LogUtils.i("appdebug", "HashMap的大小：" + mBindList.size());
		// Every registered listener gets the same result and mode, in HashMap order, which is
		// undefined. A listener must not register or unregister from inside onBindResult, because
		// that would change the map while it is being iterated. The group-name table is reloaded
		// after all listeners have run.
		Iterator iter = mBindList.entrySet().iterator();
		while (iter.hasNext()) {
			HashMap.Entry bindle = (HashMap.Entry) iter.next();
			((OnBindAndAppoinmentListener) bindle.getValue()).onBindResult(
					result, mode);
			LogUtils.i("appdebug", "HashMap Key：" + (String) bindle.getKey());
		}
		loadGroupInfoList();
	}

	/*
	 * 根据城市名字获取 城市的信息
	 */
	public CityUser getCityByCityName(String cityName) {
		CityUser tempCity = null;
		// Returns null when cityName is null or there is no city data. A city matches when
		// cityName contains its name, and the first match in list order wins: "Beijing City"
		// matches the entry "Beijing".
		if (null == getCitiesUnit()
				|| null == getCitiesUnit().getData() || null==cityName)
			return null;
		for (CityUser city : getCitiesUnit().getData()) {
			// Entries whose name CommonUtil.isEmpty reports are skipped; every string contains the
			// empty string, so such an entry would otherwise match any input.
			if (!(CommonUtil.isEmpty(city.getCityName())))
				// 城市名模糊匹配
				if (null != city&& cityName.contains(city.getCityName())) {
					tempCity = city;
					break;
				}
		}
		return tempCity;
	}

	/*
	 * get cities 获取城市列表
	 */
	public CitiesUnit getCitiesUnit() {
		// Falls back to DefaultCities, sorted, whenever the stored unit is null or empty, so
		// callers get the default list rather than nothing.
		if (null == mCitiesUnit || null == mCitiesUnit.getData()
				|| mCitiesUnit.getData().isEmpty()) {
			mCitiesUnit = DefaultCities.getDefaultCities();
			mCitiesUnit.sortCity();
		}
		return mCitiesUnit;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * 获取渠道号
	 */
	public String getChannelId() {

		// The id is read once from the UMENG_CHANNEL manifest meta-data and then cached. With no
		// meta-data at all, a NullPointerException yields "unknown". If only the key is missing,
		// getString returns null, nothing is cached, and the lookup repeats on the next call.
		if (!TextUtils.isEmpty(mChannelId))
			return mChannelId;
		else {
			try {
				ApplicationInfo info = this.getPackageManager()
						.getApplicationInfo(this.getPackageName(),
								PackageManager.GET_META_DATA);
				mChannelId = info.metaData.getString("UMENG_CHANNEL");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				mChannelId = "unknown";
			} catch (NullPointerException e) {
				e.printStackTrace();
				mChannelId = "unknown";
			}
			return mChannelId;
		}
	}

	/**
	 * 初始化IM聊天的url传参
	 */
	public String initIMUrl(String accessToken){
		// Builds the chat query string from the stored user id, registers it with UrlUtils and
		// returns it. User 42 gives "?uid=42"; with no stored user it is "?uid=-1".
		final String chatUrlParam = "?uid="
				+ PreferenceManager.getInstance(instance).getLongData(
						"user_id", -1);
		UrlUtils.init(chatUrlParam);
		return chatUrlParam;
		
	}
	/**
	 * 启动IM聊天服务
	 */
	public void startChatService() {
		// Captured once here, so a change in disable status only takes effect when the chat
		// service is started again. The uid and both tokens are read fresh on each callback.
		final String userAuthStatus = AccountManger.getInstance(instance)
				.isUserDisable() ? "1" : "0";
		String accessToken = PreferenceManager.getInstance(this).getStringData(
				"access_token", "");
		final String chatUrlParam = initIMUrl(accessToken);
		// ChatAgent is only started when an access token is stored, but the keep-alive service
		// below is started either way.
		if (!TextUtils.isEmpty(accessToken)) {
			LogUtils.d("startChatService");
			ChatAgent.start(this, new ChatAgent.ParamsListener() {

				@Override
				public long getUid() {
					return PreferenceManager.getInstance(instance).getLongData(
							"user_id", -1);
				}

				@Override
				public String getUrlParams() {
					return chatUrlParam;
				}
				
				@Override
				public int getUserType() {
					return 3;
				}
				@Override
				public String getGroupId() {
					return "7899";
				}
				@Override
				public String getUserAuthStatus() {
					return userAuthStatus;
				}

				@Override
				public String getAccessToken() {
					return AccountManger.getInstance(instance)
							.getAccessToken();
				}

				@Override
				public String getDeviceToken() {
					return CommonUtil.getDeviceToken(instance);
				}
			});
		}
		startMotionProcess();
	}

	/**
	 * 启动IM的服务进程
	 */
	public void startMotionProcess() {
		Intent i = new Intent(this, KeepChatServiceImplService.class);
		startService(i);
	}

	/**
	 * 销毁IM的服务进程
	 */
	public void killMotionProcess() {
		// Stops the service by sending it another start request with the boolean extra set, not by
		// calling stopService. The service's own handling of that extra does the shutdown.
		Intent i = new Intent(this, KeepChatServiceImplService.class);
		i.putExtra("self_kill_intent_key", true);
		startService(i);
	}

	/**
	 * 由楼盘groupId 得到对应的楼盘name
	 */
	public String getGroupNameForGroupId(long groupId) {
		// Returns null for any group id that loadGroupInfoList has not yet loaded.
		return mGroupIDMapName.get(groupId);
	}

	/**
	 * 加载楼盘groupId 得到对应的楼盘name的数据源 IM消息铺码里面
	 */
	private void loadGroupInfoList() {
		long uid = PreferenceManager.getInstance(getInstance()).getLongData(
				"user_id", 0);
		// Skipped when no user is stored; user_id defaults to 0 here, not -1.
		if (uid > 0) {
			new Request<GroupNameInfoReq>(this)
					.url(ParamManage.getGroupInfoListForCurrentId(
							getInstance(), uid))
					.cache(false)
					.clazz(GroupNameInfoReq.class)
					.expiredTime(5 * 1000L)
					.listener(new ResponseListener<GroupNameInfoReq>() {

						@Override
						public void loadFromCache(GroupNameInfoReq response,
								long dataTime) {

						}

						@Override
						public void loadFinish(GroupNameInfoReq response,
								long dataTime) {
							// Error code 0 means success; any other code, or a request error, only
							// shows a toast and leaves the table as it was.
							if (0 == response.getErrorCode()) {
								ArrayList<GroupNameInfo> list = response
										.getData();
								if (null != list) {
									Iterator<GroupNameInfo> it = list.iterator();
									while (it.hasNext()) {
										GroupNameInfo item = it.next();
										long groupId = item.getGroup_id();
										String name = item.getHouse_name();
										// Entries are added or overwritten by group id and never
										// removed, so names from earlier loads remain.
										mGroupIDMapName.put(groupId, name);
									}

								}
							} else {
								Toast.makeText(
										MyApplication.this,
										"获取当前销售人员对应的楼盘名字信息失败!",
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void loadError(FocusResponseError.CODE errorCode) {
							Toast.makeText(MyApplication.this,
									"获取当前销售人员对应的楼盘名字信息失败!", Toast.LENGTH_SHORT)
									.show();

						}
					}).exec();

		}

	}

}

/*
 * Static helpers shared by the chat library. They cover a private SharedPreferences store,
 * network-type detection, lookup of a local IPv4 address, reading assets into strings,
 * empty-string checks, time formatting, URL checks and a foreground test. initPreference must run
 * before saveData, getData or clear, because all three use the static preference field it sets.
 */
package com.sohu.focus.lib.chat;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

public class ChatUtils {
	public final static String FOCUS_CHAT_PREFERENCE_NAME = "focus_chat_preference";

	/**
	 * Null until initPreference is called. The save, read and clear helpers dereference it without
	 * a check.
	 */
	private static SharedPreferences mPreference;

	/**
	 * These are the library's own codes returned by getConnectivityStatus, not the
	 * ConnectivityManager type constants.
	 */
	public static int TYPE_WIFI = 1;
	public static int TYPE_MOBILE = 2;
	public static int TYPE_NOT_CONNECTED = 0;

	public static void initPreference(Context context) {
		mPreference = context.getSharedPreferences(FOCUS_CHAT_PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static void saveData(String key, String value) {
		// commit writes synchronously and returns a success flag, which is ignored here.
		mPreference.edit().putString(key, value).commit();
	}

	public static void clear() {
		mPreference.edit().clear().commit();
	}

	public static String getData(String key, String defaultValue) {
		// A missing key returns defaultValue. A present key returns its stored string.
		if (mPreference.contains(key)) {
			return mPreference.getString(key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	/**
	 * Only the connected code gets its own text. The other four known codes all map to the same
	 * network-failure prompt, and any other code gives "".
	 */
	public static String getStatusOfString(String msg) {
		String result = "";
		if (msg.equals(Constants.VALUE_CONNECTION_STATUS_CONNECTED)) {
			result = "连接成功";
		} else if (msg.equals(Constants.VALUE_CONNECTION_STATUS_CONNECTING)) {
			result = "网络连接失败，请检查网络";
		} else if (msg.equals(Constants.VALUE_CONNECTION_STATUS_CONNECTINGERROR)) {
			result = "网络连接失败，请检查网络";
		} else if (msg.equals(Constants.VALUE_CONNECTION_STATUS_NOTCONNECTED)) {
			result = "网络连接失败，请检查网络";
		} else if (msg.equals(Constants.VALUE_CONNECTION_STATUS_DISCONNECTED)) {
			result = "网络连接失败，请检查网络";
		}
		return result;
	}

	public static int getConnectivityStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A null active network means no connection. A network that is neither Wi-Fi nor mobile
		// also reports TYPE_NOT_CONNECTED.
		if (null != activeNetwork) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
				return TYPE_WIFI;

			if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
				return TYPE_MOBILE;
		}
		return TYPE_NOT_CONNECTED;
	}

	public static String getConnectivityStatusString(Context context) {
		int conn = getConnectivityStatus(context);
		// getConnectivityStatus only returns the three handled codes, so status is always set
		// before it is returned.
		String status = null;
		if (conn == TYPE_WIFI) {
			status = "Wifi enabled";
		} else if (conn == TYPE_MOBILE) {
			status = "Mobile data enabled";
		} else if (conn == TYPE_NOT_CONNECTED) {
			status = "Not connected to Internet";
		}
		return status;
	}

	public static String getLocalIp() {
		try {
			// Returns the first IPv4 address that is not loopback, in interface enumeration order.
			// Returns "" if there is none or if enumeration throws.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
		}
		return "";
	}

	/**
	 * 读取Assets目录下文件内容到字符串中
	 */
	public static String getContentFromAssetsFile(Context context, String fileName) {
		// Stays null if the asset cannot be opened or read.
		String data = null;
		AssetManager assetManager = context.getAssets();
		try {
			InputStream inputStream = assetManager.open(fileName);
			data = readTextFile(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 读取输入stream到字符串中
	 */
	private static String readTextFile(InputStream inputStream) {
		// Reads the whole stream into memory in 1024-byte chunks. toString decodes with the
		// platform default charset. The finally block closes the input even when a read fails, and
		// null is returned in that case.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte buf[] = new byte[1024];
		int len;
		try {
			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			outputStream.close();
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}
		return outputStream.toString();
	}

	public static boolean notEmpty(String string) {
		// Empty means null, "", a single full-width space, a single ASCII space, or the literal
		// text "null". Strings with two or more spaces count as non-empty.
		if (string == null || string.equals("") || string.equals("　") || string.equals(" ") || string.equals("null")) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isEmpty(String string) {
		// Exact negation of notEmpty, with the same five cases.
		if (string == null || string.equals("") || string.equals("　") || string.equals(" ") || string.equals("null")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 把时间毫秒变成"N年前/天前/小时前/分前/秒前"的相对时间
	 */
	public static String getShortTime(long date) {
		long now = Calendar.getInstance().getTimeInMillis();
		// Whole seconds elapsed. The bounds are strict, and a year is 365 days. For example, 90000
		// s gives 90000/86400 = "1天前", while exactly 86400 s falls to the hour branch as "24小时前".
		// A delta of 1 s or less, including a future timestamp, gives "1秒前".
		long deltime = (now - date) / 1000;
		String shortstring = "";
		if (deltime > 365 * 24 * 3600) {
			// 大于1年
			shortstring = (int) (deltime / (365 * 24 * 3600)) + "年前";
		} else if (deltime > 24 * 3600) {
			shortstring = (int) (deltime / (24 * 3600)) + "天前";
		} else if (deltime > 3600) {
			shortstring = (int) (deltime / 3600) + "小时前";
		} else if (deltime > 60) {
			shortstring = (int) (deltime / 60) + "分前";
		} else if (deltime > 1) {
			shortstring = deltime + "秒前";
		} else {
			shortstring = "1秒前";
		}
		return shortstring;
	}

	public static String msStampToDate(long msStamp) {
		Date date = new Date(msStamp);
		// A new formatter is created on each call and uses the default locale and time zone. HH
		// gives a 24-hour clock.
		SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String _date = dateFormat2.format(date);
		return _date;
	}
	public static String msStampToSimpleDate(long msStamp) {
		Date date = new Date(msStamp);
		SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
		String _date = dateFormat2.format(date);
		return _date;
	}


	public static boolean isImageUrlValid(String url) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(Uri.parse(url).getHost())) {
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean isApplicationBroughtToBackground(final Context context) {
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // Looks only at the top task. The result is true when its top activity belongs to another
	    // package, and false for an empty task list.
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    if (!tasks.isEmpty()) {
	        ComponentName topActivity = tasks.get(0).topActivity;
	        if (!topActivity.getPackageName().equals(context.getPackageName())) {
	            return true;
	        }
	    }
	    return false;
	}
}

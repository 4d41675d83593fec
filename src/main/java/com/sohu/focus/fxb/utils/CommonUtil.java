package com.sohu.focus.fxb.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.focus.fxb.Constants;
import com.sohu.focus.lib.chat.http.UrlUtils;
import com.sohu.focus.lib.chat.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Static helpers shared by the screens: text checks, sizes, device facts and small view helpers.
 */
public class CommonUtil {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean notEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    public static boolean notEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /** Formats a time in ms with the pattern given, e.g. "yyyy-MM-dd HH:mm". */
    public static String convertToTime(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** The string resource formatted with the values given (one per placeholder). */
    public static String pareStr(Context context, int resId, String... values) {
        return context.getString(resId, (Object[]) values);
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2Dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A size in dp as pixels. */
    public static int typeValue(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getOSVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The id this install sends as its device token: kept in the preferences under
     * Constants.DEVICE_TOKEN, taken the first time from the system's ANDROID_ID (a random UUID when
     * the system gives none).
     */
    public static String getDeviceToken(Context context) {
        PreferenceManager preferences = PreferenceManager.getInstance(context);
        String token = preferences.getStringData(Constants.DEVICE_TOKEN, "");
        if (TextUtils.isEmpty(token)) {
            token = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(token)) {
                token = UUID.randomUUID().toString();
            }
            preferences.saveData(Constants.DEVICE_TOKEN, token);
        }
        return token;
    }

    /** The phone's own number as the SIM reports it (null or "" when unknown). */
    public static String getPhone(Activity activity) {
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getLine1Number();
    }

    /** Where pictures the app takes are kept: the picture folder of PathUtil. */
    public static String getDataPath() {
        return PathUtil.getInstance().getImagePath().getAbsolutePath();
    }

    public static int getExpiredTime_5Day() {
        return UrlUtils.getExpiredTime_5Day();
    }

    public static boolean isNetworkConnected(Context context) {
        return CommonUtils.isNetWorkConnected(context);
    }

    /** Logged in = an access token is stored. */
    public static boolean islogin(Context context) {
        return !TextUtils.isEmpty(PreferenceManager.getInstance(context).getStringData("access_token", ""));
    }

    /** Whether a service of the class named is running. */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void removeFromSuperView(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    /**
     * status 1 puts the icon on the left, 2 on the right, and 3 clears all compound drawables.
     * Any other value leaves the view unchanged.
     */
    public static TextView setTextDrawable(Context context, TextView view, int icon, int status) {
        Drawable drawable = context.getResources().getDrawable(icon);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable's minimum
        // size is used.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        switch (status) {
            case 1:
                view.setCompoundDrawables(drawable, null, null, null);
                break;
            case 2:
                view.setCompoundDrawables(null, null, drawable, null);
                break;
            case 3:
                view.setCompoundDrawables(null, null, null, null);
                break;
        }
        return view;
    }
}

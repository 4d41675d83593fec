package com.sohu.focus.fxb.utils;

import android.content.Context;

import com.sohu.focus.fxb.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Turns request parameters into query strings and form bodies, and gives the app's own values
 * for the token refresh.
 */
public class BaseParamUtils {

    /** The key the app proves itself with when it asks for a new token. */
    private static final String SECRET_KEY = "fxb-app-secret";

    /** "k1=v1&k2=v2..." with keys and values URL-encoded (UTF-8); a null value is sent empty. */
    public static String parase(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    /** The URL with the parameters as its query string. */
    public static String parase(String url, Map<String, String> map) {
        return url + (url.contains("?") ? "&" : "?") + parase(map);
    }

    public static String getAppId(Context context) {
        return context.getString(R.string.app_id);
    }

    public static String getDeviceToken(Context context) {
        return CommonUtil.getDeviceToken(context);
    }

    public static String getVersion(Context context) {
        return context.getString(R.string.version_name);
    }

    public static String getSecretKey() {
        return SECRET_KEY;
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.sohu.focus.fxb.utils;

import android.content.Context;

import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.widget.CustomToast;

/**
 * Short messages, shown with the app's own toast (CustomToast, no icon).
 */
public class ToastUtil {

    /** For callers without a context: shown through the application. */
    public static void toast(String message) {
        toast(MyApplication.getInstance(), message);
    }

    public static void toast(Context context, String message) {
        CustomToast.showToast(context, message, 0);
    }
}

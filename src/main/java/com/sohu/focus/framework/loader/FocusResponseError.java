/*
 * Maps a volley error to a CODE value, so callers can react to the kind of failure without making
 * instanceof checks of their own.
 */
package com.sohu.focus.framework.loader;

import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.framework.volley.AuthFailureError;
import com.sohu.focus.framework.volley.NetworkError;
import com.sohu.focus.framework.volley.NoConnectionError;
import com.sohu.focus.framework.volley.ParseError;
import com.sohu.focus.framework.volley.ServerError;
import com.sohu.focus.framework.volley.TimeoutError;
import com.sohu.focus.framework.volley.VolleyError;

/**
 * 发送网络请求失败调用到处理请求错误信息
 *
 */
public class FocusResponseError {

    /**
     * Tests the error's type in a fixed order and returns the first matching CODE. A subtype must
     * be tested before its parent, or it would be reported under the parent's code. Returns null
     * for an error that matches none of the six types, so callers must handle a null code.
     */
    public static CODE getErrorCode(VolleyError aError) {
        // With debug logging on, the stack trace is printed first, so aError must not be null in
        // that case.
        if (LogUtils.DEBUG) {
            aError.printStackTrace();
        }
        if (aError instanceof AuthFailureError) {
            return CODE.AuthFailureError;
        }
        // NoConnectionError extends NetworkError, so it is checked first.
        if (aError instanceof NoConnectionError) {
            return CODE.NoConnectionError;
        }
        if (aError instanceof NetworkError) {
            return CODE.NetworkError;
        }
        if (aError instanceof ParseError) {
            return CODE.ParseError;
        }
        if (aError instanceof ServerError) {
            return CODE.ServerError;
        }
        if (aError instanceof TimeoutError) {
            return CODE.TimeoutError;
        }

        return null;
    }


    public enum CODE {
        /**
         * 当应用程序的身份验证凭证失败
         */
        AuthFailureError,
        /**
         * 有任何网络，超时（连接），或DNS错误，服务器返回一个错误
         */
        NetworkError,
        /**
         * 客户端没有连接到互联网
         */
        NoConnectionError,
        /**
         * 解析服务器的网络响应时出错
         */
        ParseError,
        /**
         * 服务器响应错误，从服务器() 接收
         */
        ServerError,
        /**
         * 表示应用程序的网络堆栈( 等) 超时了
         */
        TimeoutError
    }
}

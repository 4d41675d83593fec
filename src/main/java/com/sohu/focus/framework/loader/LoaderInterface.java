/*
 * Declares loader callback types and a request-method set extended with an upload code.
 */
package com.sohu.focus.framework.loader;

import com.sohu.focus.framework.volley.Request;

public interface LoaderInterface {
    interface RequestMethod extends Request.Method {
        /**
         * Adds an upload code to the method codes inherited from Request.Method.
         */
        int UPLOAD = 8;

    }

    /**
     * String回调接口
     */
    public interface StringResponseListener {
        /**
         * @param aResult           回调结果
         * @param aTime             回调时间
         */
        void onResponse(String aResult, long aTime);


        /**
         * Delivers a cached result and its time, separately from the live onResponse.
         */
        void onCache(String aCacheResult, long aCacheTime);


        void onError(FocusResponseError.CODE aCode);
    }
}

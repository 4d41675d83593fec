package com.sohu.focus.fxb.http;

import android.content.Context;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.framework.volley.Response;
import com.sohu.focus.framework.volley.VolleyError;

/**
 * Builds one request to the backend and runs it through RequestLoader; the answer is parsed into
 * the clazz given and reported to the listener on the main thread.
 */
public class Request<T> {

    private final Context mContext;

    private String mUrl;

    private boolean mCache;

    private Class<T> mClazz;

    private int mMethod;

    private String mPostContent;

    private long mExpiredTime;

    private String mTag;

    private String mCookies;

    private ResponseListener<T> mListener;

    public Request(Context context) {
        mContext = context;
    }

    public Request<T> url(String url) {
        mUrl = url;
        return this;
    }

    /**
     * With cache on, a stored answer of the same URL and body that has not expired is reported
     * through loadFromCache before the network answer.
     */
    public Request<T> cache(boolean cache) {
        mCache = cache;
        return this;
    }

    /**
     * The type the answer is parsed into. It also fixes the request's type, so a request made with
     * new Request<>(context) takes its type from here.
     */
    @SuppressWarnings("unchecked")
    public <R> Request<R> clazz(Class<R> clazz) {
        Request<R> request = (Request<R>) this;
        request.mClazz = clazz;
        return request;
    }

    /**
     * 0 GET, 1 POST. A request with postContent is sent as POST whatever is set here.
     */
    public Request<T> method(int method) {
        mMethod = method;
        return this;
    }

    /** The form body. */
    public Request<T> postContent(String postContent) {
        mPostContent = postContent;
        return this;
    }

    /** How long, in ms, the cached answer stays valid. */
    public Request<T> expiredTime(long expiredTime) {
        mExpiredTime = expiredTime;
        return this;
    }

    /** Names the request in the log. */
    public Request<T> tag(String tag) {
        mTag = tag;
        return this;
    }

    /** Sent as the Cookie header. */
    public Request<T> setCookies(String cookies) {
        mCookies = cookies;
        return this;
    }

    public Request<T> listener(ResponseListener<T> listener) {
        mListener = listener;
        return this;
    }

    public void exec() {
        RequestLoader.getInstance(mContext).request(mMethod, mUrl, mPostContent, mCookies, mCache, mExpiredTime,
                mTag, mClazz, new Response.FocusListener<T>() {
                    @Override
                    public void onCache(T response, long latestCachedTime) {
                        mListener.loadFromCache(response, latestCachedTime);
                    }

                    @Override
                    public void onResponse(T response, long latestCachedTime) {
                        mListener.loadFinish(response, latestCachedTime);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mListener.loadError(FocusResponseError.getErrorCode(error));
                    }
                });
    }
}

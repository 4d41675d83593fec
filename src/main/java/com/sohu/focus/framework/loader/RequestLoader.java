package com.sohu.focus.framework.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.framework.volley.AuthFailureError;
import com.sohu.focus.framework.volley.Cache;
import com.sohu.focus.framework.volley.NetworkResponse;
import com.sohu.focus.framework.volley.NoConnectionError;
import com.sohu.focus.framework.volley.ParseError;
import com.sohu.focus.framework.volley.Response;
import com.sohu.focus.framework.volley.ServerError;
import com.sohu.focus.framework.volley.TimeoutError;
import com.sohu.focus.framework.volley.VolleyError;
import com.sohu.focus.framework.volley.toolbox.ImageLoadFinishListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's HTTP requests and image loads on worker threads and hands their results to the
 * main thread. JSON answers are read with Jackson; answers of cached requests are kept in memory
 * until they expire, and loaded pictures are kept in memory too.
 */
public class RequestLoader implements LoaderInterface {

    private static final String LOG_TAG = "RequestLoader";

    private static final int TIMEOUT_MS = 10000;

    /** How long a cached answer stays valid when the request names no expiry: five minutes. */
    private static final long DEFAULT_EXPIRED_TIME = 5 * 60 * 1000L;

    private static RequestLoader sInstance;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final ObjectMapper mMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** Cached answers by URL and body. */
    private final Map<String, Cache.Entry> mCache = new ConcurrentHashMap<String, Cache.Entry>();

    /** Loaded pictures by URL, up to an eighth of the heap. */
    private final LruCache<String, Bitmap> mImages = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /** The URL each image view was last asked to show (touched on the main thread only). */
    private final Map<ImageView, String> mImageUrls = new WeakHashMap<ImageView, String>();

    private RequestLoader() {
    }

    public static synchronized RequestLoader getInstance() {
        if (sInstance == null) {
            sInstance = new RequestLoader();
        }
        return sInstance;
    }

    /**
     * Same as getInstance(): everything the loader keeps lives in memory, so it needs no context.
     */
    public static RequestLoader getInstance(Context context) {
        return getInstance();
    }

    /**
     * Sends one request and parses its answer into clazz. It is a POST with a form body whenever
     * postContent is set, otherwise a request of the given method. With cache on, a stored answer
     * of the same URL and body that has not expired goes to listener.onCache first; the network
     * answer always follows through listener.onResponse (and is stored for expiredTime ms, or five
     * minutes when that is 0). Failures go to errorListener. The times passed on are when the
     * answer was received.
     */
    public <T> void request(final int method, final String url, final String postContent, final String cookies,
            final boolean cache, final long expiredTime, final String tag, final Class<T> clazz,
            final Response.FocusListener<T> listener, final Response.ErrorListener errorListener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TextUtils.isEmpty(tag) ? LOG_TAG : tag, url + (postContent == null ? "" : " " + postContent));
                String key = postContent == null ? url : url + "\n" + postContent;
                if (cache) {
                    Cache.Entry entry = mCache.get(key);
                    if (entry != null && !entry.isExpired()) {
                        try {
                            Response<T> cached = Response.success(mMapper.readValue(entry.data, clazz), entry);
                            cached.intermediate = true;
                            deliver(cached, listener, errorListener);
                        } catch (IOException e) {
                            // An answer stored for another type is skipped.
                        }
                    }
                }
                Response<T> response;
                try {
                    boolean post = method == RequestMethod.POST || postContent != null;
                    NetworkResponse networkResponse = fetch(url, post, postContent, cookies);
                    T result;
                    try {
                        result = mMapper.readValue(networkResponse.data, clazz);
                    } catch (IOException e) {
                        throw new ParseError(e);
                    }
                    long now = System.currentTimeMillis();
                    Cache.Entry entry = new Cache.Entry(networkResponse.data, now,
                            now + (expiredTime > 0 ? expiredTime : DEFAULT_EXPIRED_TIME));
                    if (cache) {
                        mCache.put(key, entry);
                    }
                    response = Response.success(result, entry);
                } catch (VolleyError e) {
                    response = Response.error(e);
                }
                deliver(response, listener, errorListener);
            }
        });
    }

    private <T> void deliver(final Response<T> response, final Response.FocusListener<T> listener,
            final Response.ErrorListener errorListener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!response.isSuccess()) {
                    errorListener.onErrorResponse(response.error);
                } else if (response.intermediate) {
                    listener.onCache(response.result, response.cacheEntry.receivedTime);
                } else {
                    listener.onResponse(response.result, response.cacheEntry.receivedTime);
                }
            }
        });
    }

    /**
     * Shows the picture at url in imageView: the placeholder while it loads, then the picture with
     * the given scale type (and listener.onLoadFinish(), when a listener is given), or the error
     * image when it cannot be loaded. A view that was asked for another URL meanwhile keeps that
     * one.
     */
    public void displayImage(final String url, final ImageView imageView, final ImageView.ScaleType scaleType,
            int placeholderRes, final int errorRes, String tag, final ImageLoadFinishListener listener) {
        mImageUrls.put(imageView, url);
        Bitmap loaded = url == null ? null : mImages.get(url);
        if (loaded != null) {
            showImage(imageView, scaleType, loaded, listener);
            return;
        }
        imageView.setImageResource(placeholderRes);
        LogUtils.i(TextUtils.isEmpty(tag) ? LOG_TAG : tag, "image " + url);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    byte[] data = fetch(url, false, null, null).data;
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (VolleyError e) {
                    LogUtils.e(e);
                }
                final Bitmap result = bitmap;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            mImages.put(url, result);
                        }
                        if (mImageUrls.get(imageView) != url) {
                            return;
                        }
                        if (result == null) {
                            imageView.setImageResource(errorRes);
                        } else {
                            showImage(imageView, scaleType, result, listener);
                        }
                    }
                });
            }
        });
    }

    private void showImage(ImageView imageView, ImageView.ScaleType scaleType, Bitmap bitmap,
            ImageLoadFinishListener listener) {
        imageView.setScaleType(scaleType);
        imageView.setImageBitmap(bitmap);
        if (listener != null) {
            listener.onLoadFinish();
        }
    }

    /**
     * One HTTP exchange. HTTP 401/403 gives AuthFailureError, any other status outside 2xx
     * ServerError, a timeout TimeoutError and any other I/O failure NoConnectionError.
     */
    private NetworkResponse fetch(String url, boolean post, String body, String cookies) throws VolleyError {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (cookies != null) {
                connection.setRequestProperty("Cookie", cookies);
            }
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                if (body != null) {
                    out.write(body.getBytes("UTF-8"));
                }
                out.close();
            }
            int status = connection.getResponseCode();
            NetworkResponse response = new NetworkResponse(status,
                    readAll(status >= 400 ? connection.getErrorStream() : connection.getInputStream()));
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new AuthFailureError(response);
            }
            if (status < 200 || status > 299) {
                throw new ServerError(response);
            }
            return response;
        } catch (SocketTimeoutException e) {
            throw new TimeoutError();
        } catch (IOException e) {
            throw new NoConnectionError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}

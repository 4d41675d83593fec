package com.sohu.focus.lib.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.lib.chat.MessageChatFragment;
import com.sohu.focus.lib.chat.http.UrlUtils;
import com.sohu.focus.lib.chat.model.UploadResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pictures: decoding them scaled down, and uploading them.
 */
public class ImageUtils {

    private static final int TIMEOUT_MS = 30000;

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** Gets the server's answer to an upload (postImage). */
    public interface UploadListener {
        /** response: the answer's body, or null when the upload failed. */
        void onUploaded(String response);
    }

    /** The picture at path decoded with the sample size that brings it near width x height. */
    public static Bitmap decodeScaleImage(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = UiUtil.getSimpleSize(path, width, height)[0];
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Uploads a chat picture to the chat server (UrlUtils.getImageUploadUrl(id)). The callback gets,
     * on the main thread, the URL the server stored it under (null when the upload failed) and the
     * id given.
     */
    public static void uploadAvatar(Context context, String path, final MessageChatFragment.MsgCallBack callBack,
            final long id) {
        postImage(UrlUtils.getImageUploadUrl(id), path, new UploadListener() {
            @Override
            public void onUploaded(String response) {
                String url = null;
                UploadResponse result = parse(response, UploadResponse.class);
                if (result != null && result.getErrorCode() == 0 && result.getData() != null) {
                    url = result.getData().getUrl();
                }
                callBack.updateSuccess(url, id);
            }
        });
    }

    /**
     * Posts the file at path to url as multipart/form-data (one part "file" holding the picture) on
     * a worker thread; the listener gets the answer on the main thread.
     */
    public static void postImage(final String url, final String path, final UploadListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                try {
                    response = post(url, new File(path));
                } catch (IOException e) {
                    LogUtils.e(e);
                }
                final String answer = response;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploaded(answer);
                    }
                });
            }
        }).start();
    }

    /** The JSON answer read into clazz, or null when there is none or it cannot be read. */
    public static <T> T parse(String response, Class<T> clazz) {
        if (response == null) {
            return null;
        }
        try {
            return MAPPER.readValue(response, clazz);
        } catch (IOException e) {
            LogUtils.e(e);
            return null;
        }
    }

    /** Sends the file and returns the answer's body, or null when the server does not answer 200. */
    private static String post(String url, File file) throws IOException {
        String boundary = "----upload" + System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = connection.getOutputStream();
            InputStream in = new FileInputStream(file);
            try {
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                copy(in, out);
                out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            } finally {
                in.close();
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream body = connection.getInputStream();
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(body, bytes);
                return bytes.toString("UTF-8");
            } finally {
                body.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}

package com.sohu.focus.fxb.widget.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.lib.chat.utils.UiUtil;

import java.io.File;

/**
 * Prepares a picked picture for upload: writes a copy scaled down to at most 480 x 800 into the
 * app's data folder (the file to upload) and decodes a thumbnail of at most the given size. The
 * work runs off the main thread; the callback runs on the main thread.
 */
public class DealUploadImg {
    private static DealUploadImg instance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private DealUploadImg() {
    }

    public static DealUploadImg getInstance() {
        if (instance == null) {
            instance = new DealUploadImg();
        }
        return instance;
    }

    /**
     * Reports (thumbnail, upload copy path, nativePath). The copy's name comes from the source
     * path, so the same picture always gives the same upload path. The thumbnail is null when the
     * picture cannot be read or the copy cannot be written.
     */
    public void dealRealPic(final String nativePath, final int width, final int height,
                            final ILoadImageCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(CommonUtil.getDataPath());
                dir.mkdirs();
                final String uploadPath = new File(dir, "upload_" + Integer.toHexString(nativePath.hashCode()) + ".jpg")
                        .getAbsolutePath();
                Bitmap thumbnail = null;
                if (UiUtil.resivePicToLimits(nativePath, uploadPath, 480, 800)[0] == 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = UiUtil.getSimpleSize(nativePath, width, height)[0];
                    thumbnail = BitmapFactory.decodeFile(nativePath, options);
                }
                final Bitmap result = thumbnail;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoadImageCallBack(result, uploadPath, nativePath);
                    }
                });
            }
        }).start();
    }

    public interface ILoadImageCallback {
        /**
         * @param bitmap     thumbnail, or null on failure
         * @param uploadPath the scaled copy to upload
         * @param nativePath the picture as picked
         */
        void onLoadImageCallBack(Bitmap bitmap, String uploadPath, String nativePath);
    }
}

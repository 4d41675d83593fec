package com.sohu.focus.lib.chat.utils;

import android.content.Context;

import java.io.File;

/**
 * The folder pictures are kept in (photos taken for a chat, pictures scaled before upload).
 * initDirs must run before getImagePath.
 */
public class PathUtil {

    private static PathUtil sInstance;

    private File mImagePath;

    public static synchronized PathUtil getInstance() {
        if (sInstance == null) {
            sInstance = new PathUtil();
        }
        return sInstance;
    }

    /**
     * Sets the picture folder to [app's external files folder]/[appKey/]userName/image and makes it;
     * appKey may be null.
     */
    public void initDirs(String appKey, String userName, Context context) {
        File root = context.getExternalFilesDir(null);
        if (appKey != null) {
            root = new File(root, appKey);
        }
        mImagePath = new File(new File(root, userName), "image");
        mImagePath.mkdirs();
    }

    public File getImagePath() {
        return mImagePath;
    }
}

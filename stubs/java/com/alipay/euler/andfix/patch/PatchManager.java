// Stand-in for the AndFix hot-patch SDK's PatchManager (com.alipay.euler.andfix.patch): keeps patch files, replaces no code.
package com.alipay.euler.andfix.patch;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Keeps patch files in the app's private "apatch" folder. Replacing methods needs the native
 * library of the real SDK, so here a patch is only stored and listed as loaded.
 */
public class PatchManager {

    private static final String DIR = "apatch";
    private static final String PREFS = "patch_manager";
    private static final String KEY_VERSION = "app_version";

    private final Context mContext;
    private final File mPatchDir;
    private final List<String> mLoaded = new ArrayList<String>();

    public PatchManager(Context context) {
        mContext = context;
        mPatchDir = new File(context.getFilesDir(), DIR);
    }

    /** Patches belong to one app version: stored ones are dropped when the version changes. */
    public void init(String appVersion) {
        mPatchDir.mkdirs();
        SharedPreferences sp = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (appVersion == null || !appVersion.equals(sp.getString(KEY_VERSION, null))) {
            File[] files = mPatchDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            mLoaded.clear();
            sp.edit().putString(KEY_VERSION, appVersion).commit();
        }
    }

    /** Loads every stored patch, in name order. */
    public void loadPatch() {
        mLoaded.clear();
        String[] names = mPatchDir.list();
        if (names != null) {
            Arrays.sort(names);
            mLoaded.addAll(Arrays.asList(names));
        }
    }

    /** Copies the patch file into the patch folder and loads it. */
    public void addPatch(String path) throws IOException {
        File src = new File(path);
        if (!mPatchDir.isDirectory() && !mPatchDir.mkdirs()) {
            throw new IOException("cannot create " + mPatchDir);
        }
        File dest = new File(mPatchDir, src.getName());
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (!mLoaded.contains(dest.getName())) {
            mLoaded.add(dest.getName());
        }
    }

    /** Names of the patches loaded so far. */
    public List<String> getLoadedPatches() {
        return Collections.unmodifiableList(mLoaded);
    }
}

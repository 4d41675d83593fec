/*
 * Checks a server for a hot-fix patch in the background and installs it when one is offered. Each
 * intent the service handles sends one uncached request. The request carries the last applied
 * patch id from preferences, or "0" before any patch has been applied. A reply with error code 0
 * and a data block goes to loadDataFinish. That method decodes the Base64 payload into a zip on
 * external storage and extracts it. It then hands the first file to the application's patch
 * manager and records the new patch id, so the next check reports it.
 */
package com.sohu.focus.fxb.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.mode.AppPatchModel;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class GetAppPatchService extends IntentService {
    public static final String APP_PATCH_FILE_ADDRESS = "fxb_app_patch_file";
    public static final String APP_PATCH_ZIP_ADDRESS = "fxb_app_patch_zip";
    public static final String APP_PATCH_ZIP_NAME = "fxb_app_patch_";
    /**
     * All patch files sit in a "patch" folder at the external storage root. The two directories
     * below end with a separator, so a file name can be appended directly, as the addPatch path
     * does.
     */
    public static final String APP_PATH_DIR = Environment.getExternalStorageDirectory() + File.separator+ "patch";
    public static final String APP_PATCH_FILE_DIR = APP_PATH_DIR + File.separator + APP_PATCH_FILE_ADDRESS + File.separator;
    public static final String APP_PATCH_ZIP_DIR = APP_PATH_DIR + File.separator + APP_PATCH_ZIP_ADDRESS + File.separator;

    public GetAppPatchService() {
        super("GetAppPatchService");
    }

    public GetAppPatchService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        requestAppPatch();
    }

    private void requestAppPatch() {
        // The stored patch id falls back to "0" when none has been saved. Caching is turned off,
        // so each check is a fresh request.
        new Request<AppPatchModel>(getApplicationContext())
                .url(ParamManage.getAndFixPatchUrl(getApplicationContext(), PreferenceManager.getInstance(GetAppPatchService.this).getStringData("patch_id", "0"), "http://patch-api.example/v6/app_patch/check", "1", getResources().getString(R.string.version_code)))
                .clazz(AppPatchModel.class).cache(false).method(0).listener(new ResponseListener<AppPatchModel>() {
            @Override
            public void loadFromCache(AppPatchModel cacheResponse, long dataTime) {

            }

            @Override
            public void loadFinish(AppPatchModel response, long dataTime) {
                // Only a non-null reply with error code 0 and a data block goes further.
                if (response != null && response.getErrorCode() == 0 && response.getData() != null) {
                    loadDataFinish(response.getData());
                }
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {

            }
        }).exec();
    }

    private void loadDataFinish(AppPatchModel.AppPatchData data) {
        if (data.getStatus() == 1 && data.getCode() == 1) {//这里是假如补丁存在并且需要下载的情况下
            ZipUtils zipUtil = new ZipUtils(1024);
            byte[] patchNumBytes = Base64.decode(data.getData(), Base64.DEFAULT);
            // The zip is named after the patch id: id 7 gives fxb_app_patch_7.zip in the zip
            // directory.
            File zipFile = zipUtil.getFileFromBytes(patchNumBytes, APP_PATCH_ZIP_DIR, APP_PATCH_ZIP_NAME + data.getPatchId() + ".zip");
            // Extraction and installation happen only when createFileDir reports success for the
            // extraction directory.
            if (zipUtil.createFileDir(APP_PATCH_FILE_DIR))
                try {
                    zipUtil.unZip(zipFile.getAbsolutePath(), APP_PATCH_FILE_DIR);
                    // The patch name comes from the zip's own file list, not from the extracted
                    // folder, and only its first entry is used.
                    String fileName = getPatchName(zipUtil.GetFileList(zipFile.getAbsolutePath(), false, true));
                    if (CommonUtil.notEmpty(fileName))
                        try {
                            MyApplication.getInstance().getPatchManager().addPatch(APP_PATCH_FILE_DIR + fileName);
                            // The id is saved only after addPatch returns without an IOException.
                            // A patch that fails to load is therefore offered again on the next
                            // check.
                            PreferenceManager.getInstance(GetAppPatchService.this).saveData("patch_id", String.valueOf(data.getPatchId()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    private String getPatchName(List<File> list) {
        // When notEmpty rejects the list, this returns "", which makes the caller skip addPatch.
        return CommonUtil.notEmpty(list) ? list.get(0).getName() : "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

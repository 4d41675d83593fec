package com.sohu.focus.fxb.utils;

import android.app.Activity;

import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.mode.UploadResponse;
import com.sohu.focus.lib.chat.MessageChatFragment;

/**
 * Uploads the app's pictures (e.g. a subscription's photos) to the backend, the same way the chat
 * library uploads chat pictures.
 */
public class ImageUtils {

    /** Gets the stored picture's URL (null when the upload failed) and the id given. */
    public interface MsgCallBack extends MessageChatFragment.MsgCallBack {
    }

    /**
     * Uploads the picture at path to the backend (ParamManage.getUploadUrl with fid = id); the
     * callback runs on the main thread.
     */
    public static void uploadAvatar(Activity activity, String path, final MsgCallBack callBack, final long id) {
        com.sohu.focus.lib.chat.utils.ImageUtils.postImage(ParamManage.getUploadUrl(activity, id), path,
                new com.sohu.focus.lib.chat.utils.ImageUtils.UploadListener() {
                    @Override
                    public void onUploaded(String response) {
                        String url = null;
                        UploadResponse result = com.sohu.focus.lib.chat.utils.ImageUtils.parse(response,
                                UploadResponse.class);
                        if (result != null && result.getErrorCode() == 0 && result.getData() != null) {
                            url = result.getData().getImage_url();
                        }
                        callBack.updateSuccess(url, id);
                    }
                });
    }
}

/*
 * Runs access-token requests off the main thread, chosen by the "token_request_type" extra of each
 * intent. A refresh posts the refresh parameters through one shared listener. The listener either
 * stores the returned token with an absolute expiry, or resends the request when the reply has
 * error code 1 and no token is held locally. The requestType and requestCount fields live on the
 * service instance. They let the listener know which request to repeat, and they stop the retries
 * after 40 refresh attempts.
 */
package com.sohu.focus.fxb.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.mode.LoginAndRegistedModel;
import com.sohu.focus.fxb.utils.AccountManger;

public class TokenRequestService extends IntentService {
    public static String TOKEN_REQUEST_GET_TOKEN = "get_token";
    public static String TOKEN_REQUEST_REFRESH_TOKEN = "refresh_token";
    /**
     * Counts refresh attempts for the life of this instance. Nothing here resets it, so the limit
     * of 40 covers all refreshes together, not one retry chain.
     */
    private int requestCount;
    /**
     * Set to 1 by refreshToken; the listener reads it to pick which request to repeat.
     */
    private int requestType = 0;

    public TokenRequestService() {
        super("TokenRequestService");
    }

    public TokenRequestService(String name) {
        super(name);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (TOKEN_REQUEST_GET_TOKEN.equals(intent.getStringExtra("token_request_type"))) {
            requestToken();
        } else if (TOKEN_REQUEST_REFRESH_TOKEN.equals(intent.getStringExtra("token_request_type"))) {
            refreshToken();
        }
    }

    private void refreshToken() {
        requestType = 1;
        // The count goes up before the check, so the 40th call still sends a request and the 41st
        // and later return without one.
        requestCount++;
        if (requestCount <= 40)
            new Request<LoginAndRegistedModel>(TokenRequestService.this).url(UrlManage.COMMON_REFRESH_TOKEN).method(1)
                    .cache(false).postContent(ParamManage.postRefreshToken(TokenRequestService.this, "-1000",
                    "-1000")).listener(mAccessTokenListener).clazz(LoginAndRegistedModel.class).exec();
    }

    private void requestToken() {

    }

    ResponseListener<LoginAndRegistedModel> mAccessTokenListener = new ResponseListener<LoginAndRegistedModel>() {
        @Override
        public void loadFinish(LoginAndRegistedModel response, long dataTime) {
            LogUtils.i("getTokenSucceed........" + response.getErrorCode() + "......" + response.getErrorMessage());
            // Error code 1 is the only failure path here; any other code is read as success and
            // its data is used.
            if (response.getErrorCode() == 1) {
                if (TextUtils.isEmpty(AccountManger.getInstance((MyApplication.getInstance()))
                        .getAccessToken())) {//当获取不到本地token的时候，再请求token
                    if (requestType == 2) requestToken();
                    if (requestType == 1) refreshToken();
                }
            } else {
                String token = response.getData().getAccess_token();
                long expireTime = response.getData().getExpireIn();
                AccountManger.getInstance((MyApplication.getInstance())).setAccessToken(token);
                // Expiry is stored as an absolute time in seconds. At 1,000 s with expireIn 7,200,
                // it becomes 8,200.
                AccountManger.getInstance((MyApplication.getInstance())).setExpireTime(System.currentTimeMillis() / 1000 + expireTime);
            }
        }

        @Override
        public void loadFromCache(LoginAndRegistedModel cacheResponse, long dataTime) {

        }

        @Override
        public void loadError(FocusResponseError.CODE errorCode) {
            LogUtils.i("getTokenError........" + errorCode);
        }
    };
}

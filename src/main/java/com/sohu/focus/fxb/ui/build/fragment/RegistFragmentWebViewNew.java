/*
 * Registers through a web page in a WebView and exchanges the resulting session cookies for an API
 * access token. When the page navigates and the cookies for the target URL contain "uid",
 * ViewClient stops that navigation and sends the cookies and URL to webHandler on the main thread.
 * webHandler then calls requestToken. A successful token reply stores the token, expiry and user
 * id and closes the fragment. All WebView cookies are removed after any token reply, after a
 * request error and when the fragment is destroyed.
 */
package com.sohu.focus.fxb.ui.build.fragment;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.mode.LoginAndRegistedModel;
import com.sohu.focus.fxb.utils.AccountManger;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.AppointmentFilter;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

/**
 * <p>
 * 生成接口用的token;给webview使用,登录获取wep端cookies,然后根据传送cookies后台返回token.
 * </p>
 */
public class RegistFragmentWebViewNew extends BaseFragment {
    private WebView mWebView;
    private SimpleProgressDialog mProgressDialog;
    private String urlSuccess = "https://sso.portal.example";
    private String defaultLoginUrl = urlSuccess + "/register?ru=";
    /**
     * Message codes handled by webHandler: 110 starts the token exchange and 111 closes the
     * fragment.
     */
    private static final int LOGIN_WEB_SECCEED = 110;// 登录成功
    private static final int LOGIN_WEB_REGIST = 111;// 注册

    private RelativeLayout titleVIew;
    private String oldUid;
    /**
     * Created when the fragment is constructed, so its messages are handled on that thread's
     * looper, which lets requestToken show dialogs.
     */
    private Handler webHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LOGIN_WEB_SECCEED) {
                // msg.obj is "<cookies>_focus_<url>", as built in ViewClient. A URL containing
                // "register" marks the token request as coming from registration (mode 1).
                String cookiesMear = (String) msg.obj;
                String cookies = cookiesMear.split("_focus_")[0];
                String url = cookiesMear.split("_focus_")[1];
                int mode = 0;
                if (url.contains("register"))
                    mode = 1;
                requestToken(cookies, mode);
            } else if (msg.what == LOGIN_WEB_REGIST) {
                finishCurrent();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(mContext, R.layout.activity_login_web, null);
        // Created before the page loads because ViewClient's callbacks show and dismiss it.
        mProgressDialog = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
        initData();
        initView(rootView);
        initTitle(rootView);
        // Loads the start page after initView, which set up mWebView and its client.
        initData(defaultLoginUrl);
        return rootView;
    }

    private void initData() {
        getArguments();
    }

    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setLeftText("登录");
    }

    public void initView(View rootView) {
        mWebView = (WebView) rootView.findViewById(R.id.login_webview);
        titleVIew = (RelativeLayout) rootView.findViewById(R.id.rel_title_1);
        mWebView.requestFocus();
        mWebView.setInitialScale(100);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        // Images stay blocked until onPageFinished unblocks them.
        mWebView.getSettings().setBlockNetworkImage(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new ViewClient());
        titleVIew.setVisibility(View.GONE);
    }

    private void initData(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPause() {
        super.onPause();
        // WebView.onPause/onResume only exist from API 11. pauseTimers and resumeTimers apply to
        // every WebView in the process.
        if (CommonUtil.getOSVersion() >= 11)
            mWebView.onPause();
        mWebView.pauseTimers();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onResume() {
        super.onResume();
        if (CommonUtil.getOSVersion() >= 11)
            mWebView.onResume();
        mWebView.resumeTimers();
    }

    /**
     * 根据cookies请求token
     *
     * @param mode 1代表来自注册
     */
    private void requestToken(final String cookies, final int mode) {
        // Showing a dialog on a finishing activity would fail, so the dialog is skipped in that
        // case.
        if (!mContext.isFinishing())
            mProgressDialog.show();
        // The cookies are sent both as request cookies and inside the POST body.
        new Request<LoginAndRegistedModel>(mContext).url(UrlManage.LOGINWAP).cache(false).setCookies(cookies)
                .clazz(LoginAndRegistedModel.class).postContent(ParamManage.postLoginWep(mContext, cookies))
                .method(1).listener(new ResponseListener<LoginAndRegistedModel>() {

                    @Override
                    public void loadFromCache(LoginAndRegistedModel cacheResponse, long dataTime) {
                    }

                    @Override
                    public void loadFinish(LoginAndRegistedModel response, long dataTime) {
                        // Cookies are removed before the result is checked, so the web session is
                        // cleared whether or not a token is issued.
                        CookieManager.getInstance().removeAllCookie();
                        if (response.getErrorCode() == 0) {
                            mProgressDialog.dismiss();
                            if (response.getData() != null) {

                                String token = response.getData().getAccess_token();
                                // Stored expiry is current seconds plus expireIn: 1000 s plus 3600
                                // gives 4600.
                                long expireTime = response.getData().getExpireIn();
                                AccountManger.getInstance(MyApplication.getInstance()).setAccessToken(token);
                                AccountManger.getInstance(MyApplication.getInstance()).setExpireTime(
                                        System.currentTimeMillis() / 1000 + expireTime);
                                PreferenceManager.getInstance(mContext).saveData("user_id",
                                        response.getData().getUid());
                                MyApplication.getInstance().setJpushAlias();
                                showToast("登录成功");
                                setContent();
                            }
                        } else {
                            showToast(response.getErrorMessage());
                            mProgressDialog.dismiss();
                            // When the failed exchange came from the register page, the login flow
                            // is started and the host activity is closed.
                            if (mode == 1) {
                                AppointmentFilter.getInstance(mContext).login();
                                mContext.finish();
                            }
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        mProgressDialog.dismiss();
                        CookieManager.getInstance().removeAllCookie();
                    }
                })//
                .exec();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清除cookies
        CookieManager.getInstance().removeAllCookie();
        // Dismisses a dialog that is still showing so it does not outlive the activity.
        if (mProgressDialog != null)
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
    }

    private void setContent() {
        BindReslut result = new BindReslut();
        // Reports success to the application with an empty BindReslut and code 3, then closes this
        // fragment.
        MyApplication.getInstance().onBindAndAppoinmentSuccess(result, 3);
        finishCurrent();
    }

    private boolean isHasCookies(String cookes) {
        // A cookie string counts as logged in when it contains "uid" anywhere. A null or empty
        // string fails.
        return !TextUtils.isEmpty(cookes) && cookes.contains("uid");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()) {
            case R.id.title_left:
                finishCurrent();
                break;

        }
    }

    private class ViewClient extends WebViewClient {

        private boolean error;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.i("url__" + url);
            String cookes = CookieManager.getInstance().getCookie(url);
            if (isHasCookies(cookes)) {
                Message msg = webHandler.obtainMessage(LOGIN_WEB_SECCEED);
                String str = CookieManager.getInstance().getCookie(url);
                // For cookies "uid=5; k=v" and URL ".../register/ok", obj becomes "uid=5;
                // k=v_focus_.../register/ok", and webHandler picks mode 1.
                str = str + "_focus_" + url;
                msg.obj = str;
                msg.sendToTarget();
            } else
                view.loadUrl(url);// 显示加载链接
            return true;// 返回true,自己处理
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Releases the image block set in initView once the page has loaded.
            mWebView.getSettings().setBlockNetworkImage(false);
            mProgressDialog.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!mContext.isFinishing())
                mProgressDialog.show();
            // Any page whose URL contains "login" closes the fragment as it starts loading.
            if (!TextUtils.isEmpty(url) && url.contains("login"))
                finishCurrent();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Stops the failed load and records the failure in error, so the dialog does not wait
            // for a page that will not finish.
            if (mWebView != null)
                mWebView.stopLoading();
            error = true;
            mProgressDialog.dismiss();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }
    }

}

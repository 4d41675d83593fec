package com.sohu.focus.fxb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sohu.focus.fxb.Constants;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.service.GetAppPatchService;
import com.sohu.focus.fxb.service.TokenRequestService;
import com.sohu.focus.fxb.ui.build.CityListActivity;
import com.sohu.focus.fxb.utils.AccountManger;
import com.sohu.focus.fxb.utils.PreferenceManager;

/**
 * The launcher: shows nothing. It starts the token refresh (when a stored token will expire) and the
 * patch check, opens the city list on first use (CityListActivity then writes is_firstuse=false)
 * or the home screen otherwise, and finishes.
 */
public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManger account = AccountManger.getInstance(MyApplication.getInstance());
        if (!TextUtils.isEmpty(account.getAccessToken()) && account.isTokenWillExpire()) {
            Intent tokenIntent = new Intent(this, TokenRequestService.class);
            tokenIntent.putExtra(Constants.EXTRA_TOKEN_REQUEST_TYPE, TokenRequestService.TOKEN_REQUEST_REFRESH_TOKEN);
            startService(tokenIntent);
        }
        startService(new Intent(this, GetAppPatchService.class));
        if (PreferenceManager.getInstance(this).getBoolData(Constants.PREFERENCE_KEY_APP_IS_FIRSTUSE, true)) {
            goToOthers(CityListActivity.class);
        } else {
            goToOthers(HomeActivity.class);
        }
        finish();
    }
}

/*
 * Stores the login access token, its expiry time and a user-disabled flag through
 * PreferenceManager, and tells whether the token has expired or will expire within five days. One
 * shared instance is created from the first Context passed in, and later Context arguments are
 * ignored. Expiry checks compare the stored value with the current time in seconds.
 */
package com.sohu.focus.fxb.utils;

import android.content.Context;

public class AccountManger{

    /**
     * Five days in seconds: 5 * 24 * 60 * 60 = 432000, subtracted from the stored expiry in
     * isTokenWillExpire.
     */
    public static final long WILL_EXPIRE_TIME = 5 * 24 * 60 * 60;

    private static AccountManger mAccountManger = null;

    private Context mContext = null;

    public static AccountManger getInstance(Context context) {
        if(mAccountManger == null) {
            mAccountManger = new AccountManger(context);
        }
        return mAccountManger;
    }

    private AccountManger(Context context) {
        mContext = context;
    }

    /**
     * Gives an empty string when no token has been saved.
     */
    public String getAccessToken() {
        String token = PreferenceManager.getInstance(mContext).containsValue("access_token") ?
                PreferenceManager.getInstance(mContext).getStringData("access_token", "")
                : PreferenceManager.getInstance(mContext).getStringData("access_token", "");

        return token;
    }

    /**
     * Gives 0 when nothing has been saved, so isExpire is then true for any current time.
     */
    public long getExpireTime() {
        long expireTime = PreferenceManager.getInstance(mContext).containsValue("expire_in") ?
                PreferenceManager.getInstance(mContext).getLongData("expire_in", 0L)
                : PreferenceManager.getInstance(mContext).getLongData("expire_in", 0L);
        return expireTime;
    }

    public void setAccessToken(String token) {
        PreferenceManager.getInstance(mContext).saveData("access_token", token);
    }

    public void setExpireTime(long expireTime) {
        PreferenceManager.getInstance(mContext).saveData("expire_in", expireTime);
    }

    public void setUserDisabled(boolean auth){
        PreferenceManager.getInstance(mContext).saveData("user_disabled", auth);
    }

    public boolean isUserDisable()
    {
        boolean isUserDisable =
                PreferenceManager.getInstance(mContext).containsValue("user_disabled") ?
                PreferenceManager.getInstance(mContext).getBoolData("user_disabled", false)
                : false;

        return isUserDisable;
    }

    public boolean isExpire() {
        // Example: with now at 1,000,000 s and a stored 999,999 the result is true; a stored
        // 1,000,000 gives false.
        return (System.currentTimeMillis() / 1000) > getExpireTime() ? true : false;
    }

    public boolean isTokenWillExpire() {
        // With expiry 1,000,000 the threshold is 1,000,000 - 432,000 = 568,000, so the result is
        // true once now passes 568,000 s.
        return (System.currentTimeMillis() / 1000) > (getExpireTime() - WILL_EXPIRE_TIME) ? true : false;
    }

    public void removeToken() {
        // Writes an empty string instead of removing the key, and leaves expire_in as it was.
        setAccessToken("");

    }

    public interface AccountActionListener {
        public void onCompleted();
        public void onFailed(int errorCode, String errorMessage);
    }

}

package com.sohu.focus.fxb.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Opens the share board ({@link CustomShareBoard}) and hands the chosen platform the share text
 * (the content, followed by the target link unless the content already holds it): SMS through
 * the SMS app, the others through their apps' send screens. The image URL is not sent, because
 * those screens take only local files.
 */
public class ShareManager implements CustomShareBoard.OnPerformShare {
    private final Activity mActivity;
    private final String mTitle;
    private final String mContent;
    private final String mTargetUrl;
    private CustomShareBoard mShareBoard;

    public ShareManager(Activity activity, String title, String content, String imageUrl, String targetUrl) {
        mActivity = activity;
        mTitle = title;
        mContent = content;
        mTargetUrl = targetUrl;
    }

    public void showShare() {
        if (mShareBoard == null) {
            mShareBoard = new CustomShareBoard(mActivity);
            mShareBoard.setOnPerformShare(this);
        }
        mShareBoard.showShareWindows();
    }

    @Override
    public void sharePerFormShare(SHARE_MEDIA platform, int type) {
        mShareBoard.dismiss();
        String text = mContent;
        if (!TextUtils.isEmpty(mTargetUrl) && !mContent.contains(mTargetUrl)) {
            text = mContent + mTargetUrl;
        }
        Intent intent;
        if (platform == SHARE_MEDIA.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setPackage(getPackageName(platform));
        }
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            Toast.makeText(mActivity, "未安装" + getAppName(platform), Toast.LENGTH_SHORT).show();
            return;
        }
        mActivity.startActivity(intent);
    }

    private static String getPackageName(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
                return "com.tencent.mobileqq";
            case SINA:
                return "com.sina.weibo";
            case QZONE:
                return "com.qzone";
            default:
                return null;
        }
    }

    private static String getAppName(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "微信";
            case QQ:
                return "QQ";
            case SINA:
                return "新浪微博";
            case QZONE:
                return "QQ空间";
            default:
                return "短信应用";
        }
    }

    /**
     * Called with every activity result of the host screen. Shares go to the platform apps as
     * plain send intents, with no Sina log-in step whose result would have to be passed on, so
     * there is nothing to do here.
     */
    public void showInResultSina(int requestCode, int resultCode, Intent data) {
    }
}

package com.sohu.focus.fxb.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 
 * 微信sdk处理类
 *
 */
public class WXEntryActivity extends WXCallbackActivity {
}

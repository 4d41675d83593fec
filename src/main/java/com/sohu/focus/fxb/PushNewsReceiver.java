/*
 * Receives JPush broadcasts and turns custom messages into status-bar notifications. Jackson
 * parses a custom message's text into PushContent, and its type picks the target. Types 2 to 4
 * open a group detail page or the home screen with customer and city data, type 5 uses the shared
 * IM notice, and type 1 opens a customer detail page and alerts the registered bind listeners.
 * Registration ids and received notification ids are only logged, and the other actions are
 * ignored.
 */
package com.sohu.focus.fxb;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.mode.PushContent;
import com.sohu.focus.fxb.ui.HomeActivity;
import com.sohu.focus.fxb.ui.build.GroupDetailActivity;
import com.sohu.focus.fxb.ui.customer.CustomerDetailsActivity;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.PreferenceManager;

import java.io.IOException;

public class PushNewsReceiver extends BroadcastReceiver {
    private static final String TAG = "Receiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtils.i("JPush", regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);

            bundle.getString(JPushInterface.EXTRA_TITLE);
            LogUtils.i("JPush", msg);

            // 开始将后台返回的JSON转换成POJO类
            ObjectMapper mapper = new ObjectMapper();
            // Any parse error leaves this null, so a malformed message is logged and produces no
            // notification.
            PushContent pushMessage = null;
            try {
                pushMessage = mapper.readValue(msg, PushContent.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only types 1 to 5 lead anywhere; any other value falls through every branch and
            // shows nothing.
            if (null != pushMessage) {
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = new Notification();

                notification.icon = com.sohu.focus.fxb.R.drawable.fxb_icon;
                notification.when = System.currentTimeMillis();
                notification.defaults = Notification.DEFAULT_ALL;
                notification.tickerText = pushMessage.getMessage();
                Intent mIntent = new Intent();
                Bundle bundles = new Bundle();
                // Every bundle carries intent_push_mode, whichever page it ends up opening.
                bundles.putLong("intent_push_mode", 5L);
                // Casting the clock to int gives each notification its own request code, so
                // FLAG_UPDATE_CURRENT does not rewrite the extras of an older notification that is
                // still pending.
                int requestID = (int) System.currentTimeMillis();
                
                // 将intent的数据解析出来，然后转发给activity处理
                if (pushMessage.getType() == 2) {
                    // Type 2 opens GroupDetailActivity for the house id. It shares notification id
                    // 1 with types 3 and 4, so a newer one of these replaces the older.
                    long buiid = pushMessage.getHouseId();
                    LogUtils.i("appdebug", buiid + "PUSH楼盘ID");
                    bundles.putLong("group_groupId", buiid);
                    mIntent.putExtra("intentData", bundles);
                    mIntent.setClass(context, GroupDetailActivity.class);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, requestID,
                            mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.setLatestEventInfo(context, "房销宝", pushMessage.getMessage(),
                            contentIntent);
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(1, notification);
                } else if (pushMessage.getType() == 3 || pushMessage.getType() == 4) {
                    // Types 3 and 4 need a stored access token; without one nothing is shown. The
                    // type is passed on as intent_comm_state so HomeActivity can tell the two
                    // apart.
                    String token = PreferenceManager.getInstance(context).getStringData(
                            "access_token", " ");
                    if (CommonUtil.notEmpty(token)) {
                        long buiid = pushMessage.getHouseId();
                        bundles.putLong("group_groupId", buiid);
                        bundles.putLong("intent_cid", pushMessage.getCid());
                        bundles.putLong("intent_city_id", pushMessage.getCityId());
                        bundles.putInt("intent_comm_state", pushMessage.getType());
                        bundles.putString("intent_recommod_mode", "recommod");
                        mIntent.putExtra("intentData", bundles);
                        mIntent.setClass(context, HomeActivity.class);
                        // Reuses a HomeActivity already at the top of the task instead of stacking
                        // a new one.
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        PendingIntent contentIntent = PendingIntent.getActivity(context, requestID,
                                mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        notification.setLatestEventInfo(context, "房销宝", pushMessage.getMessage(),
                                contentIntent);
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        notificationManager.notify(1, notification);

                    }
                } else if (pushMessage.getType() == 5) {
                    // Delegates to the application's IM notice with id 1004, so pushed and in-app
                    // chat alerts collapse into one notification.
                    MyApplication.getInstance().sendIMToNotifaction(context);
                } else if (pushMessage.getType() == 1) {
                    // Type 1 also needs a token. It sets the message_tips flag, runs every
                    // registered bind listener with an empty BindReslut and mode 7, and uses its
                    // own id 1003 so it does not replace type 2 to 4 notices.
                    String token = PreferenceManager.getInstance(context).getStringData(
                            "access_token", " ");
                    if (CommonUtil.notEmpty(token)) {
                        LogUtils.i("appdebug", "token present");
                        bundles.putLong("customer", pushMessage.getCid());
                        mIntent.putExtra("intentData", bundles);
                        mIntent.setClass(context, CustomerDetailsActivity.class);
                        PreferenceManager.getInstance(context).saveData("message_tips",
                                true);
                        // getInstance() stays null until the application's onCreate has run. When
                        // it is set, the call also reloads the group-name table.
                        if (null != MyApplication.getInstance()) {
                            MyApplication.getInstance().onBindAndAppoinmentSuccess(
                                    new BindReslut(), 7);
                        }
                        PendingIntent contentIntent = PendingIntent.getActivity(context, requestID,
                                mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        notification.setLatestEventInfo(context, "房销宝", pushMessage.getMessage(),
                                contentIntent);
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        notificationManager.notify(1003, notification);
                    }
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // The id is only logged; nothing else is done with it here.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtils.i("JPush", "接收到推送下来的通知的ID: " + notifactionId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
                .getAction())) {

        }
    }
}

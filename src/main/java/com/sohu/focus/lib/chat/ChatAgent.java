/*
 * Static entry point for the chat library, holding the current user id, type, group, auth flag and
 * a context in static fields. start copies these values from a ParamsListener, initialises
 * UrlUtils and saves tokens and the uid to preferences. It then starts the chat service that
 * matches the user type, if there is an access token and the group id is not "0". The other
 * methods send messages to the service by local broadcast, fetch a session id over HTTP, stop
 * services or clear stored data. Most of them read the static context, so start or setContext must
 * run first.
 */
package com.sohu.focus.lib.chat;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.lib.chat.http.Request;
import com.sohu.focus.lib.chat.http.ResponseListener;
import com.sohu.focus.lib.chat.http.UrlUtils;
import com.sohu.focus.lib.chat.model.ChatMessage;
import com.sohu.focus.lib.chat.model.SessionIdResponse;
import com.sohu.focus.lib.chat.utils.CommonUtils;

public class ChatAgent {

    private static long consultantId;
    private static int userType;
    /**
     * The default "0" makes start skip the service. getGroupId parses this value as a long, so it
     * must be numeric.
     */
    private static String groupId = "0";
    private static boolean auth;
    private static Context context;
    private static LocalBroadcastManager mLocalBroadcastManager;

    public static void start(Context context, ParamsListener listener) {
        LogUtils.d("ChatAgent.start");
        if (listener != null) {
            consultantId = listener.getUid();
            groupId = listener.getGroupId();
            userType = listener.getUserType();
            // auth is true only for the exact status "1". A null status throws here.
            auth = listener.getUserAuthStatus().equals("1");
            // The application context is kept, so this static field does not hold on to an
            // activity.
            ChatAgent.context = context.getApplicationContext();
            UrlUtils.init(listener.getUrlParams());
            ChatUtils.initPreference(context);
            ChatUtils.saveData("focus_chat_params", listener.getUrlParams());
            ChatUtils.saveData("focus_chat_devicetoken", listener.getDeviceToken());
            ChatUtils.saveData("focus_chat_token", listener.getAccessToken());
            ChatUtils.saveData("focus_chat_uid", listener.getUid() + "");
            LogUtils.d("ChatAgent.start  groupId:" + groupId + " " + auth);

            // Type 1 needs auth to start, while types 2 and 3 start without it. Any other type, a
            // group of "0" or an empty token starts nothing.
            if (ChatUtils.notEmpty(listener.getAccessToken())) {
                if (!groupId.equals("0")) {
                    if (userType == 1 && auth) {
                        startService(listener.getAccessToken(), listener.getUserType());
                    } else if (userType == 2) {
                        startService(listener.getAccessToken(), listener.getUserType());
                    } else if (userType == 3) {
                        startService(listener.getAccessToken(), listener.getUserType());
                    }
                }
            }
        }
    }

    /**
     * Uses the static context, so start or setContext must have run before this.
     */
    public static void startUserHouse(Context context, String token) {
        startService(token, 2);
        userType = 2;
    }

    private static void startService(String token, int type) {
        Intent chatIntent = new Intent();
        // The action comes from a string resource picked by type. For any other type no action is
        // set and only the package is.
        if (type == 1) {
            chatIntent.setAction(context.getString(R.string.focus_chat_service_advisor));
        } else if (type == 2) {
            chatIntent.setAction(context.getString(R.string.focus_chat_service));
        } else if (type == 3) {
            chatIntent.setAction(context.getString(R.string.focus_chat_service_fxb));
        }
        chatIntent.setPackage(context.getPackageName());
        chatIntent.putExtra("token", token);
        chatIntent.putExtra("userType", type);
        context.startService(chatIntent);
        // Created here so that sendMessage can reuse the same manager.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Overwrites the stored group and consultant ids before the request is sent. The result
     * arrives asynchronously, and on error the listener is never called.
     */
    public static void prepareChatWith(String groupId, long consultantUId, final SessionIdListener listener) {
        ChatAgent.groupId = groupId;
        ChatAgent.consultantId = consultantUId;
        Request<SessionIdResponse> request = new Request<SessionIdResponse>(context);
        request.url(UrlUtils.getSessionId(groupId, consultantUId)).cache(false).clazz(SessionIdResponse.class)
                .method(0).listener(new ResponseListener<SessionIdResponse>() {

                    @Override
                    public void loadFromCache(SessionIdResponse response, long dataTime) {

                    }

                    @Override
                    public void loadFinish(SessionIdResponse response, long dataTime) {

                        if (listener != null) {
                            listener.onSessionIdGot(response.getData());
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                }).exec();
    }

    /**
     * Stops the user and advisor services but not the type 3 service. Does nothing until a context
     * is set.
     */
    public static void stop() {
        if (context != null) {
            Intent chatIntent = new Intent(context.getString(R.string.focus_chat_service));
            chatIntent.setPackage(context.getPackageName());
            context.stopService(chatIntent);
            context.stopService(new Intent(context.getString(R.string.focus_chat_service_advisor)).setPackage(context.getPackageName()));
        }
    }

    /**
     * Uses the given context instead of the static one. Any exception is swallowed.
     */
    public static void stop(Context context) {
        try {
            Intent chatIntent = new Intent(context.getString(R.string.focus_chat_service));
            chatIntent.setPackage(context.getPackageName());
            context.stopService(chatIntent);
        } catch (Exception e) {

        }
    }

    /**
     * Picks the type 3 service when the stored user type is 3, and the advisor service otherwise.
     */
    public static void stopAdvisior(Context context) {
        String action = "";
        if (getUserType() == 3) {
            action = context.getString(R.string.focus_chat_service_fxb);
        } else {
            action = context.getString(R.string.focus_chat_service_advisor);
        }
        try {
            context.stopService(new Intent(action).setPackage(context.getPackageName()));
        } catch (Exception e) {

        }
    }

    public static void setContext(Context context) {
        ChatAgent.context = context;
    }

    /**
     * Broadcasts the message with the messagesend action to local receivers in this process. The
     * manager is created from the static context if start never made one.
     */
    public static void sendMessage(ChatMessage msg) {

        Intent intent = new Intent();
        intent.setAction("com.sohu.focus.lib.chat.messagesend");
        intent.putExtra("message", msg);
        if (mLocalBroadcastManager == null) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        }
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    public static void deleteChat(long from, long to) {
        MessageManager.getInstance(context).deleteSession(from, to);
    }

    public static long getUid() {
        return consultantId;
    }

    public static int getUserType() {
        return userType;
    }

    /**
     * Throws NumberFormatException if groupId is not numeric.
     */
    public static long getGroupId() {
        return Long.parseLong(groupId);
    }

    public interface ParamsListener {
        String getUrlParams();

        String getDeviceToken();

        String getAccessToken();

        int getUserType();

        long getUid();

        String getGroupId();

        String getUserAuthStatus();
    }

    public interface SessionIdListener {
        void onSessionIdGot(int sessionId);
    }

    public interface SavePhoneListener {
        public void setUidPhone(Context context, long uuid, String phone);
    }

    /**
     * Clears the chat preferences and deletes every session from MessageManager.
     */
    public static void clearLibPreferenceData() {
        ChatUtils.initPreference(context);
        ChatUtils.clear();
        MessageManager.getInstance(context).deleteSessionAll();

    }

    public static boolean getAuthStatus() {
        return auth;
    }

    public static String test(String name) {
        return CommonUtils.getPhoneFrom(name);
    }

}

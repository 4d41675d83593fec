/*
 * Keeps the session list for a message screen and reports changes through
 * IBaseMessageListInterface. loadListData fetches offline messages over HTTP and saves each one to
 * MessageManager. It then calls loadSnapShot, which rebuilds listData from MessageManager's
 * snapshot with per-session race flags and unread counts. Between onResume and onPause a local
 * receiver does two things. It passes connection status changes on, and it reloads the snapshot
 * when a message arrives for a session other than the one being chatted in, skipping type 4. The
 * host must forward onCreat, onResume, onPause and onDestroy from its own lifecycle.
 */
package com.sohu.focus.lib.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.lib.chat.http.Request;
import com.sohu.focus.lib.chat.http.ResponseListener;
import com.sohu.focus.lib.chat.http.UrlUtils;
import com.sohu.focus.lib.chat.model.ChatMessage;
import com.sohu.focus.lib.chat.model.SessionList;

import java.util.ArrayList;
import java.util.List;

public class BaseMessageList {

    private Context mContext;
    private LocalBroadcastManager mLocalBroadcastManager;
    private IBaseMessageListInterface mBaseMessageListInterface;
    /**
     * Id of the session open in a chat; messages for it do not trigger a reload. Defaults to 0.
     */
    private long sessionIdChating;
    /**
     * loadSnapShot rebuilds this object in place, so a caller holding the getListData result sees
     * every rebuild. setListData swaps the reference that later rebuilds fill.
     */
    private ArrayList<SessionList.Session> listData = new ArrayList<SessionList.Session>();
    private boolean hasHeaderView = false;

    public BaseMessageList(Context context, IBaseMessageListInterface baseMessageListInterface) {
        this.mContext = context;
        this.mBaseMessageListInterface = baseMessageListInterface;
    }

    public void setSessionIdChating(long sessionIdChating) {
        this.sessionIdChating = sessionIdChating;
    }

    public long getSessionIdChating() {
        return sessionIdChating;
    }

    public ArrayList<SessionList.Session> getListData() {
        return listData;
    }

    public void setListData(ArrayList<SessionList.Session> data) {
        listData = data;
    }

    /**
     * Called on every onResume. The manager is created only once and then reused.
     */
    private void registerReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.sohu.focus.lib.chat.connection_broadcast");
        mFilter.addAction("com.sohu.focus.lib.chat.messagerev");
        mFilter.setPriority(3);
        if (mLocalBroadcastManager == null) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        }
        mLocalBroadcastManager.registerReceiver(mReceiver, mFilter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.sohu.focus.lib.chat.connection_broadcast")) {
                String status = intent.getStringExtra("connection_status");

                // The status extra is passed on unchanged, including null when it is missing.
                mBaseMessageListInterface.onConnectStatusChanged(status);

            } else if (action.equals("com.sohu.focus.lib.chat.messagerev")) {
                ChatMessage msg = (ChatMessage) intent.getParcelableExtra("message_string");
                long sessionId = msg.getSessionId();

                // 非当前会话且非类型4的消息才刷新列表
                if (sessionId != BaseMessageList.this.sessionIdChating
                        && msg.getType() != 4) {
                    // The fixed status "2" is reported before the snapshot reload.
                    mBaseMessageListInterface.onConnectStatusChanged("2");
                    loadSnapShot();
                }
            }
        }

    };

    public void loadListData() {

        String offlineMessageUrl = UrlUtils.getMessageList(ChatAgent.getUserType());
        Request<SessionList> request = new Request<SessionList>(mContext);
        // Caching is off, so each call goes to the network.
        request.url(offlineMessageUrl).cache(false).clazz(SessionList.class).method(0)
                .listener(new ResponseListener<SessionList>() {

                    @Override
                    public void loadFromCache(SessionList response, long dataTime) {
                    }

                    @Override
                    public void loadFinish(SessionList response, long dataTime) {

                        // startChatService receives the response's authentication flag before any
                        // messages are saved.
                        mBaseMessageListInterface.startChatService(response.getData().isAuthenticated());
                        if (response != null && !response.getData().getMessages().isEmpty()) {

                            // All offline messages are saved before loadSnapShot, so the snapshot
                            // built next includes them.
                            for (SessionList.Session session : response.getData().getMessages()) {
                                for (ChatMessage cm : session.getMessages()) {
                                    cm.setSendor(2);
                                    cm.setReader(0);
                                    MessageManager.getInstance(mContext).saveMessage(cm);
                                }
                            }

                        }
                        // Runs even when there were no offline messages, so the list still
                        // reflects what is stored locally.
                        loadSnapShot();
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                        // On failure only a toast appears; listData and the callback are left
                        // untouched.
                        Toast.makeText(mContext, "获取离线消息失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                }).exec();

    }

    public void loadSnapShot() {
        // Cleared first, so a rebuild replaces the old sessions instead of adding duplicates.
        listData.clear();
        List<ChatMessage> snapShotMessages = MessageManager.getInstance(mContext).getMessageListSnapshot();

        for (ChatMessage cm : snapShotMessages) {
            cm.setRace(MessageManager.getInstance(mContext).getIsRaceBySessionId(cm.getSessionId()));
            SessionList.Session s = new SessionList.Session(cm);
            // Each snapshot message becomes a session row carrying that session's race flag and
            // unread count from MessageManager.
            int count = MessageManager.getInstance(mContext).getUnReaderCount(cm.getSessionId());
            s.setCount(count);
            // Adding at index 0 reverses the snapshot order. Example: a snapshot of A, B, C ends
            // up as C, B, A.
            listData.add(0, s);
        }

        // The callback receives the same listData object, not a copy.
        mBaseMessageListInterface.onMessageListChanged(listData);
    }

    public void onCreat() {
        ChatUtils.initPreference(mContext);
    }

    public void onResume() {
        registerReceiver();
        LogUtils.d("onResume  ---- BaseMessageListActivity ");
    }

    public void onPause() {
        LogUtils.d("onPause  ---- BaseMessageListActivity ");
        // If onResume never ran, mLocalBroadcastManager is still null and the resulting exception
        // is swallowed here.
        try {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        } catch (Exception e) {

        }
    }

    public void onDestroy() {
        LogUtils.d("onDestroy  ---- BaseMessageListActivity ");
        try {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
            // The receiver reference is dropped once it has been unregistered.
            mReceiver = null;
        } catch (Exception e) {

        }
    }

    public interface IBaseMessageListInterface {
        void onMessageListChanged(ArrayList<SessionList.Session> listData);

        void onConnectStatusChanged(String connected);

        void startChatService(boolean isAuthenticated);

    }

    /**
     * hasHeaderView is only stored and returned in this class.
     */
    public boolean isHasHeaderView() {
        return hasHeaderView;
    }

    public void setHasHeaderView(boolean hasHeaderView) {
        this.hasHeaderView = hasHeaderView;
    }

    /**
     * Both tab-flag methods have empty bodies.
     */
    public void showMessageTabFlags() {

    }

    public void hideMessageTabFlags() {

    }

}

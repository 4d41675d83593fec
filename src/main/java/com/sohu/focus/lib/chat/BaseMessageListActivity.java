/*
 * Activity base that owns a BaseMessageList and forwards its create, resume, pause and destroy
 * steps to it. It also acts as the list's callback, but every callback and helper here is empty,
 * so subclasses override them to react.
 */
package com.sohu.focus.lib.chat;

import android.os.Bundle;

import com.sohu.focus.lib.chat.model.SessionList;

import java.util.ArrayList;

public class BaseMessageListActivity extends BaseActivity implements BaseMessageList.IBaseMessageListInterface {

    private BaseMessageList baseMessageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity serves as both the context and the listener.
        baseMessageList = new BaseMessageList(this, this);
        baseMessageList.onCreat();
    }

    @Override
    protected void onResume() {
        super.onResume();
        baseMessageList.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        baseMessageList.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then the list unregisters its receiver.
        baseMessageList.onDestroy();
    }

    @Override
    public void onMessageListChanged(ArrayList<SessionList.Session> listData) {

    }

    @Override
    public void onConnectStatusChanged(String connected) {

    }

    @Override
    public void startChatService(boolean isAuthenticated) {

    }

    /**
     * Always returns an empty string.
     */
    public String getNickname(long uuid) {
        String nickUser = "";
        return nickUser;
    }

    public void showMessageTabFlags() {

    }

    public void hideMessageTabFlags() {

    }
}

package com.sohu.focus.lib.chat.pipe;

/**
 * Settings of a websocket connection.
 */
public class WebSocketOptions {

    private int mReconnectInterval;

    /** Delay, in ms, before a lost connection is tried again; 0 means never. */
    public void setReconnectInterval(int reconnectInterval) {
        mReconnectInterval = reconnectInterval;
    }

    public int getReconnectInterval() {
        return mReconnectInterval;
    }
}

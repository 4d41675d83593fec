package com.sohu.focus.lib.chat.pipe;

/**
 * Hears what happens on a websocket connection, on the main thread. Close codes: 1 closed
 * normally, 2 could not connect, 3 connection lost, 7 lost and a reconnect is scheduled.
 */
public class WebSocketConnectionHandler {

    public void onOpen() {
    }

    public void onClose(int code, String reason) {
    }

    public void onTextMessage(String payload) {
    }
}

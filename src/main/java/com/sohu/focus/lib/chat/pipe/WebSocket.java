package com.sohu.focus.lib.chat.pipe;

/**
 * A websocket connection to the chat server.
 */
public interface WebSocket {

    /**
     * Opens a connection to wsUri; the handler hears of it on the main thread. Throws when this
     * connection is already open or the URI is not valid.
     */
    void connect(String wsUri, WebSocketConnectionHandler handler, WebSocketOptions options)
            throws WebSocketException;

    /** Closes the connection for good: no reconnect follows. */
    void disconnect();

    boolean isConnected();

    /** Whether a connection was open once; such a connection reconnects by itself when lost. */
    boolean prevConnected();

    void sendPing();

    void sendTextMessage(String payload);
}

/*
 * Checked exception thrown with a message for websocket connection failures.
 */
package com.sohu.focus.lib.chat.pipe;

public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}

/*
 * Keeps one websocket client connected to the chat server and reports its events to a handler on
 * the main thread. connect() records the URI, handler and options, then calls open(), which builds
 * a new Client for each attempt and makes it current. The Client forwards the library's callbacks
 * through the main-thread Handler and drops those of any client that is no longer current. When a
 * close arrives, closed() picks the code to report. If a connection was open before and a
 * reconnect interval is set, it schedules mReconnect to call open() again, until disconnect()
 * clears mActive.
 */
package com.sohu.focus.lib.chat.pipe;

import android.os.Handler;
import android.os.Looper;

import com.sohu.focus.framework.util.LogUtils;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;

import javax.net.SocketFactory;

/**
 * WebSocket over org.java_websocket's client. The handler's callbacks run on the main thread.
 * When the system property http.proxyHost is set, the TCP connection goes to
 * http.proxyHost:http.proxyPort (port 80 by default) instead of the URI's host; the handshake
 * still names the URI's host.
 */
public class WebSocketConnection implements WebSocket {

    /**
     * Codes passed to the handler's onClose; they belong to this class and are not websocket close
     * codes.
     */
    private static final int CLOSE_NORMAL = 1;

    private static final int CLOSE_CANNOT_CONNECT = 2;

    private static final int CLOSE_CONNECTION_LOST = 3;

    private static final int CLOSE_RECONNECT = 7;

    /**
     * The library calls Client from its own threads; this handler moves that work to the main
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private URI mUri;

    private WebSocketConnectionHandler mWsHandler;

    private WebSocketOptions mOptions;

    /**
     * Volatile because isConnected() and the Client callbacks read it from the library's threads
     * while open() replaces it.
     */
    private volatile Client mClient;

    /** Between connect() and disconnect(): a lost connection may be reopened. */
    private boolean mActive;

    private boolean mPrevConnected;

    private final Runnable mReconnect = new Runnable() {
        @Override
        public void run() {
            // Does nothing once disconnect() has run or the connection is open again.
            if (mActive && !isConnected()) {
                open();
            }
        }
    };

    @Override
    public void connect(String wsUri, WebSocketConnectionHandler handler, WebSocketOptions options)
            throws WebSocketException {
        if (isConnected()) {
            throw new WebSocketException("already connected");
        }
        try {
            mUri = new URI(wsUri);
        } catch (URISyntaxException e) {
            throw new WebSocketException("invalid websocket URI: " + wsUri);
        }
        mWsHandler = handler;
        mOptions = options;
        mActive = true;
        // Drops a reconnect still pending from an earlier connection, so it cannot open a second
        // client right after this one.
        mHandler.removeCallbacks(mReconnect);
        open();
    }

    private void open() {
        // When open() runs on the main thread, mClient is replaced before the old client's close
        // reaches that thread, so post() drops that close and the handler never hears it.
        if (mClient != null) {
            mClient.close();
        }
        Client client = new Client(mUri);
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null) {
            // Integer.getInteger gives 80 when http.proxyPort is unset or not a number.
            client.setSocketFactory(new StandInSocketFactory(proxyHost, Integer.getInteger("http.proxyPort", 80)));
        }
        mClient = client;
        // Returns before the handshake ends; the result arrives through onOpen or onClose.
        client.connect();
    }

    @Override
    public void disconnect() {
        // Cleared before closing, so the close that follows is reported as 1 and starts no
        // reconnect.
        mActive = false;
        mHandler.removeCallbacks(mReconnect);
        if (mClient != null) {
            mClient.close();
        }
    }

    @Override
    public boolean isConnected() {
        Client client = mClient;
        return client != null && client.isOpen();
    }

    @Override
    public boolean prevConnected() {
        return mPrevConnected;
    }

    @Override
    public void sendPing() {
        if (isConnected()) {
            mClient.sendPing();
        }
    }

    @Override
    public void sendTextMessage(String payload) {
        // While not connected, the payload is dropped, not queued.
        if (isConnected()) {
            mClient.send(payload);
        }
    }

    /**
     * Reports a closed connection: 1 after disconnect() or a normal close, 2 when it never opened,
     * 3 when it was lost. A connection that was open once is reopened after the reconnect interval
     * unless disconnect() was called; the handler then hears 7.
     */
    private void closed(boolean opened, int code, String reason) {
        int closeCode;
        // Example: with mActive true, a lost connection that had opened gives 3. With a reconnect
        // interval of 5000 ms and an earlier open, that becomes 7 and open() runs 5 s later. A
        // reopen attempt that fails gives 2, which again becomes 7, so retries go on until one
        // succeeds or disconnect() runs.
        if (!mActive || code == CloseFrame.NORMAL) {
            closeCode = CLOSE_NORMAL;
        } else if (!opened) {
            closeCode = CLOSE_CANNOT_CONNECT;
        } else {
            closeCode = CLOSE_CONNECTION_LOST;
        }
        if (closeCode != CLOSE_NORMAL && mPrevConnected && mOptions.getReconnectInterval() > 0) {
            mHandler.postDelayed(mReconnect, mOptions.getReconnectInterval());
            closeCode = CLOSE_RECONNECT;
        }
        mWsHandler.onClose(closeCode, reason);
    }

    /**
     * Hands the library's callbacks to the main thread; those of a client that was replaced by a
     * newer one are dropped.
     */
    private class Client extends WebSocketClient {

        private volatile boolean mOpened;

        Client(URI uri) {
            super(uri);
        }

        private void post(final Runnable runnable) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mClient == Client.this) {
                        runnable.run();
                    }
                }
            });
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            mOpened = true;
            post(new Runnable() {
                @Override
                public void run() {
                    mPrevConnected = true;
                    mWsHandler.onOpen();
                }
            });
        }

        @Override
        public void onMessage(final String message) {
            post(new Runnable() {
                @Override
                public void run() {
                    mWsHandler.onTextMessage(message);
                }
            });
        }

        @Override
        public void onClose(final int code, final String reason, boolean remote) {
            // Captured at the moment of closing; since each attempt has its own Client, this tells
            // whether this attempt ever opened.
            final boolean opened = mOpened;
            post(new Runnable() {
                @Override
                public void run() {
                    closed(opened, code, reason);
                }
            });
        }

        @Override
        public void onError(Exception ex) {
            // Only logs; the handler hears nothing from here.
            LogUtils.d("websocket error: " + ex);
        }
    }

    /**
     * Opens every socket to the stand-in host and port.
     */
    private static class StandInSocketFactory extends SocketFactory {

        private final String mHost;

        private final int mPort;

        StandInSocketFactory(String host, int port) {
            mHost = host;
            mPort = port;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns a socket already connected to the proxy address, whatever host or port the
            // caller asked for; every overload below returns this.
            return new Socket(mHost, mPort);
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return createSocket();
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return createSocket();
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return createSocket();
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
                throws IOException {
            return createSocket();
        }
    }
}

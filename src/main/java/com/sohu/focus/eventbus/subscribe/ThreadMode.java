package com.sohu.focus.eventbus.subscribe;

/**
 * Picked per subscriber method through Subscriber.mode, which defaults to MAIN.
 */
public enum ThreadMode {
    /**
     * Subscriber will be called in the main thread.
     */
    MAIN,
    /**
     * Subscriber will be called in publisher's thread.
     */
    POST,
    /**
     * Subscriber will be called in background thread.
     */
    BACKGROUND,
    /**
     * Subscriber will be called in a separate thread
     */
    ASYNC
}

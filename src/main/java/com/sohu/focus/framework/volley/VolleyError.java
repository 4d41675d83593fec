package com.sohu.focus.framework.volley;

/**
 * Base of every error a request can end with.
 */
public class VolleyError extends Exception {

    /** The HTTP answer that caused the error, or null when none came. */
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}

package com.sohu.focus.framework.volley;

/**
 * An HTTP answer as it came from the network.
 */
public class NetworkResponse {

    /** The HTTP status code. */
    public final int statusCode;

    /** The raw body. */
    public final byte[] data;

    public NetworkResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}

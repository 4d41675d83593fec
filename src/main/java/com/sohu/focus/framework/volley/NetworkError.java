package com.sohu.focus.framework.volley;

/**
 * The request could not be carried out on the network.
 */
public class NetworkError extends VolleyError {
    public NetworkError() {
        super();
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}

/*
 * A VolleyError that can carry the server's NetworkResponse, or none.
 */
package com.sohu.focus.framework.volley;

public class ServerError extends VolleyError {
    public ServerError(NetworkResponse response) {
        super(response);
    }

    public ServerError() {
        super();
    }
}

package com.sohu.focus.framework.volley;

/**
 * The server refused the request's credentials (HTTP 401 or 403).
 */
public class AuthFailureError extends VolleyError {
    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}

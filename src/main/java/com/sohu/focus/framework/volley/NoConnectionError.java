/*
 * A NetworkError subtype whose constructors just delegate, optionally passing the cause.
 */
package com.sohu.focus.framework.volley;

public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}

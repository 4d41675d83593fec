package com.sohu.focus.framework.volley;

/**
 * Base of a network request whose answer is parsed into T.
 */
public abstract class Request<T> {

    /**
     * The HTTP methods a request can use.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }
}

package com.sohu.focus.framework.volley;

/**
 * The server's answer could not be read into the expected type.
 */
public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}

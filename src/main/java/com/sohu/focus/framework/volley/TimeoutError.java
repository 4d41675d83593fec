package com.sohu.focus.framework.volley;

/**
 * Indicates that the server did not respond to a request within a reasonable amount of time.
 */
public class TimeoutError extends VolleyError {

}

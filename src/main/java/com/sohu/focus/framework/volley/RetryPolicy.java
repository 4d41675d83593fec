package com.sohu.focus.framework.volley;

/**
 * Retry policy for a request.
 */
public interface RetryPolicy {

    /**
     * 返回当前的超时时间, 用于日志记录
     */
    public int getCurrentTimeout();

    /**
     * 返回目前是请求的第几次尝试, 用于日志记录
     */
    public int getCurrentRetryCount();

    /**
     * Prepares for the next retry.
     * @param error The error of the last attempt.
     * @throws VolleyError In the event that the retry could not be performed.
     */
    public void retry(VolleyError error) throws VolleyError;
}

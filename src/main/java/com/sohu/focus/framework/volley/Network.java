package com.sohu.focus.framework.volley;

public interface Network {
	/**
     * 执行请求，并返回结果
     * @param request 请求
     * @return request result
     * @throws VolleyError on errors
     */
    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}

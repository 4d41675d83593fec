package com.sohu.focus.fxb.http;

import com.sohu.focus.framework.loader.FocusResponseError;

/**
 * Callback for a typed load: loadFinish gets the result with its session id, loadError gets an
 * error code, and loadFromCache gets a cached result.
 */
public interface ResponseListener<T> {
	public void loadFinish(T o, long sessionId);

	public void loadError(FocusResponseError.CODE code);

	/**
	 * 获取缓存后回调
	 */
	public void loadFromCache(T o, long sessionId);
}

/*
 * Callback for a load: a cached result or a fresh result, each with its request time, or an error
 * code.
 */
package com.sohu.focus.lib.chat.http;

import com.sohu.focus.framework.loader.FocusResponseError;

public interface ResponseListener<T> {

  void loadFromCache(T result, long requestTime);

  void loadFinish(T result, long requestTime);

  void loadError(FocusResponseError.CODE error);

}

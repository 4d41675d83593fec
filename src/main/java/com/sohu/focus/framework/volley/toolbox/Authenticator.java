package com.sohu.focus.framework.volley.toolbox;

import com.sohu.focus.framework.volley.AuthFailureError;

/**
 * An Authenticator can retrieve auth tokens synchronously.
 */
public interface Authenticator {

	/**
	 * 同步检索并返回当前账户的身份验证令牌。
	 *
	 * @return The current account's authentication token
	 */
	public String getAuthToken() throws AuthFailureError;

	/**
	 * Invalidates the provided auth token.
	 */
	public void invalidateAuthToken(String authToken);
}

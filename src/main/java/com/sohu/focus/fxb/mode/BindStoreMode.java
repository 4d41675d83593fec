/*
 * Serializable JSON model holding an access token, its expiry kept as a String, and a long user
 * id, per the field comments.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BindStoreMode implements Serializable {
	private static final long serialVersionUID = 1528785653189078872L;

	/** 授权码 **/
	private String accessToken;
	/** 过期时间 **/
	private String expireIn;
	/** 用户id **/
	private long uid;

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * The parameter name uses an underscore, but Jackson derives the property name from the
	 * setter's name, so by default the JSON key is accessToken; setExpireIn works the same way.
	 */
	public void setAccessToken(String access_token) {
		this.accessToken = access_token;
	}

	public String getExpireIn() {
		return expireIn;
	}

	public void setExpireIn(String expire_in) {
		this.expireIn = expire_in;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

}

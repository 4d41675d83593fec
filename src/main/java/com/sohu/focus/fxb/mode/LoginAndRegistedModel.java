/*
 * Carries a login or registration response whose data payload is an Authorize record holding the
 * user's uid, access token, nickname, expiry and bind flag. Jackson skips unknown JSON keys at
 * both levels.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginAndRegistedModel extends BaseResponse {

	
	private static final long serialVersionUID = -1280420869584286980L;
	private Authorize data;

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Authorize implements Serializable{
		private static final long serialVersionUID = 1654313298766359916L;
		
		private long uid;
		private String accessToken;
		private String nick_name;
		private long expireIn;
		/**
		 * The value is stored as received, and nothing here interprets it.
		 */
		private int isBind;
		
		
		public int getIsBind() {
			return isBind;
		}
		public void setIsBind(int isBind) {
			this.isBind = isBind;
		}
		public long getUid() {
			return uid;
		}
		public void setUid(long uid) {
			this.uid = uid;
		}
		public String getAccess_token() {
			return accessToken;
		}
		public void setAccessToken(String access_token) {
			this.accessToken = access_token;
		}
		public String getNick_name() {
			return nick_name;
		}
		public void setNick_name(String nick_name) {
			this.nick_name = nick_name;
		}
		public long getExpireIn() {
			return expireIn;
		}
		public void setExpireIn(long expire_in) {
			this.expireIn = expire_in;
		}
		
		
	}


	public Authorize getData() {
		return data;
	}


	public void setData(Authorize data) {
		this.data = data;
	}

}

/*
 * Wraps a wallet response whose data payload is a WalletListMode, ignoring unknown JSON keys.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletReponseMode extends BaseModel{
	private static final long serialVersionUID = 1L;
    
	private WalletListMode data;

	public WalletListMode getData() {
		return data;
	}

	public void setData(WalletListMode data) {
		this.data = data;
	}
    
}

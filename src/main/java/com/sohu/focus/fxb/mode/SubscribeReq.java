/*
 * Wraps a subscription response whose data payload is a single SubscribeMode order, and Jackson
 * ignores unknown JSON keys.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscribeReq extends BaseResponse{

	private static final long serialVersionUID = 1103285129953071124L;
	private SubscribeMode data;

	public SubscribeMode getData() {
		return data;
	}

	public void setData(SubscribeMode data) {
		this.data = data;
	}
	
}

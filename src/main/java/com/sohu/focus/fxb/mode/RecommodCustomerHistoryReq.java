/*
 * Wraps a customer recommendation-record response whose data payload is a RecommodDataInfo,
 * ignoring unknown JSON keys.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommodCustomerHistoryReq extends BaseResponse {
	
	/**
	 * 推荐记录
	 */
	private RecommodDataInfo data;

	public RecommodDataInfo getData() {
		return data;
	}

	public void setData(RecommodDataInfo data) {
		this.data = data;
	}
}

/*
 * BaseResponse whose data holds a CustomHistoryList, so in the parsed JSON the entries sit at
 * data.dataInfo.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomHistoryReq extends BaseResponse {
	private CustomHistoryList data;

	public CustomHistoryList getData() {
		return data;
	}

	public void setData(CustomHistoryList data) {
		this.data = data;
	}

}

/*
 * Response wrapper adding a CommlistModeList payload under data to BaseResponse; unknown JSON keys
 * are ignored.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommlistResponse extends BaseResponse {
	private CommlistModeList data;

	public CommlistModeList getData() {
		return data;
	}

	public void setData(CommlistModeList data) {
		this.data = data;
	}

}

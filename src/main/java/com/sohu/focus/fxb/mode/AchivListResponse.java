/*
 * Response wrapper that adds an AchivModelList payload under data to the BaseResponse fields,
 * skipping unknown JSON keys.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AchivListResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	
	private AchivModelList data;

	public AchivModelList getData() {
		return data;
	}

	public void setData(AchivModelList data) {
		this.data = data;
	}
}

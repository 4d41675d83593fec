/*
 * Wraps a recommendation response whose data payload is a RecommendMode, ignoring unknown JSON
 * keys.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendModeReq extends BaseResponse {
	
	private RecommendMode data;

	public RecommendMode getData() {
		return data;
	}

	public void setData(RecommendMode data) {
		this.data = data;
	}
}

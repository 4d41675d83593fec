/*
 * Wraps a recommendation-history response whose data payload is a RecommendHistory, ignoring
 * unknown JSON keys.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendHistoryModeReq extends BaseResponse {
	
	private RecommendHistory data;

	public RecommendHistory getData() {
		return data;
	}

	public void setData(RecommendHistory data) {
		this.data = data;
	}
}

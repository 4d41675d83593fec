/*
 * Response wrapper adding a single AchivDetailModel under data to BaseResponse; unknown JSON keys
 * are ignored.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AchivDetailResponse extends BaseResponse {
	private AchivDetailModel data;

	public AchivDetailModel getData() {
		return data;
	}

	public void setData(AchivDetailModel data) {
		this.data = data;
	}

}

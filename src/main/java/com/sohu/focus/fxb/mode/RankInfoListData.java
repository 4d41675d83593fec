/*
 * Wraps a ranking response whose data payload is a RankListData holding the rank list, and unknown
 * JSON keys are ignored.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RankInfoListData extends BaseModel {

	private static final long serialVersionUID = 966883072257723142L;
	
	private RankListData data;

	public RankListData getData() {
		return data;
	}

	public void setData(RankListData data) {
		this.data = data;
	}
	
	
}

package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Wraps a single CardModel in the data field of the response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardModelResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	
	private CardModel data;

	public CardModel getData() {
		return data;
	}

	public void setData(CardModel data) {
		this.data = data;
	}
}

/*
 * Response wrapper carrying one CustomerMode under data, the same type AchiMode nests for its
 * building's customers.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDetailInfo extends BaseResponse {
	private CustomerMode data;

	public CustomerMode getData() {
		return data;
	}

	public void setData(CustomerMode data) {
		this.data = data;
	}

}

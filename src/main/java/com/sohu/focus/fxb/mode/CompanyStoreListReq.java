/*
 * Extends BaseResponse and carries a list of CompanyStoreMode items under data, which is null
 * until it is set or parsed; unknown JSON keys are ignored.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CompanyStoreListReq extends BaseResponse {
	private static final long serialVersionUID = 1103285129953071124L;
	private ArrayList<CompanyStoreMode> data;

	public ArrayList<CompanyStoreMode> getData() {
		return data;
	}

	public void setData(ArrayList<CompanyStoreMode> data) {
		this.data = data;
	}
}

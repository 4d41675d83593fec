/*
 * Response wrapper carrying a list of AreaMode items under data; the list is null until it is set
 * or parsed, and unknown JSON keys are ignored.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AreaResponse extends BaseResponse {
	private static final long serialVersionUID = -3587404678283995531L;
	
	private ArrayList<AreaMode> data;

	public ArrayList<AreaMode> getData() {
		return data;
	}

	public void setData(ArrayList<AreaMode> data) {
		this.data = data;
	}
}

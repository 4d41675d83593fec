/*
 * List model extending BaseModel rather than BaseResponse that carries MySortModel items under
 * data; the list stays null until it is set or parsed, and unknown JSON keys are skipped.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CityListModel extends BaseModel {
	private static final long serialVersionUID = 4113948140119058828L;

	private ArrayList<MySortModel> data;

	public ArrayList<MySortModel> getData() {
		return data;
	}

	public void setData(ArrayList<MySortModel> data) {
		this.data = data;
	}
}

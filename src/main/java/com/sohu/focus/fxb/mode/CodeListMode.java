/*
 * Holds, under data, the CodeModel entries the class comment describes as initialisation data
 * lists; it extends BaseModel, ignores unknown JSON keys, and leaves data null until it is set.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * 初始化各种信息数据列表
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CodeListMode extends BaseModel {
	private static final long serialVersionUID = 9180262046766049490L;

	private ArrayList<CodeModel> data;

	public ArrayList<CodeModel> getData() {
		return data;
	}

	public void setData(ArrayList<CodeModel> data) {
		this.data = data;
	}
}

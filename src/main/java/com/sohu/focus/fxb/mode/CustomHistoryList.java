/*
 * Serializable holder for CustomHistoryMode entries under the dataInfo key. It serves as the data
 * payload of CustomHistoryReq, and its list is null until it is set or parsed.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomHistoryList implements Serializable {
	private ArrayList<CustomHistoryMode> dataInfo;

	public ArrayList<CustomHistoryMode> getDataInfo() {
		return dataInfo;
	}

	public void setDataInfo(ArrayList<CustomHistoryMode> dataInfo) {
		this.dataInfo = dataInfo;
	}
}

/*
 * Holds the current recommendation list as RecommodCustomerParent entries read from the dataInfo
 * key. The field stays null if the response omits that key.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommodDataInfo implements Serializable {

	private ArrayList<RecommodCustomerParent> dataInfo; //获取当前推荐列表

	public ArrayList<RecommodCustomerParent> getDataInfo() {
		return dataInfo;
	}

	public void setDataInfo(ArrayList<RecommodCustomerParent> dataInfo) {
		this.dataInfo = dataInfo;
	}
}

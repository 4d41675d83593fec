/*
 * Response wrapper holding one BindStoreMode under data on top of the BaseResponse fields.
 */
package com.sohu.focus.fxb.mode;

public class BindStoreModeResponse extends BaseResponse {
	private static final long serialVersionUID = -3587404678283995531L;

	private BindStoreMode data;

	public BindStoreMode getData() {
		return data;
	}

	public void setData(BindStoreMode data) {
		this.data = data;
	}
}

/*
 * Wraps a version response whose data payload is a VersionModel, and Jackson ignores JSON keys not
 * declared here.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionModelUnit extends BaseResponse {


	private static final long serialVersionUID = 2837502573951878001L;
	private VersionModel data;
	public VersionModel getData() {
		return data;
	}
	public void setData(VersionModel data) {
		this.data = data;
	}
	
}

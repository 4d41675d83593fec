/*
 * Wraps a profile response whose data payload is a ProfileModel, and Jackson ignores JSON keys the
 * class does not declare.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileModeUnit extends BaseResponse {


	private static final long serialVersionUID = 2837502573951878001L;
	private ProfileModel data;
	public ProfileModel getData() {
		return data;
	}
	public void setData(ProfileModel data) {
		this.data = data;
	}
	
}

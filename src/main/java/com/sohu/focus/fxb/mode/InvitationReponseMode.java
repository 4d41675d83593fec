/*
 * Holds a response whose data payload is an InvitationListMode, and Jackson skips any JSON keys
 * this class does not declare.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvitationReponseMode extends BaseModel{

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
    
	private InvitationListMode data;

	public InvitationListMode getData() {
		return data;
	}

	public void setData(InvitationListMode data) {
		this.data = data;
	}
}

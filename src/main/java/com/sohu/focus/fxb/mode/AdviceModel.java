/*
 * BaseResponse subtype adding no fields, only a serialVersionUID and lenient JSON parsing.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdviceModel extends BaseResponse {
	private static final long serialVersionUID = 1L;
}

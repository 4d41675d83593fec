package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Response of v2/edit/inviteCode; only errorCode and errorMessage are read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SendIvnitionModel extends BaseResponse {
    private static final long serialVersionUID = 1L;
}

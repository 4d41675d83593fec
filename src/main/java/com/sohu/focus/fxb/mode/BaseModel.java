package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The same envelope as BaseResponse, read without type ({errorCode, errorMessage, data}): the
 * replies of the wallet, rank, invitation, city and store lists and plain replies (e.g. log-out).
 * Subclasses add their own data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}

/*
 * Maps the common reply envelope that typed responses extend, so each reply exposes errorCode,
 * errorMessage and type. Keys it does not declare are ignored, so a subclass can add its data
 * field without breaking parsing.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The envelope of every backend reply: {errorCode, errorMessage, type, data}. Subclasses add their
 * own data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 when the reply omits the key, because Jackson leaves unset ints at their Java
     * default.
     */
    private int errorCode;
    private String errorMessage;
    private int type;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

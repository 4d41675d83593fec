package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One entry of GroupStyleModeResponse; no screen reads its fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupStyle implements Serializable {
    private static final long serialVersionUID = 1L;
}

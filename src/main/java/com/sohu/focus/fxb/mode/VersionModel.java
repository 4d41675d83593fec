package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Data of the versionCheck response (VersionModelUnit); no screen reads its fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionModel implements Serializable {
    private static final long serialVersionUID = 1L;
}

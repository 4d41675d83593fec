package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Data of the yeji/loupan response (AchivListResponse); no screen reads its fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AchivModelList implements Serializable {
    private static final long serialVersionUID = 1L;
}

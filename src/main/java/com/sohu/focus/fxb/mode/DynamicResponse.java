/*
 * Reply wrapper whose data key binds to a DynamicModeList, on top of the inherited BaseResponse
 * fields; unknown keys are skipped during JSON binding.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DynamicResponse extends BaseResponse{

    private static final long serialVersionUID = 1L;
    private DynamicModeList data;
    
    public DynamicResponse(){
        super();
    }

    public DynamicModeList getData() {
        return data;
    }

    public void setData(DynamicModeList data) {
        this.data = data;
    }    
}

/*
 * Wraps a wallet response whose data payload is a list of MyWalletMode entries. Jackson fills the
 * ArrayList in JSON array order and ignores unknown keys.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyWalletResponseModel extends BaseModel{
    private static final long serialVersionUID = 1L;
    
    private ArrayList<MyWalletMode> data;
    

    public ArrayList<MyWalletMode> getData() {
        return data;
    }

    public void setData(ArrayList<MyWalletMode> data) {
        this.data = data;
    }
    
}

/*
 * Reply wrapper whose data key, a JSON array, binds to an ArrayList of GiftCardModel; the list
 * stays null if data is missing from the reply.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GiftCardReq extends BaseResponse {

    private static final long serialVersionUID = 7907336738542971848L;

    private ArrayList<GiftCardModel> data;

    public ArrayList<GiftCardModel> getData() {
        return data;
    }

    public void setData(ArrayList<GiftCardModel> data) {
        this.data = data;
    }
}

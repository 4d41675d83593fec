/*
 * Wraps a payment-deal response whose data payload is a PayDealListInfo, and Jackson ignores
 * unknown JSON keys.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayDealResponse extends BaseResponse {

    private PayDealListInfo data;

    public PayDealListInfo getData() {
        return data;
    }

    public void setData(PayDealListInfo data) {
        this.data = data;
    }

}

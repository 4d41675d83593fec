/*
 * Response wrapper whose data key binds to one CustomPhone, alongside the inherited BaseResponse
 * fields.
 */
package com.sohu.focus.fxb.mode;

public class CustomerPhoneReq extends BaseResponse{

    private CustomPhone data;

    public CustomPhone getData() {
        return data;
    }

    public void setData(CustomPhone data) {
        this.data = data;
    }
}

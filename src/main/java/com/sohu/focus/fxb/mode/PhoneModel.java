/*
 * Holds the customer-service phone response, whose data payload is a PhoneData with a single phone
 * string.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 获取客服电话
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class PhoneModel extends BaseResponse {
    
    private static final long serialVersionUID = -1582987113426859921L;
    
    private PhoneData data;

    /**
     * The class is static nested so Jackson can create it directly. It has no ignoreUnknown
     * annotation, so under Jackson's default settings an extra key inside data makes
     * deserialization fail.
     */
    public static class PhoneData implements Serializable{
        
        private static final long serialVersionUID = -1880781147578702830L;
        
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
        
    }

    public PhoneData getData() {
        return data;
    }

    public void setData(PhoneData data) {
        this.data = data;
    }
}

/*
 * Adds the two SSO cookie values, nested under data, to BaseResponse's fields; the nested Cookie
 * is its own Serializable type with its own ignoreUnknown, so it can be stored or passed on apart
 * from the reply.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Reply of v2/submit: type 0 = the code was right and data holds the SSO cookies.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginCookieBean extends BaseResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null when the reply carries no data key; check it before reading the cookies.
     */
    private Cookie data;

    /**
     * The SSO cookies that v2/login takes.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Cookie implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Both values are kept exactly as received, with no decoding here.
         */
        private String ppinf;
        private String pprdig;

        public String getPpinf() {
            return ppinf;
        }

        public void setPpinf(String ppinf) {
            this.ppinf = ppinf;
        }

        public String getPprdig() {
            return pprdig;
        }

        public void setPprdig(String pprdig) {
            this.pprdig = pprdig;
        }
    }

    public Cookie getData() {
        return data;
    }

    public void setData(Cookie data) {
        this.data = data;
    }
}

/*
 * Jackson response model for an upload, carrying the resulting url and fid in a nested data
 * object; unknown properties are ignored.
 */
package com.sohu.focus.lib.chat.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadResponse extends BaseResponse {


    private static final long serialVersionUID = 2685700218885327409L;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UploadResponseData implements Serializable {

        private String url;
        private long fid;


        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getFid() {
            return fid;
        }

        public void setFid(long fid) {
            this.fid = fid;
        }
    }

    /**
     * No default; it is null when the response has no data field, in which case getData().getUrl()
     * throws.
     */
    private UploadResponseData data;

    public UploadResponseData getData() {
        return data;
    }

    public void setData(UploadResponseData data) {
        this.data = data;
    }

}

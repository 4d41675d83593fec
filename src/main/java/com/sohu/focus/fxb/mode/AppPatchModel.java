/*
 * Holds the patch server's check reply as Jackson fills it: the inherited envelope fields plus a
 * nested AppPatchData under data. Both levels ignore unknown JSON keys, so extra server fields do
 * not fail parsing.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Reply of the patch server's v6/app_patch/check.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppPatchModel extends BaseResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null when the reply carries no data object, so callers must check it before reading status
     * or code.
     */
    private AppPatchData data;

    /**
     * Status 1 and code 1: a patch is to be applied; data is the patch zip in Base64.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AppPatchData implements Serializable {
        /**
         * AppPatchData is Serializable itself because the outer model is, and Java serialization
         * of the model would fail on a field that is not serializable.
         */
        private static final long serialVersionUID = 1L;

        private int status;
        private int code;
        private String patchId;
        /**
         * The patch archive as a Base64 string, so it must be decoded before use and can be large.
         */
        private String data;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getPatchId() {
            return patchId;
        }

        public void setPatchId(String patchId) {
            this.patchId = patchId;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    public AppPatchData getData() {
        return data;
    }

    public void setData(AppPatchData data) {
        this.data = data;
    }
}

/*
 * Adds a nested data block to BaseResponse's fields: a list of lead units, a reason string and a
 * paging flag. Each of the three classes carries its own ignoreUnknown and serialVersionUID, so a
 * nested block can be deserialized or serialized by itself.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of v3/prototype/customtarry: the lead pool.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UnPassCustomerModel extends BaseResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null when the reply has no data key, so getData().getCustomInfo() needs a null check first.
     */
    private UnPassCustomerData data;

    /**
     * One page of leads; reason lists the give-up reasons, comma-separated.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UnPassCustomerData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Null, not empty, when the key is absent.
         */
        private ArrayList<UnPassCustomerUnit> customInfo;
        /**
         * One string; split(",") on "a,b,c" gives three reasons, on "" still gives one empty
         * entry, and on null it throws, so check for null first.
         */
        private String reason;
        /**
         * False unless the reply sets it.
         */
        private boolean hasNext;

        public ArrayList<UnPassCustomerUnit> getCustomInfo() {
            return customInfo;
        }

        public void setCustomInfo(ArrayList<UnPassCustomerUnit> customInfo) {
            this.customInfo = customInfo;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }
    }

    /**
     * One lead; generateTime is epoch milliseconds as text.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UnPassCustomerUnit implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * A String here, unlike the long cid in RecommendMode, so passing it on as a number needs
         * parsing.
         */
        private String cid;
        private String source;
        private String houseName;
        private String name;
        /**
         * Text: Long.parseLong turns "1500000000000" into a long, and throws NumberFormatException
         * on an empty or non-numeric value.
         */
        private String generateTime;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getHouseName() {
            return houseName;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGenerateTime() {
            return generateTime;
        }

        public void setGenerateTime(String generateTime) {
            this.generateTime = generateTime;
        }
    }

    public UnPassCustomerData getData() {
        return data;
    }

    public void setData(UnPassCustomerData data) {
        this.data = data;
    }
}

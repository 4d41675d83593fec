/*
 * Holds one store parsed from JSON, with unknown keys ignored. It extends BaseSortMode so it fits
 * lists built on that type.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.fxb.widget.grouplist.BaseSortMode;

/**
 * One store of v2/store (CompanyStoreListReq); choiceType marks the chosen row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CompanyStoreMode extends BaseSortMode {
    private static final long serialVersionUID = 1L;

    /**
     * A long here, while CodeModel holds a store id as an int, so the two must not be mixed
     * without a conversion.
     */
    private long storeId;
    private String storeName;
    /**
     * Set on the client to mark the chosen row, and 0 by default.
     */
    private int choiceType;

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getChoiceType() {
        return choiceType;
    }

    public void setChoiceType(int choiceType) {
        this.choiceType = choiceType;
    }
}

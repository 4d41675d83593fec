package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.fxb.widget.grouplist.BaseSortMode;

/**
 * One store of v2/store (CodeListMode); selected marks the chosen row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CodeModel extends BaseSortMode {
    private static final long serialVersionUID = 1L;

    private int storeId;
    private String storeName;
    private boolean selected;

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

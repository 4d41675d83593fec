package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One store of v2/store (CodeListMode); selected marks the chosen row. A MySortModel, as the
 * store list of ChangeCodeDialogView takes a picked row for one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CodeModel extends MySortModel {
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

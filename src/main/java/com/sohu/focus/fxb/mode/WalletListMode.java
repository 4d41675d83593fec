/*
 * Holds one page of WalletMode records and a paging flag, filled by Jackson from keys of the same
 * names with unknown keys skipped.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of v2/me/walletDetail (WalletReponseMode): one page of reward records.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletListMode implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null, not empty, when the reply has no walletList key, so check it before iterating.
     */
    private ArrayList<WalletMode> walletList;
    private boolean hasNext;

    public ArrayList<WalletMode> getWalletList() {
        return walletList;
    }

    public void setWalletList(ArrayList<WalletMode> walletList) {
        this.walletList = walletList;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}

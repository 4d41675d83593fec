/*
 * Holds one page of PayDealModel records and a paging flag, filled by Jackson from keys of the
 * same names with unknown keys skipped.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of v2/client/cardList (PayDealResponse): one page of card and deal records.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayDealListInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null, not empty, when the reply has no cardList key, so check it before iterating.
     */
    private ArrayList<PayDealModel> cardList;
    private boolean hasNext;

    public ArrayList<PayDealModel> getCardList() {
        return cardList;
    }

    public void setCardList(ArrayList<PayDealModel> cardList) {
        this.cardList = cardList;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}

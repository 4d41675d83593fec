/*
 * Holds the list of RankModel entries read from the rankInfo JSON key. The list stays null when
 * the response omits that key, so callers must check it before iterating.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RankListData implements Serializable {

    private static final long serialVersionUID = -382753532321250450L;

    private ArrayList<RankModel> rankInfo;

    public ArrayList<RankModel> getRankInfo() {
        return rankInfo;
    }

    public void setRankInfo(ArrayList<RankModel> rankInfo) {
        this.rankInfo = rankInfo;
    }
}

/*
 * Holds one company parsed from JSON, with unknown keys ignored. It extends BaseSortMode so it can
 * be placed in lists built on that type.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.fxb.widget.grouplist.BaseSortMode;

/**
 * One company of v2/company (CompanyModeListReq); choiceType marks the chosen row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CompanyMode extends BaseSortMode {
    private static final long serialVersionUID = 1L;

    /**
     * A long, so large company ids parse without overflow.
     */
    private long companyId;
    private String companyName;
    /**
     * An int the list sets on the client to mark the chosen row; it is 0 by default.
     */
    private int choiceType;

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getChoiceType() {
        return choiceType;
    }

    public void setChoiceType(int choiceType) {
        this.choiceType = choiceType;
    }
}

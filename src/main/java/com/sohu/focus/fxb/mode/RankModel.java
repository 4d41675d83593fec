/*
 * Holds one ranking row: a user name, a company name and a count, all as text exactly as the
 * server sends them.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One row of v3/prototype/rank (RankListData).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uname;
    private String companyName;
    /**
     * A String, so sorting by it is textual and puts "10" before "9"; parse it to a number before
     * comparing.
     */
    private String num;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}

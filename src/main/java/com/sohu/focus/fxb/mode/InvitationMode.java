/*
 * Holds one invitee's name and deal count as Jackson reads them.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One invited agent of v2/me/invite.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvitationMode implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Kept as a String, so a numeric JSON value is stored as its text and must be parsed before
     * any arithmetic.
     */
    private String dealCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDealCount() {
        return dealCount;
    }

    public void setDealCount(String dealCount) {
        this.dealCount = dealCount;
    }
}

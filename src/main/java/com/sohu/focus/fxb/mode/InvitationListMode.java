/*
 * Groups my invitees with my invitation code and share link, plus a flag for paging; Jackson maps
 * each JSON key to the field of the same name and skips keys it does not know.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of v2/me/invite (InvitationReponseMode): my invitees, my code and the share link.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvitationListMode implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null, not empty, when the reply has no inviteList key, so code that iterates it must check
     * for null first.
     */
    private ArrayList<InvitationMode> inviteList;
    private String invitationCode;
    private String shareUrl;
    /**
     * False unless the reply sets it.
     */
    private boolean hasNext;

    public ArrayList<InvitationMode> getInviteList() {
        return inviteList;
    }

    public void setInviteList(ArrayList<InvitationMode> inviteList) {
        this.inviteList = inviteList;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}

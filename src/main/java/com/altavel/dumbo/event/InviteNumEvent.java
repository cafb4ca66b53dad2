package com.altavel.dumbo.event;

import com.altavel.dumbo.bean.CetifactionBean;

/**
 * Carries the invite count as text and the whole invited-users reply it came from.
 */
public class InviteNumEvent {
    private String inviteNum;
    private CetifactionBean cetifactionBean;

    public InviteNumEvent(String inviteNum, CetifactionBean cetifactionBean) {
        this.inviteNum = inviteNum;
        this.cetifactionBean = cetifactionBean;
    }

    public String getInviteNum() {
        return inviteNum;
    }

    public CetifactionBean getCetifactionBean() {
        return cetifactionBean;
    }
}

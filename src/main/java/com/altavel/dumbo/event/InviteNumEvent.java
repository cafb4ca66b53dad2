package com.altavel.dumbo.event;

import com.altavel.dumbo.bean.CetifactionBean;

/**
 * Carries the whole invited-users reply; the subscriber does not read the invite count text.
 */
public class InviteNumEvent {
    private CetifactionBean cetifactionBean;

    public InviteNumEvent(String inviteNum, CetifactionBean cetifactionBean) {
        this.cetifactionBean = cetifactionBean;
    }

    public CetifactionBean getCetifactionBean() {
        return cetifactionBean;
    }
}

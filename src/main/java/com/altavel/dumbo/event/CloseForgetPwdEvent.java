package com.altavel.dumbo.event;

/**
 * Posted once a new password is set, so the forgot-password screen closes when close is true.
 */
public class CloseForgetPwdEvent {
    private boolean close;

    public CloseForgetPwdEvent(boolean close) {
        this.close = close;
    }

    public boolean isClose() {
        return close;
    }
}

package com.altavel.dumbo.event;

/**
 * Posted after the signed-in user follows (focus true) or unfollows the user userId.
 */
public class AddCancelFocusEvent {
    private boolean focus;
    private String userId;

    public AddCancelFocusEvent(boolean focus, String userId) {
        this.focus = focus;
        this.userId = userId;
    }

    public boolean isFocus() {
        return focus;
    }

    public String getUserId() {
        return userId;
    }
}

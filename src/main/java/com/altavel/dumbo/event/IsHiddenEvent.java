package com.altavel.dumbo.event;

/**
 * Posted when the home page is hidden (hidden true) or shown again, so its feeds pause or resume.
 */
public class IsHiddenEvent {
    private boolean hidden;

    public IsHiddenEvent(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }
}

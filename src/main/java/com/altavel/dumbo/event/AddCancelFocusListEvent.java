package com.altavel.dumbo.event;

/**
 * Posted after a follow (focus true) or unfollow from a user list; id is that user's id.
 */
public class AddCancelFocusListEvent {
    private boolean focus;
    private String id;

    public AddCancelFocusListEvent(boolean focus, String id) {
        this.focus = focus;
        this.id = id;
    }

    public boolean isFocus() {
        return focus;
    }

    public String getId() {
        return id;
    }
}

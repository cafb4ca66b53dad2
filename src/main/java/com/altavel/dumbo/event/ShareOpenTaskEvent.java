package com.altavel.dumbo.event;

/**
 * Posted once the day's shares reach the share rule (opened true), which opens the watch tasks.
 */
public class ShareOpenTaskEvent {
    private boolean opened;

    public ShareOpenTaskEvent(boolean opened) {
        this.opened = opened;
    }

    public boolean isOpened() {
        return opened;
    }
}

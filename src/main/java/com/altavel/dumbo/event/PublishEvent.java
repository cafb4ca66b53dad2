package com.altavel.dumbo.event;

/**
 * Posted after a video was published (publish true), so the works list re-checks its empty view.
 */
public class PublishEvent {
    private boolean publish;

    public PublishEvent(boolean publish) {
        this.publish = publish;
    }

    public boolean isPublish() {
        return publish;
    }
}

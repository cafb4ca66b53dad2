package com.altavel.dumbo.event;

/**
 * Posted after the user's avatar changed; picHead is its new address without a scheme.
 */
public class ChangeHeadEvent {
    private String picHead;

    public ChangeHeadEvent(String picHead) {
        this.picHead = picHead;
    }

    public String getPicHead() {
        return picHead;
    }
}

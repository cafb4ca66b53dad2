package com.altavel.dumbo.event;

/**
 * Posted after the user changed the signature to signName.
 */
public class UpdateSignEvent {
    private String signName;

    public UpdateSignEvent(String signName) {
        this.signName = signName;
    }

    public String getSignName() {
        return signName;
    }
}

package com.altavel.dumbo.event;

/**
 * Posted when a certification step passed (cetifa true), so the user centre rebuilds its entries.
 */
public class IsCetifationEvent {
    private boolean cetifa;

    public IsCetifationEvent(boolean cetifa) {
        this.cetifa = cetifa;
    }

    public boolean isCetifa() {
        return cetifa;
    }
}

package com.altavel.dumbo.event;

/**
 * Posted after a withdrawal: mibiNums is the remaining coin balance, formatted for display, and
 * frozen the coins the withdrawal froze.
 */
public class MibiNumsEvent {
    private String mibiNums;
    private int frozen;

    public MibiNumsEvent(String mibiNums, int frozen) {
        this.mibiNums = mibiNums;
        this.frozen = frozen;
    }

    public String getMibiNums() {
        return mibiNums;
    }

    public int getFrozen() {
        return frozen;
    }
}

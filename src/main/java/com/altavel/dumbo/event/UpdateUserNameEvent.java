package com.altavel.dumbo.event;

/**
 * Posted after the user changed the nickname to userName.
 */
public class UpdateUserNameEvent {
    private String userName;

    public UpdateUserNameEvent(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}

/*
 * Wraps one message kind for the menu-message Observable; observers read getType to tell messages
 * apart.
 */
package com.galsaza.model.menuslide;

/**
 * A message on the app's menu-message Observable.
 */
public class MessageMenuObject {

    private final MessageMenuType type;

    public MessageMenuObject(MessageMenuType type) {
        this.type = type;
    }

    public MessageMenuType getType() {
        return type;
    }
}

/*
 * Lists the menu message kinds; only one kind exists.
 */
package com.galsaza.model.menuslide;

/**
 * Kinds of menu message; TYPE_FRAGMENT_HIDE: a page was covered by another.
 */
public enum MessageMenuType {
    TYPE_FRAGMENT_HIDE
}

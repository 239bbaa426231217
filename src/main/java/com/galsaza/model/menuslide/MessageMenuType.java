package com.galsaza.model.menuslide;

public enum MessageMenuType {
    TYPE_FRAGMENT_HIDE
}

/*
 * Holds the input mode a speaker reports; it cannot change once built.
 */
package com.galsaza.model;

/**
 * What a speaker reports of itself.
 */
public class DeviceProperty {

    private final String mode;

    /**
     * The mode is kept as given; connectSpeaker passes "" when the status has no mode.
     */
    public DeviceProperty(String mode) {
        this.mode = mode;
    }

    /** The input mode, such as "WIFI" or "LINE-IN". */
    public String getMode() {
        return mode;
    }
}

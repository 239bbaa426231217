package com.galsaza.model;

/**
 * A speaker on the network.
 */
public class DeviceItem {

    /** ip */
    public String a;
    /** status */
    public DeviceProperty g;
    /** uuid */
    public String h;
    /** name */
    public String i;
    /** alias */
    public String j;
}

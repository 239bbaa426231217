/*
 * Plain holder of a speaker's address, uuid, names and reported status.
 */
package com.galsaza.model;

/**
 * A speaker on the network.
 */
public class DeviceItem {

    public String ip;
    public DeviceProperty status;
    public String uuid;
    public String name;
    public String alias;
}

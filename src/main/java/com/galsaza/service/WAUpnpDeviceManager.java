package com.galsaza.service;

import com.galsaza.model.DeviceItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The speakers the app knows, by uuid.
 */
public class WAUpnpDeviceManager {

    private static final WAUpnpDeviceManager instance = new WAUpnpDeviceManager();
    private final Map<String, DeviceItem> devices = new ConcurrentHashMap<String, DeviceItem>();

    public static WAUpnpDeviceManager getInstance() {
        return instance;
    }

    public void addDevice(DeviceItem item) {
        devices.put(item.uuid, item);
    }

    public DeviceItem getDevice(String uuid) {
        // A null uuid gives null without reaching the map, which rejects null keys.
        return uuid == null ? null : devices.get(uuid);
    }
}

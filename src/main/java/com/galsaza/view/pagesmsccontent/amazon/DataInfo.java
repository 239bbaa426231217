package com.galsaza.view.pagesmsccontent.amazon;

import com.galsaza.model.DeviceItem;

/**
 * What an Alexa page works on: the container it is shown in and its speaker.
 */
public class DataInfo {

    public int containerId;
    /** the speaker */
    public DeviceItem deviceItem;
}

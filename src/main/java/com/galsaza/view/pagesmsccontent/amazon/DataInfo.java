package com.galsaza.view.pagesmsccontent.amazon;

import com.galsaza.model.DeviceItem;

/**
 * What an Alexa page works on: the container it is shown in and its speaker.
 */
public class DataInfo {

    /** container id */
    public int a;
    /** the speaker */
    public DeviceItem b;
}

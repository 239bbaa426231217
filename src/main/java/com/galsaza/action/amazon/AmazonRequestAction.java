package com.galsaza.action.amazon;

import com.galsaza.model.DeviceItem;
import com.galsaza.utils.okhttp.IOkHttpRequestCallback;
import com.galsaza.utils.okhttp.OkHttpRequest;

import config.GlobalConstant;

public class AmazonRequestAction {

    /** Signs the speaker out of Alexa. */
    public static void b(DeviceItem device, IOkHttpRequestCallback callback) {
        OkHttpRequest.get(GlobalConstant.speakerUrl(device.a, "/alexa/logout"), callback);
    }
}

/*
 * Sends the speaker's own Alexa sign-out as a plain GET to the device's address, and hands the
 * answer straight to the caller's callback.
 */
package com.galsaza.action.amazon;

import com.galsaza.model.DeviceItem;
import com.galsaza.utils.okhttp.IOkHttpRequestCallback;
import com.galsaza.utils.okhttp.OkHttpRequest;

import config.GlobalConstant;

public class AmazonRequestAction {

    /** Signs the speaker out of Alexa. */
    public static void alexaLogOut(DeviceItem device, IOkHttpRequestCallback callback) {
        OkHttpRequest.get(GlobalConstant.speakerUrl(device.ip, "/alexa/logout"), callback);
    }
}

/*
 * Sends a play request for a source's URL to the current speaker, and records the source per
 * speaker uuid so pages can ask what was last pushed. The record is written before the request
 * goes out. It stays even when the speaker refuses the request, in which case only a log line is
 * written.
 */
package com.galsaza.service;

import com.galsaza.action.log.print_log.LogsUtil;
import com.galsaza.app.WAApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceItem;
import com.galsaza.utils.okhttp.IOkHttpRequestCallback;
import com.galsaza.utils.okhttp.OkHttpRequest;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

import java.util.List;
import java.util.HashMap;
import java.util.Map;

import config.GlobalConstant;
import okhttp3.HttpUrl;

/**
 * Tells the current speaker what to play (its HTTP play request) and remembers, per speaker uuid,
 * the source last pushed to it as its current station. Called on the main thread.
 */
public class MusicPushHelper {

    /**
     * A plain HashMap, read and written on the main thread as the class comment requires.
     */
    private static final Map<String, SourceItemBase> currentSources = new HashMap<String, SourceItemBase>();

    /** Asks the current speaker to play source.l; source is its current station from now on. */
    public static void pushMusic(final SourceItemBase source, List<AlbumInfo> albums, int index, Object... extras) {
        // Needs a current speaker, so connectSpeaker must have finished first.
        final DeviceItem device = WAApplication.instance.currentDevice;
        // HttpUrl encodes source.l as the "url" query parameter, so any characters in it reach the
        // speaker intact.
        String url = HttpUrl.get(GlobalConstant.speakerUrl(device.ip, "/play")).newBuilder()
                .addQueryParameter("url", source.l).build().toString();
        // Recorded before the answer arrives, so getCurrentSource reflects the push at once.
        currentSources.put(device.uuid, source);
        OkHttpRequest.get(url, new IOkHttpRequestCallback() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(Exception error) {
                LogsUtil.log("PUSH", "speaker " + device.ip + " did not take " + source.l + ": " + error);
            }
        });
    }

    /** The source last pushed to the speaker with this uuid, or null. */
    public static SourceItemBase getCurrentSource(String uuid) {
        return currentSources.get(uuid);
    }
}

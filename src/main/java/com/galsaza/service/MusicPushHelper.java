package com.galsaza.service;

import com.galsaza.model.AlbumInfo;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

import java.util.List;

/**
 * Tells the current speaker what to play. (skeleton)
 */
public class MusicPushHelper {

    public static void pushMusic(SourceItemBase source, List<AlbumInfo> albums, int index, Object... extras) {
    }
}

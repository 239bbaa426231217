/*
 * Turns a favorite or a recent station into list music. Both factories go through station, which
 * sets the title and builds the alarm data. Each then keeps its source item in its own field, so
 * exactly one of favoriteItem and recentItem is set.
 */
package com.galsaza.model.newiheartradio.model;

import com.galsaza.model.AlbumInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * An iHeartRadio row as list music: the item it came from, its name as title, and its alarm data
 * (JSON of the station's stationType, stationId and name, what an alarm needs to play it).
 */
public class IHeartRadioAlbumInfo extends AlbumInfo {

    public FavoriteItem favoriteItem;
    public RecentItem recentItem;
    public String alarmData;

    public static IHeartRadioAlbumInfo fromFavoriteItem(FavoriteItem item) {
        IHeartRadioAlbumInfo info = station(item.stationType, item.stationId, item.name);
        info.favoriteItem = item;
        return info;
    }

    public static IHeartRadioAlbumInfo fromRecentItem(RecentItem item) {
        IHeartRadioAlbumInfo info = station(item.stationType, item.stationId, item.name);
        info.recentItem = item;
        return info;
    }

    private static IHeartRadioAlbumInfo station(String stationType, String stationId, String name) {
        // The alarm data has only these three keys, whichever factory called.
        Map<String, String> data = new HashMap<String, String>();
        data.put("stationType", stationType);
        data.put("stationId", stationId);
        data.put("name", name);
        IHeartRadioAlbumInfo info = new IHeartRadioAlbumInfo();
        info.title = name;
        // The key order in the text follows HashMap iteration, so whoever reads the alarm data
        // must look the values up by key.
        info.alarmData = new JSONObject(data).toString();
        return info;
    }
}

package com.galsaza.model.newiheartradio.model;

import com.galsaza.model.AlbumInfo;

/**
 * An iHeartRadio row as list music: the item it came from and its alarm data. (skeleton)
 */
public class IHeartRadioAlbumInfo extends AlbumInfo {

    public FavoriteItem favoriteItem;
    public RecentItem recentItem;
    public String alarmData;

    public static IHeartRadioAlbumInfo fromFavoriteItem(FavoriteItem item) {
        IHeartRadioAlbumInfo info = new IHeartRadioAlbumInfo();
        info.favoriteItem = item;
        return info;
    }

    public static IHeartRadioAlbumInfo fromRecentItem(RecentItem item) {
        IHeartRadioAlbumInfo info = new IHeartRadioAlbumInfo();
        info.recentItem = item;
        return info;
    }
}

package com.galsaza.action.newiheartradio.newiheartradio_test;

import com.galsaza.model.newiheartradio.model.FavoriteItem;

import java.util.List;

/**
 * Calls of the iHeartRadio web service. (skeleton)
 */
public class IHeartRadioRequestAction {

    public interface IHeartRadioListener<T> {
        void onSuccess(List<T> list, boolean fromCache);

        void onFailure(Throwable error);
    }

    public interface IHeartRadioListener1<T> {
        void onResult(String id, T result, boolean isCache);

        void onError(Throwable error, String id);
    }

    public static void getFavoriteStations(String uuid, int limit, int offset, boolean cacheAllowed, IHeartRadioListener listener) {
    }

    public static void getRecentStations(String uuid, boolean cacheAllowed, IHeartRadioListener listener) {
    }

    public static List<FavoriteItem> getCachedFavorites(String uuid) {
        return null;
    }

    public static void getLiveStationDetail(String stationId, boolean cacheAllowed, IHeartRadioListener1 listener) {
    }

    public static void getArtistSublabel(String artistId, boolean cacheAllowed, IHeartRadioListener1 listener) {
    }

    public static void getPodcastSublabel(String podcastId, boolean cacheAllowed, IHeartRadioListener1 listener) {
    }

    public static String getCachedLiveStationName(String stationId) {
        return null;
    }

    public static String getCachedLiveStationDescription(String stationId) {
        return null;
    }

    public static String getCachedArtistSublabel(String artistId) {
        return null;
    }

    public static String getCachedPodcastSublabel(String podcastId) {
        return null;
    }

    public static void addLiveFavorite(String stationId, IHeartRadioListener listener) {
    }

    public static void addFavoriteByType(String type, String id, IHeartRadioListener listener) {
    }

    public static void removeFavoriteByType(String type, String id, IHeartRadioListener listener) {
    }
}

/*
 * Wraps the iHeartRadio web calls in static methods that build a request on the configured base
 * URL, send it through the shared OkHttp helper and hand the parsed answer to a listener. Every
 * call goes through call, which parses the body on the network thread with an Answer's read and
 * then posts done or failed to the main looper. The list and lookUp methods supply the Answers for
 * list answers and for single lookups. The cache is checked before any request, so a cached answer
 * reaches the listener at once on the caller's thread, while a fresh one arrives later with the
 * cache flag false.
 */
package com.galsaza.action.newiheartradio.newiheartradio_test;

import android.os.Handler;
import android.os.Looper;

import com.galsaza.model.newiheartradio.model.FavoriteItem;
import com.galsaza.model.newiheartradio.model.RecentItem;
import com.galsaza.utils.okhttp.IOkHttpRequestCallback;
import com.galsaza.utils.okhttp.OkHttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.GlobalConstant;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Calls of the iHeartRadio web service at the base URL of the settings, over the shared OkHttp
 * helper; the answers are JSON. Favorites and recents are cached per speaker uuid, live-station
 * details and sublabels per id, all filled from the answers. Listeners run on the main thread; an
 * answer from the cache comes at once. The caches are only touched on the main thread.
 */
public class IHeartRadioRequestAction {

    /**
     * Listener for list answers: onSuccess gets the parsed list and whether it came from the
     * cache, and onFailure gets network, HTTP and JSON errors alike.
     */
    public interface IHeartRadioListener<T> {
        void onSuccess(List<T> list, boolean fromCache);

        void onFailure(Throwable error);
    }

    /**
     * Listener for single lookups: the id comes back with both outcomes, so one listener can serve
     * several ids in flight.
     */
    public interface IHeartRadioListener1<T> {
        void onResult(String id, T result, boolean isCache);

        void onError(Throwable error, String id);
    }

    /**
     * Favorites per speaker uuid. Only getFavoriteStations fills it, so adds and removes leave the
     * cached list as it was until the next uncached fetch.
     */
    private static final Map<String, List<FavoriteItem>> favorites = new HashMap<String, List<FavoriteItem>>();
    /**
     * Recents per speaker uuid, filled only by getRecentStations.
     */
    private static final Map<String, List<RecentItem>> recents = new HashMap<String, List<RecentItem>>();
    /**
     * Values are Map<String,String> with "name" and "description", as lookUp builds them; the
     * cached getters cast to that shape.
     */
    private static final Map<String, Object> liveDetails = new HashMap<String, Object>();
    /**
     * Values are plain sublabel Strings. lookUp tells these caches from liveDetails by identity,
     * so any cache other than liveDetails is parsed as a sublabel.
     */
    private static final Map<String, Object> artistSublabels = new HashMap<String, Object>();
    private static final Map<String, Object> podcastSublabels = new HashMap<String, Object>();

    /** One call's answer: read parses the body on OkHttp's thread, then done or failed runs on the main thread. */
    private abstract static class Answer {
        /**
         * Runs off the main thread; a JSONException thrown here is routed to failed.
         */
        abstract Object read(String body) throws JSONException;

        abstract void done(Object result);

        abstract void failed(Throwable error);
    }

    /**
     * The uuid is only the cache key: the request carries limit and offset but no uuid. A cached
     * list is handed back whatever limit and offset are passed now.
     */
    public static void getFavoriteStations(String uuid, int limit, int offset, boolean cacheAllowed, IHeartRadioListener listener) {
        if (cacheAllowed && favorites.containsKey(uuid)) {
            listener.onSuccess(favorites.get(uuid), true);
            return;
        }
        // Passing recent as false makes list parse the body as favorites and store it under uuid.
        list(request("/favorites?limit=" + limit + "&offset=" + offset).build(), false, favorites, uuid, listener);
    }

    public static void getRecentStations(String uuid, boolean cacheAllowed, IHeartRadioListener listener) {
        if (cacheAllowed && recents.containsKey(uuid)) {
            listener.onSuccess(recents.get(uuid), true);
            return;
        }
        // Passing recent as true picks readRecents; recents take no paging parameters.
        list(request("/recents").build(), true, recents, uuid, listener);
    }

    /**
     * Reads the cache only and never sends a request; the result is null until a favorites fetch
     * for this uuid has succeeded.
     */
    public static List<FavoriteItem> getCachedFavorites(String uuid) {
        return favorites.get(uuid);
    }

    /** Answers a map with "name" and "description". */
    public static void getLiveStationDetail(String stationId, boolean cacheAllowed, IHeartRadioListener1 listener) {
        lookUp(liveDetails, "/live/", stationId, cacheAllowed, listener);
    }

    /**
     * Answers the artist's "sublabel" String. The id goes into the path, so id 42 asks for the
     * base URL plus "/artists/42".
     */
    public static void getArtistSublabel(String artistId, boolean cacheAllowed, IHeartRadioListener1 listener) {
        lookUp(artistSublabels, "/artists/", artistId, cacheAllowed, listener);
    }

    public static void getPodcastSublabel(String podcastId, boolean cacheAllowed, IHeartRadioListener1 listener) {
        lookUp(podcastSublabels, "/podcasts/", podcastId, cacheAllowed, listener);
    }

    /**
     * Reads the cache only. It returns null only when no details were fetched for the id; a
     * fetched station with no name yields "", because read uses optString.
     */
    public static String getCachedLiveStationName(String stationId) {
        Map<String, String> details = (Map<String, String>) liveDetails.get(stationId);
        return details == null ? null : details.get("name");
    }

    public static String getCachedLiveStationDescription(String stationId) {
        Map<String, String> details = (Map<String, String>) liveDetails.get(stationId);
        return details == null ? null : details.get("description");
    }

    /**
     * Reads the cache only; the result is null until getArtistSublabel has succeeded for the id.
     */
    public static String getCachedArtistSublabel(String artistId) {
        return (String) artistSublabels.get(artistId);
    }

    public static String getCachedPodcastSublabel(String podcastId) {
        return (String) podcastSublabels.get(podcastId);
    }

    /**
     * Shorthand for a live station, stationType "LR".
     */
    public static void addLiveFavorite(String stationId, IHeartRadioListener listener) {
        addFavoriteByType("LR", stationId, listener);
    }

    /** Success hands on the account's favorites as they are after the change. */
    public static void addFavoriteByType(String type, String id, IHeartRadioListener listener) {
        // POST with an empty body and no media type; the type and id sit in the path, so type "LR"
        // and id 123 give "/favorites/LR/123".
        change(request("/favorites/" + type + "/" + id).post(RequestBody.create(null, new byte[0])).build(), listener);
    }

    public static void removeFavoriteByType(String type, String id, IHeartRadioListener listener) {
        // Uses the same path as the add, with DELETE; success also hands on the favorites list as
        // the server returns it.
        change(request("/favorites/" + type + "/" + id).delete().build(), listener);
    }

    private static void change(Request request, IHeartRadioListener listener) {
        // Parses the answer as favorites but caches nothing, so the favorites map keeps its older
        // list.
        list(request, false, null, null, listener);
    }

    /** Asks for a list of favorites (or recents) and, with a cache, keeps the answer in it under uuid. */
    private static void list(Request request, final boolean recent, final Map cache, final String uuid, final IHeartRadioListener listener) {
        call(request, new Answer() {
            @Override
            Object read(String body) throws JSONException {
                // Runs on OkHttp's thread, so the parsing stays off the main thread.
                return recent ? readRecents(body) : readFavorites(body);
            }

            @Override
            void done(Object result) {
                // A change passes no cache. A fetch replaces any older list for the uuid, on the
                // main thread, before the listener sees it.
                if (cache != null) {
                    cache.put(uuid, result);
                }
                listener.onSuccess((List) result, false);
            }

            @Override
            void failed(Throwable error) {
                listener.onFailure(error);
            }
        });
    }

    /** A live station's details (the cache liveDetails) or a sublabel (the other caches), by id. */
    private static void lookUp(final Map<String, Object> cache, String path, final String id, boolean cacheAllowed,
                               final IHeartRadioListener1 listener) {
        // A cached value is handed back at once on the caller's thread, with isCache true.
        if (cacheAllowed && cache.containsKey(id)) {
            listener.onResult(id, cache.get(id), true);
            return;
        }
        call(request(path + id).build(), new Answer() {
            @Override
            Object read(String body) throws JSONException {
                JSONObject json = new JSONObject(body);
                // Identity, not equals, picks the shape. Any cache but liveDetails needs the
                // "sublabel" field; when it is absent, getString throws and the call ends in
                // onError.
                if (cache != liveDetails) {
                    return json.getString("sublabel");
                }
                Map<String, String> details = new HashMap<String, String>();
                // optString gives "" for a missing field, so a station lacking name or description
                // still parses.
                details.put("name", json.optString("name"));
                details.put("description", json.optString("description"));
                return details;
            }

            @Override
            void done(Object result) {
                // Runs on the main thread, the only thread that writes the caches.
                cache.put(id, result);
                listener.onResult(id, result, false);
            }

            @Override
            void failed(Throwable error) {
                listener.onError(error, id);
            }
        });
    }

    /**
     * Expects a top-level JSON array of objects. An empty array gives an empty list; an entry that
     * is not an object throws and fails the whole call.
     */
    private static List<FavoriteItem> readFavorites(String body) throws JSONException {
        JSONArray array = new JSONArray(body);
        List<FavoriteItem> list = new ArrayList<FavoriteItem>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            FavoriteItem item = new FavoriteItem();
            // Every field uses optString, so missing fields become "" rather than null and never
            // fail the parse.
            item.stationType = json.optString("stationType");
            item.stationId = json.optString("stationId");
            item.name = json.optString("name");
            item.description = json.optString("description");
            item.seedType = json.optString("seedType");
            item.artistId = json.optString("artistId");
            item.trackId = json.optString("trackId");
            item.moodId = json.optString("moodId");
            item.podcastId = json.optString("podcastId");
            list.add(item);
        }
        return list;
    }

    /**
     * Same shape as readFavorites, but recents carry one contentId instead of separate artist,
     * track, mood and podcast ids.
     */
    private static List<RecentItem> readRecents(String body) throws JSONException {
        JSONArray array = new JSONArray(body);
        List<RecentItem> list = new ArrayList<RecentItem>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            RecentItem item = new RecentItem();
            item.stationType = json.optString("stationType");
            item.stationId = json.optString("stationId");
            item.contentId = json.optString("contentId");
            item.name = json.optString("name");
            item.description = json.optString("description");
            item.seedType = json.optString("seedType");
            list.add(item);
        }
        return list;
    }

    private static Request.Builder request(String path) {
        // The base URL is looked up in the settings on each request, then the path is appended as
        // given.
        return new Request.Builder().url(GlobalConstant.setting(GlobalConstant.IHEARTRADIO_BASE_URL) + path);
    }

    private static void call(Request request, final Answer answer) {
        OkHttpRequest.send(request, new IOkHttpRequestCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    // The cast holds because OkHttpRequest hands the body over as a String.
                    // Parsing happens here, before the hop to the main thread, so done only
                    // receives finished objects.
                    final Object result = answer.read((String) response);
                    // A Handler on the main looper moves done to the UI thread, where listeners
                    // may touch views and the caches are written.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            answer.done(result);
                        }
                    });
                } catch (JSONException e) {
                    // A parse error takes the same path as a network failure, so the listener sees
                    // it in its failure method on the main thread.
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(final Exception error) {
                // Posted to the main looper like a success, so failed also runs on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        answer.failed(error);
                    }
                });
            }
        });
    }
}

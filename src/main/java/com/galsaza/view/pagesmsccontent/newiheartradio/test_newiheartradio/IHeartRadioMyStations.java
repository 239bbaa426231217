/*
 * Shows a user's favorite stations and recently played stations in one pull-to-refresh list,
 * backed by IHeartRadioMyStationsAdapter. onActivityCreated requests both lists through
 * IHeartRadioRequestAction. FavoriteStationsListener and RecentStationsListener each store their
 * list, fill blank names and descriptions from cached lookups and hand the list to the adapter;
 * for results not from cache they also send per-item detail requests, whose listeners patch
 * matching items and push the whole list again. A tap plays an item, opens a podcast page or, in
 * alarm mode, hands the item to the alarm picker; the more button opens an options dialog whose
 * favorite and unfavorite actions, like the favorite-changed broadcast, reload both lists. The two
 * loaded flags and updateEmptyState decide when the progress feedback goes away and when the empty
 * view shows.
 */
package com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pulltorefresh.library.view.PTRListView;
import com.skin.SkinResourcesUtils;
import com.galsaza.R;
import com.galsaza.action.log.print_log.LogsUtil;
import com.galsaza.action.newiheartradio.IHeartRadioSharedPreference;
import com.galsaza.action.newiheartradio.newiheartradio_test.IHeartRadioRequestAction;
import com.galsaza.adapter.newiheartradio.IHeartRadioBaseAdapter;
import com.galsaza.adapter.newiheartradio.IHeartRadioMyStationsAdapter;
import com.galsaza.app.WAApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.alarm.AlarmContextItem;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;
import com.galsaza.model.newiheartradio.model.FavoriteItem;
import com.galsaza.model.newiheartradio.model.IHeartRadioAlbumInfo;
import com.galsaza.model.newiheartradio.model.PodcastRadio;
import com.galsaza.model.newiheartradio.model.RecentItem;
import com.galsaza.service.MusicPushHelper;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.alarm.AlarmMusicSelectActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

/**
 * Items are told apart by substring checks on stationType for "LR", "CR" and "CT", where CT items
 * open a podcast page, and CR items further by seedType containing ARTIST, TRACK or MOOD. Every
 * branch calls contains directly on these strings, so items reaching them need a non-null
 * stationType, and CR items a non-null seedType.
 */
public class IHeartRadioMyStations extends IHeartRadioBase {

    private RelativeLayout containerLayout = null;
    /**
     * Holds the last non-empty favorites list the listener received, or null after an empty
     * result. The fill and update methods change its items in place and push the same list back to
     * the adapter.
     */
    private List<FavoriteItem> favoriteItems = null;
    private IHeartRadioMyStationsAdapter myStationsAdapter = null;
    /**
     * Recent counterpart of favoriteItems, filled and patched the same way by the recent methods
     * and listeners.
     */
    private List<RecentItem> recentItems = null;

    /**
     * Created on first use and then reused, so every favorites request, whether initial or a
     * reload, reports to the same listener instance.
     */
    FavoriteStationsListener favoriteStationsListener = null;
    FavoriteLiveDetailListener favoriteLiveDetailListener = null;
    FavoriteArtistSublabelListenter favoriteArtistSublabelListener = null;
    FavoritePostcastSublabelListener favoritePodcastSublabelListener = null;

    /**
     * The recent listeners are separate from the favorite ones because each set writes only to its
     * own list.
     */
    RecentStationsListener recentStationsListener = null;
    RecentLiveDetailListener recentLiveDetailListener = null;
    RecentArtistSublabelListenter recentArtistSublabelListener = null;
    RecentPostcastSublabelListener recentPodcastSublabelListener = null;

    /**
     * Both adapter listeners are created once in initView; the null checks keep the same instances
     * if initView runs again.
     */
    OnMyStationItemMoreClickListener onMyStationItemMoreClickListener = null;
    OnMyStationItemClickListener onMyStationItemClickListener = null;

    /**
     * Each flag is set true when its request succeeds, returns nothing or fails, and is never set
     * back to false. updateEmptyState needs both flags set before it dismisses the progress
     * feedback.
     */
    private boolean favoritesLoaded = false;
    private boolean recentsLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and set up once and then kept in cview, so a later onCreateView
        // returns the same tree with its adapter. initView must run before initUtils, which pads
        // ptrListView, because ptrListView is only looked up in initView.
        if (cview == null) {
            cview = inflater.inflate(R.layout.frag_niheartradio_mystations, null);
            initView();
            bindSlots();
            initUtils();
            initPageView(cview);
        }

        return cview;
    }

    @Override
    public void initView() {
        resources = WAApplication.instance.getResources();
        containerLayout = (RelativeLayout) cview.findViewById(R.id.container);

        ptrListView = (PTRListView) cview.findViewById(R.id.vlist);
        // The adapter gets the host activity and this fragment. Its alarm mode is copied from
        // bAlarmMode at this point only.
        myStationsAdapter = new IHeartRadioMyStationsAdapter(pageHost.getHostActivity(), this);
        myStationsAdapter.setAlarmMode(bAlarmMode);
        if(onMyStationItemMoreClickListener == null) {
            onMyStationItemMoreClickListener = new OnMyStationItemMoreClickListener();
        }
        myStationsAdapter.setOnItemMoreClickListener(onMyStationItemMoreClickListener);
        if(onMyStationItemClickListener == null) {
            onMyStationItemClickListener = new OnMyStationItemClickListener();
        }
        myStationsAdapter.setOnItemClickListener(onMyStationItemClickListener);
        ptrListView.setAdapter(myStationsAdapter);
    }

    @Override
    public void bindSlots() {
        super.bindSlots();
    }

    @Override
    public void initUtils() {
        // The padding is cleared before super.initUtils runs.
        ptrListView.setPadding(0, 0, 0, 0);
        super.initUtils();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LogsUtil.log("IHEART_NEW", "onActivityCreated");

        // Reapplies the offset saved in onPause: setSelectionFromTop(0, y) puts the first row y
        // pixels below the top of the list. Posting to handler defers this until after the current
        // callback returns. With savedScrollPosition 0 the list starts at its top.
        if(ptrListView != null) {
            handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ptrListView.getRefreshableView().setSelectionFromTop(0, savedScrollPosition);
                        }
                    }
            );
        }

        // show loading feedback only if nothing has been fetched yet
        boolean fetched = (favoritesLoaded || recentsLoaded);
        if(!fetched) {
            String msg = SkinResourcesUtils.getString(WAApplication.instance, 0, "iheartradio_Loading____");
            // 10 * 1000L evaluates to 10000 and is passed as showLoading's last argument; the
            // favorite and unfavorite actions pass 5 * 1000L instead.
            showLoading(msg, true, 10 * 1000L);
        }

        if(favoriteStationsListener == null) {
            favoriteStationsListener = new FavoriteStationsListener();
        }
        // Both lists are requested back to back and their answers may arrive in either order, so
        // each listener sets only its own flag and updateEmptyState checks both. This first
        // request passes true as the flag after 0, and the reloads pass false; 999 and 0 are the
        // same in every favorites request here.
        IHeartRadioRequestAction.getFavoriteStations(selectedUUID, 999, 0, true, favoriteStationsListener);

        if(recentStationsListener == null) {
            recentStationsListener = new RecentStationsListener();
        }
        IHeartRadioRequestAction.getRecentStations(selectedUUID, true, recentStationsListener);
    }

    /**
     * Called from onFavoriteAdded, onFavoriteRemoved and FavoriteBroadcasts. Unlike
     * onActivityCreated it shows no loading prompt, so the list just refreshes when the answer
     * arrives.
     */
    private void reloadFavorites() {
        if(favoriteStationsListener == null) {
            favoriteStationsListener = new FavoriteStationsListener();
        }
        IHeartRadioRequestAction.getFavoriteStations(selectedUUID, 999, 0,false, favoriteStationsListener);
    }

    private void reloadRecents() {
        if(recentStationsListener == null) {
            recentStationsListener = new RecentStationsListener();
        }
        IHeartRadioRequestAction.getRecentStations(selectedUUID, false, recentStationsListener);
    }

    /**
     * Fills blank fields of each favorite synchronously from values IHeartRadioRequestAction has
     * already cached, without sending any request. Live items can get both a name and a
     * description, keyed by stationId. CR items with an ARTIST or TRACK seed get a description
     * keyed by artistId, and CT items get one keyed by podcastId. Only empty fields are written,
     * and an empty cached value overwrites nothing. For example, an LR item that has a name but no
     * description gets only the description lookup. Null items are skipped.
     */
    private void fillFavoriteMissingInfo() {
        if(favoriteItems != null && favoriteItems.size() != 0) {
            for (int i = 0; i < favoriteItems.size(); i++) {
                FavoriteItem item = favoriteItems.get(i);
                if (item != null) {

                    if (item.stationType.contains("LR")) {
                        if(StringUtils.isEmpty(item.name)) {
                            String stationName = IHeartRadioRequestAction.getCachedLiveStationName(item.stationId);
                            if (stationName != null && stationName.length() > 0) {
                                item.name = stationName;
                            }
                        }
                        if(StringUtils.isEmpty(item.description)) {
                            String genreName = IHeartRadioRequestAction.getCachedLiveStationDescription(item.stationId);
                            if (genreName != null && genreName.length() > 0) {
                                item.description = genreName;
                            }
                        }
                        // The item was changed in place, so writing the same reference back leaves
                        // the list as it was. This write happens for every LR item.
                        favoriteItems.set(i, item);
                    }
                    else if (item.stationType.contains("CR")) {
                        // MOOD is tested first, so a seedType containing MOOD is skipped even if
                        // it also contains ARTIST or TRACK. TRACK seeds are still looked up by
                        // artistId.
                        if(!item.seedType.contains("MOOD")) {
                            if(item.seedType.contains("ARTIST") || item.seedType.contains("TRACK")) {
                                if ((item.description == null || item.description.length() <= 0)) {
                                    String sublabel = IHeartRadioRequestAction.getCachedArtistSublabel(item.artistId);
                                    if (!StringUtils.isEmpty(sublabel)) {
                                        item.description = sublabel;
                                        favoriteItems.set(i, item);
                                    }
                                }
                            }
                        }
                    }
                    else if(item.stationType.contains("CT")) {
                        if(item.description == null || item.description.length() <= 0) {
                            String sublabel = IHeartRadioRequestAction.getCachedPodcastSublabel(item.podcastId);
                            if(!StringUtils.isEmpty(sublabel)) {
                                item.description = sublabel;
                                favoriteItems.set(i, item);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends one request for each favorite whose fields are still blank after
     * fillFavoriteMissingInfo, using the same branches and keys. Requests are not merged: two
     * favorites with the same stationId send two requests, and each answer updates every matching
     * item. Answers come back through the lazily created favorite detail listeners, which call the
     * update methods below. Called only for results not from cache.
     */
    private void fetchFavoriteDetails() {
        if(favoriteItems != null && favoriteItems.size() != 0) {
            for (int i = 0; i < favoriteItems.size(); i++) {
                FavoriteItem item = favoriteItems.get(i);
                if (item != null) {

                    if (item.stationType.contains("LR")) {
                        // A live station is fetched again if either its name or its description is
                        // empty, since the answer carries both.
                        if(StringUtils.isEmpty(item.name) || StringUtils.isEmpty(item.description)) {
                            if(favoriteLiveDetailListener == null) {
                                favoriteLiveDetailListener = new FavoriteLiveDetailListener();
                            }
                            IHeartRadioRequestAction.getLiveStationDetail(item.stationId, false, favoriteLiveDetailListener);
                        }
                    }
                    else if (item.stationType.contains("CR")) {
                        if(!item.seedType.contains("MOOD")) {
                            if(item.seedType.contains("ARTIST") || item.seedType.contains("TRACK")) {
                                if (StringUtils.isEmpty(item.description)) {
                                    if(favoriteArtistSublabelListener == null) {
                                        favoriteArtistSublabelListener = new FavoriteArtistSublabelListenter();
                                    }
                                    IHeartRadioRequestAction.getArtistSublabel(item.artistId, false, favoriteArtistSublabelListener);
                                }
                            }
                        }
                    }
                    else if(item.stationType.contains("CT")) {
                        if(StringUtils.isEmpty(item.description)) {
                            if(favoritePodcastSublabelListener == null) {
                                favoritePodcastSublabelListener = new FavoritePostcastSublabelListener();
                            }
                            IHeartRadioRequestAction.getPodcastSublabel(item.podcastId, false, favoritePodcastSublabelListener);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the answer's "name" and "description" values onto every LR favorite with this
     * stationId, replacing both fields even if they were already set. A map holding only "name"
     * therefore leaves description null. A null or empty map changes nothing and skips the adapter
     * push; otherwise the whole list is pushed again, even if no item matched.
     */
    private void updateFavoriteLiveDetails(String stationId, Map<String, String> details) {
        if(favoriteItems != null && favoriteItems.size() != 0) {
            if(details != null && details.size() != 0) {
                for (int i = 0; i < favoriteItems.size(); i++) {
                    FavoriteItem item = favoriteItems.get(i);
                    if (item.stationType.contains("LR") && item.stationId.equals(stationId)) {
                        String stationName = details.get("name");
                        String genreName = details.get("description");
                        item.name = stationName;
                        item.description = genreName;
                        favoriteItems.set(i, item);
                    }
                }
                myStationsAdapter.setFavoriteItems(favoriteItems);
            }
        }
    }

    /**
     * Only the seed type is checked, not the station type.
     */
    private void updateFavoriteArtistSublabel(String artistId, String sublabel) {
        // An empty sublabel is ignored, so it cannot blank a description. A non-empty one goes to
        // every matching favorite, and the list is pushed to the adapter once after the loop.
        if(favoriteItems != null && favoriteItems.size() != 0) {
            if(!StringUtils.isEmpty(sublabel)) {
                for (int i = 0; i < favoriteItems.size(); i++) {
                    FavoriteItem item = favoriteItems.get(i);
                    if (item.seedType.contains("ARTIST") || item.seedType.contains("TRACK")) {
                        // TRACK seeds are matched by artistId, the same key fetchFavoriteDetails
                        // sent for them.
                        if (item.artistId.equals(artistId)) {
                            item.description = sublabel;
                            favoriteItems.set(i, item);
                        }
                    }
                }
                myStationsAdapter.setFavoriteItems(favoriteItems);
            }
        }
    }

    /**
     * Sets the sublabel as the description of each CT favorite whose podcastId matches, then
     * pushes the list once. An empty sublabel or an empty list does nothing.
     */
    private void updateFavoritePodcastSublabel(String podcastId, String sublabel) {
        if(favoriteItems != null && favoriteItems.size() != 0) {
            if(!StringUtils.isEmpty(sublabel)) {
                for (int i = 0; i < favoriteItems.size(); i++) {
                    FavoriteItem item = favoriteItems.get(i);
                    if (item.stationType.contains("CT")) {
                        if (item.podcastId.equals(podcastId)) {
                            item.description = sublabel;
                            favoriteItems.set(i, item);
                        }
                    }
                }
                myStationsAdapter.setFavoriteItems(favoriteItems);
            }
        }
    }

    /**
     * Recent counterpart of fillFavoriteMissingInfo. Live items are still keyed by stationId, but
     * CR and CT items use contentId as the key for the artist and podcast caches, the same field
     * the play and options methods read for recents.
     */
    private void fillRecentMissingInfo() {
        if(recentItems != null && recentItems.size() != 0) {
            for (int i = 0; i < recentItems.size(); i++) {
                RecentItem item = recentItems.get(i);
                if (item != null) {

                    if (item.stationType.contains("LR")) {
                        if(StringUtils.isEmpty(item.name)) {
                            String stationName = IHeartRadioRequestAction.getCachedLiveStationName(item.stationId);
                            if (stationName != null && stationName.length() > 0) {
                                item.name = stationName;
                            }
                        }
                        if(StringUtils.isEmpty(item.description)) {
                            String genreName = IHeartRadioRequestAction.getCachedLiveStationDescription(item.stationId);
                            if (genreName != null && genreName.length() > 0) {
                                item.description = genreName;
                            }
                        }
                        recentItems.set(i, item);
                    }
                    else if (item.stationType.contains("CR")) {
                        if(!item.seedType.contains("MOOD")) {
                            if(item.seedType.contains("ARTIST") || item.seedType.contains("TRACK")) {
                                if ((item.description == null || item.description.length() <= 0)) {
                                    String sublabel = IHeartRadioRequestAction.getCachedArtistSublabel(item.contentId);
                                    if (!StringUtils.isEmpty(sublabel)) {
                                        item.description = sublabel;
                                        recentItems.set(i, item);
                                    }
                                }
                            }
                        }
                    }
                    else if(item.stationType.contains("CT")) {
                        if(item.description == null || item.description.length() <= 0) {
                            String sublabel = IHeartRadioRequestAction.getCachedPodcastSublabel(item.contentId);
                            if(!StringUtils.isEmpty(sublabel)) {
                                item.description = sublabel;
                                recentItems.set(i, item);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Recent counterpart of fetchFavoriteDetails, with contentId as the request key for artist and
     * podcast sublabels. Answers go to the recent listeners and update only recentItems.
     */
    private void fetchRecentDetails() {
        if(recentItems != null && recentItems.size() != 0) {
            for (int i = 0; i < recentItems.size(); i++) {
                RecentItem item = recentItems.get(i);
                if (item != null) {

                    if (item.stationType.contains("LR")) {
                        if(StringUtils.isEmpty(item.name) || StringUtils.isEmpty(item.description)) {
                            if(recentLiveDetailListener == null) {
                                recentLiveDetailListener = new RecentLiveDetailListener();
                            }
                            IHeartRadioRequestAction.getLiveStationDetail(item.stationId, false, recentLiveDetailListener);
                        }
                    }
                    else if (item.stationType.contains("CR")) {
                        if(!item.seedType.contains("MOOD")) {
                            if(item.seedType.contains("ARTIST") || item.seedType.contains("TRACK")) {
                                if (StringUtils.isEmpty(item.description)) {
                                    if(recentArtistSublabelListener == null) {
                                        recentArtistSublabelListener = new RecentArtistSublabelListenter();
                                    }
                                    IHeartRadioRequestAction.getArtistSublabel(item.contentId, false, recentArtistSublabelListener);
                                }
                            }
                        }
                    }
                    else if(item.stationType.contains("CT")) {
                        if(StringUtils.isEmpty(item.description)) {
                            if(recentPodcastSublabelListener == null) {
                                recentPodcastSublabelListener = new RecentPostcastSublabelListener();
                            }
                            IHeartRadioRequestAction.getPodcastSublabel(item.contentId, false, recentPodcastSublabelListener);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as updateFavoriteLiveDetails but on recentItems: both fields of every matching LR item
     * are replaced, and the adapter gets the recent list again.
     */
    private void updateRecentLiveDetails(String stationId, Map<String, String> details) {
        if(recentItems != null && recentItems.size() != 0) {
            if(details != null && details.size() != 0) {
                for (int i = 0; i < recentItems.size(); i++) {
                    RecentItem item = recentItems.get(i);
                    if (item.stationType.contains("LR") && item.stationId.equals(stationId)) {
                        String stationName = details.get("name");
                        String genreName = details.get("description");
                        item.name = stationName;
                        item.description = genreName;
                        recentItems.set(i, item);
                    }
                }
                myStationsAdapter.setRecentItems(recentItems);
            }
        }
    }

    /**
     * artistId is matched against the recent item's contentId.
     */
    private void updateRecentArtistSublabel(String artistId, String sublabel) {
        // As in updateFavoriteArtistSublabel, the stationType is not checked, and an empty
        // sublabel changes nothing.
        if(recentItems != null && recentItems.size() != 0) {
            if(!StringUtils.isEmpty(sublabel)) {
                for (int i = 0; i < recentItems.size(); i++) {
                    RecentItem item = recentItems.get(i);
                    if (item.seedType.contains("ARTIST") || item.seedType.contains("TRACK")) {
                        if (item.contentId.equals(artistId)) {
                            item.description = sublabel;
                            recentItems.set(i, item);
                        }
                    }
                }
                myStationsAdapter.setRecentItems(recentItems);
            }
        }
    }

    /**
     * Matches CT recents whose contentId equals podcastId, the key fetchRecentDetails sent.
     */
    private void updateRecentPodcastSublabel(String podcastId, String sublabel) {
        if(recentItems != null && recentItems.size() != 0) {
            if(!StringUtils.isEmpty(sublabel)) {
                for (int i = 0; i < recentItems.size(); i++) {
                    RecentItem item = recentItems.get(i);
                    if (item.stationType.contains("CT")) {
                        if (item.contentId.equals(podcastId)) {
                            item.description = sublabel;
                            recentItems.set(i, item);
                        }
                    }
                }
                myStationsAdapter.setRecentItems(recentItems);
            }
        }
    }

    /**
     * Converts the recent item with fromRecentItem and reads alarmData through a cast, so the
     * conversion must return an IHeartRadioAlbumInfo. The result reaches the alarm picker only
     * when the host activity is an AlarmMusicSelectActivity; with any other host nothing happens.
     */
    private void addRecentToAlarm(RecentItem item) {

        AlbumInfo albumInfo = IHeartRadioAlbumInfo.fromRecentItem(item);
        AlarmContextItem contextItem = new AlarmContextItem("iHeartRadio", albumInfo);
        contextItem.setAlarmData(((IHeartRadioAlbumInfo) albumInfo).alarmData);

        if(pageHost.getHostActivity() instanceof AlarmMusicSelectActivity) {
            ((AlarmMusicSelectActivity) pageHost.getHostActivity()).onAlarmMusicSelected(contextItem);
        }
    }

    /**
     * The adapter passes the list the row belongs to, and the runtime type of the clicked element
     * picks the play path. Null elements and other types do nothing.
     */
    class OnMyStationItemClickListener implements IHeartRadioBaseAdapter.OnItemClickListener {
        @Override
        public void onItemClick(int position, List items) {
            Object itemObj = items.get(position);
            if(itemObj != null) {
                if(itemObj instanceof FavoriteItem) {
                    FavoriteItem item = (FavoriteItem) itemObj;
                    playFavoriteItem(item);
                }
                else if(itemObj instanceof RecentItem) {
                    RecentItem item = (RecentItem) itemObj;
                    playRecentItem(item);
                }
            }
        }
    }

    /**
     * The checks run in a fixed order: alarm mode first, then the account check, then the
     * current-station shortcut, then playback. In alarm mode, CT items skip the alarm hand-off and
     * continue down the normal path, so they still open the podcast page.
     */
    private void playRecentItem(RecentItem item) {

        if(bAlarmMode && (!item.stationType.contains("CT"))) {
            addRecentToAlarm(item);
            return;
        }

        // When accountType is "0", only items whose upper-cased stationType contains "LR" (live) get
        // past this check; all others get the subscription prompt. When there is no stored user
        // info, the check is skipped.
        NIHeartRadioGetUserInfoItem userInfoItem = IHeartRadioSharedPreference.getInstance().getUserInfo();
        if (userInfoItem != null) {
            if (userInfoItem.accountType.equals("0")) {

                if (!item.stationType.toUpperCase().contains("LR")) {
                    showSubscriptionPrompt();
                    return;
                }
            }
        }

        // CT items skip the current-station check. The id compared is stationId for LR and
        // contentId for CR; any other type compares an empty string.
        if (!item.stationType.contains("CT")) {
            String trackArtistID = "";
            if (item.stationType.contains("LR")) {
                trackArtistID = item.stationId;
            } else if (item.stationType.contains("CR")) {
                trackArtistID = item.contentId;
            }
            // When the item is already the current station, onPlayRequested(false) is called and
            // no new source is pushed.
            if(isCurrentStation(trackArtistID)) {
                onPlayRequested(false);
                return;
            }
        }

        // The LR and CR branches differ only in the formatted id (stationId or contentId) and in
        // the flag written to r; both then call onPlayRequested(true). The list passed to
        // pushMusic holds one empty AlbumInfo, and the index is 0.
        if (item.stationType.contains("LR")) {
            SourceItemBase source = new SourceItemBase();
            source.j = item.name;
            source.k = "iHeartRadio";
            source.l = String.format("https://api2.iheart.com/api/v2/content/liveStations/%s", item.stationId);
            source.r = false;
            source.n = "0";
            source.s = false;
            MusicPushHelper.pushMusic(source, Arrays.asList(new AlbumInfo[]{new AlbumInfo()}), 0, new Object[0]);
            onPlayRequested(true);
        } else if (item.stationType.contains("CR")) {
            SourceItemBase source = new SourceItemBase();
            source.j = item.name;
            source.k = "iHeartRadio";
            source.l = String.format("https://api2.iheart.com/api/v1/radio/createStation/artistId/%s", item.contentId);
            source.r = true;
            source.n = "0";
            source.s = false;
            MusicPushHelper.pushMusic(source, Arrays.asList(new AlbumInfo[]{new AlbumInfo()}), 0, new Object[0]);
            onPlayRequested(true);
        } else if (item.stationType.contains("CT")) {
            playPodcast(item.contentId, item.name);
        }
    }

    /**
     * Builds an AlbumInfo for every element of the clicked list, not just the chosen one, and
     * hands the whole list with position to setAlbumInfos; optionFavorite and optionUnfavorite
     * later read dlgSongOptions.albumInfos at selectedIndex. position points at the same entry in
     * lstAlbumInfo as in items only if every element is a FavoriteItem or a RecentItem.
     */
    class OnMyStationItemMoreClickListener implements IHeartRadioBaseAdapter.OnItemMoreClickListener {
        @Override
        public void onItemMoreClick(int position, List items) {
            List<AlbumInfo> lstAlbumInfo = new ArrayList<AlbumInfo>();
            for(int i = 0; i < items.size(); i++) {
                Object itemObj = items.get(i);
                if(itemObj instanceof FavoriteItem) {
                    lstAlbumInfo.add(IHeartRadioAlbumInfo.fromFavoriteItem(((FavoriteItem)items.get(i))));
                }
                else  if(itemObj instanceof RecentItem) {
                    lstAlbumInfo.add(IHeartRadioAlbumInfo.fromRecentItem(((RecentItem)items.get(i))));
                }
            }
            setAlbumInfos(lstAlbumInfo, position);

            // Option visibility is set twice: at once from the cached favorites, and again when
            // the refreshed favorites request succeeds, which shows the dialog again. The showDlg
            // call below shows the first state without waiting.
            Object itemObj = items.get(position);
            if(itemObj instanceof FavoriteItem) {
                FavoriteItem item = (FavoriteItem)itemObj;
                updateFavoriteOptions(item);
                loadFavoriteOptions(item);
            }
            else if(itemObj instanceof RecentItem) {
                RecentItem item = (RecentItem)itemObj;
                updateRecentOptions(item);
                loadRecentOptions(item);
            }

            showDlg(containerLayout);
        }
    }

    /**
     * Follows the same flow as playRecentItem, with two differences. First, the current-station
     * check also runs for CT items, whose id stays empty. Second, CR items take their id from the
     * seed type: for example, seedType "track" upper-cases to "TRACK", so trackId is chosen.
     * "ARTIST" is tested first, so a seedType containing both words uses artistId. A CR item with
     * none of the three seeds compares an empty id.
     */
    private void playFavoriteItem(FavoriteItem item) {

        if(bAlarmMode && (!item.stationType.contains("CT"))) {
            addFavoriteToAlarm(item);
            return;
        }

        NIHeartRadioGetUserInfoItem userInfoItem = IHeartRadioSharedPreference.getInstance().getUserInfo();
        if (userInfoItem != null) {
            if (userInfoItem.accountType.equals("0")) {

                if (!item.stationType.toUpperCase().contains("LR")) {
                    showSubscriptionPrompt();
                    return;
                }
            }
        }

        String trackArtistID = "";
        if (item.stationType.contains("LR")) {
            trackArtistID = item.stationId;
        } else if (item.stationType.contains("CR")) {
            if(item.seedType.toUpperCase().contains("ARTIST")) {
                trackArtistID = item.artistId;
            } else if(item.seedType.toUpperCase().contains("TRACK")) {
                trackArtistID = item.trackId;
            } else if(item.seedType.toUpperCase().contains("MOOD")) {
                trackArtistID = item.moodId;
            }
        }
        if(isCurrentStation(trackArtistID)) {
            onPlayRequested(false);
            return;
        }

        if (item.stationType.contains("LR")) {
            SourceItemBase source = new SourceItemBase();
            source.j = item.name;
            source.k = "iHeartRadio";
            source.l = String.format("https://api2.iheart.com/api/v2/content/liveStations/%s", item.stationId);
            source.r = false;
            source.n = "0";
            source.s = false;
            MusicPushHelper.pushMusic(source, Arrays.asList(new AlbumInfo[]{new AlbumInfo()}), 0, new Object[0]);
            onPlayRequested(true);
        } else if (item.stationType.contains("CR")) {
            SourceItemBase source = new SourceItemBase();
            source.j = item.name;
            source.k = "iHeartRadio";
            // The CR URL is built from the seed's id chosen for isCurrentStation above.
            source.l = String.format("https://api2.iheart.com/api/v1/radio/createStation/artistId/%s", trackArtistID);
            source.r = true;
            source.n = "0";
            source.s = false;
            MusicPushHelper.pushMusic(source, Arrays.asList(new AlbumInfo[]{new AlbumInfo()}), 0, new Object[0]);
            onPlayRequested(true);
        } else if (item.stationType.contains("CT")) {
            playPodcast(item.podcastId, item.name);
        }
    }

    /**
     * Opens a podcast detail page instead of pushing audio; when StringUtils.isEmpty reports the
     * id empty, nothing happens. The PodcastRadio gets the id, the given name as its title and an
     * image address built from the id. pageHost is set on the new fragment before addFragment
     * places it in the host's container.
     */
    private void playPodcast(String podcastId, String podcastName) {
        if(!StringUtils.isEmpty(podcastId)) {
            PodcastRadio podcastRadio = new PodcastRadio();
            podcastRadio.id = podcastId;
            podcastRadio.title = podcastName;
            podcastRadio.imageUrl = String.format("https://iscale.iheart.com/catalog/show/%s/?ops=fit(360,360)", podcastId);

            IHeartRadioPodcastDetail fragment = new IHeartRadioPodcastDetail();
            fragment.setPodcastRadio(podcastRadio);
            fragment.setPageHost(pageHost);
            addFragment(pageHost.getHostActivity(), pageHost.getContainerId(), fragment, true);
        }
    }

    /**
     * Favorite counterpart of addRecentToAlarm, using fromFavoriteItem; the same cast and host
     * check apply.
     */
    private void addFavoriteToAlarm(FavoriteItem item) {
        AlbumInfo albumInfo = IHeartRadioAlbumInfo.fromFavoriteItem(item);
        AlarmContextItem contextItem = new AlarmContextItem("iHeartRadio", albumInfo);
        contextItem.setAlarmData(((IHeartRadioAlbumInfo) albumInfo).alarmData);

        if(pageHost.getHostActivity() instanceof AlarmMusicSelectActivity) {
            ((AlarmMusicSelectActivity) pageHost.getHostActivity()).onAlarmMusicSelected(contextItem);
        }
    }

    /**
     * Acts only while the more dialog exists, on the AlbumInfo at the dialog's selected index. The
     * loading prompt is shown before dispatch, and a favoriteItem takes precedence over a
     * recentItem when both are set. An entry that is not an IHeartRadioAlbumInfo does nothing.
     */
    @Override
    public void optionFavorite() {

        if(hasMoreDialog()) {

            AlbumInfo info = dlgSongOptions.albumInfos.get(dlgSongOptions.selectedIndex);
            if(info != null && info instanceof IHeartRadioAlbumInfo) {
                String msg = SkinResourcesUtils.getString(WAApplication.instance, 0, "iheartradio_Adding____");
                showLoading(msg, true, 5 * 1000L);
                IHeartRadioAlbumInfo iHeartRadioInfo = (IHeartRadioAlbumInfo) info;
                if(iHeartRadioInfo.favoriteItem != null) {
                    addFavorite(iHeartRadioInfo.favoriteItem);
                }
                else if(iHeartRadioInfo.recentItem != null) {
                    addRecentFavorite(iHeartRadioInfo.recentItem);
                }
                else {
                    // nothing to add, dismiss the progress feedback
                    WAApplication.instance.showProgressDialog(pageHost.getHostActivity(), false, null);
                }
            }
        }
    }

    /**
     * LR favorites are added by stationId through addLiveFavorite; CR and CT go through
     * addFavoriteByType with the stationType and stationId. A stationType matching none of the
     * three sends no request. The shared addFavoriteListener is created on first use.
     */
    private void addFavorite(FavoriteItem item) {
        if(addFavoriteListener == null) {
            addFavoriteListener = new AddFavoriteListener();
        }

        if(item.stationType.contains("LR")) {
            IHeartRadioRequestAction.addLiveFavorite(item.stationId, addFavoriteListener);
        }
        else if(item.stationType.contains("CR")) {
            IHeartRadioRequestAction.addFavoriteByType(item.stationType, item.stationId, addFavoriteListener);
        }
        else if(item.stationType.contains("CT")) {
            IHeartRadioRequestAction.addFavoriteByType(item.stationType, item.stationId, addFavoriteListener);
        }
    }

    /**
     * Same dispatch as addFavorite, applied to a recent item's stationType and stationId.
     */
    private void addRecentFavorite(RecentItem item) {
        if(addFavoriteListener == null) {
            addFavoriteListener = new AddFavoriteListener();
        }

        if(item.stationType.contains("LR")) {
            IHeartRadioRequestAction.addLiveFavorite(item.stationId, addFavoriteListener);
        }
        else if(item.stationType.contains("CR")) {
            IHeartRadioRequestAction.addFavoriteByType(item.stationType, item.stationId, addFavoriteListener);
        }
        else if(item.stationType.contains("CT")) {
            IHeartRadioRequestAction.addFavoriteByType(item.stationType, item.stationId, addFavoriteListener);
        }
    }

    /**
     * Paging is off for this page: no further load is attempted, and the count is 0.
     */
    @Override
    protected boolean canLoadMore() {
        return false;
    }

    @Override
    protected int getLoadMoreCount() {
        return 0;
    }

    /**
     * Adding a favorite reloads both lists, the same two calls made on removal and on the
     * favorite-changed broadcast.
     */
    @Override
    protected void onFavoriteAdded() {
        reloadFavorites();
        reloadRecents();
    }

    /**
     * Mirror of optionFavorite for removal, with the same selected-index lookup, the same 5 *
     * 1000L loading prompt and the same early dismissal when neither item is set.
     */
    @Override
    public void optionUnfavorite() {

        if(hasMoreDialog()) {

            AlbumInfo info = dlgSongOptions.albumInfos.get(dlgSongOptions.selectedIndex);
            if(info != null && info instanceof IHeartRadioAlbumInfo) {
                String msg = SkinResourcesUtils.getString(WAApplication.instance, 0, "iheartradio_Deleting____");
                showLoading(msg, true, 5 * 1000L);
                IHeartRadioAlbumInfo iHeartRadioInfo = (IHeartRadioAlbumInfo) info;
                if(iHeartRadioInfo.favoriteItem != null) {
                    removeFavorite(iHeartRadioInfo.favoriteItem);
                }
                else if(iHeartRadioInfo.recentItem != null) {
                    removeRecentFavorite(iHeartRadioInfo.recentItem);
                }
                else {
                    // nothing to remove, dismiss the progress feedback
                    WAApplication.instance.showProgressDialog(pageHost.getHostActivity(), false, null);
                }
            }
        }
    }

    /**
     * Removal uses removeFavoriteByType for every stationType, LR included, keyed by stationType
     * and stationId; the recent version below does the same.
     */
    private void removeFavorite(FavoriteItem item) {
        if(unFavoriteListener == null) {
            unFavoriteListener = new UnFavoriteListener();
        }
        IHeartRadioRequestAction.removeFavoriteByType(item.stationType, item.stationId, unFavoriteListener);
    }

    private void removeRecentFavorite(RecentItem item) {
        if(unFavoriteListener == null) {
            unFavoriteListener = new UnFavoriteListener();
        }
        IHeartRadioRequestAction.removeFavoriteByType(item.stationType, item.stationId, unFavoriteListener);
    }

    @Override
    protected void onFavoriteRemoved() {
        reloadFavorites();
        reloadRecents();
    }

    /**
     * Looks for itemToCheck among the cached favorites for selectedUUID, then passes found for
     * option 0 and its negation for option 1. Both items must match on LR, CR or CT before ids are
     * compared: stationId for LR, artistId, trackId or moodId for CR by the checked item's seed,
     * and podcastId for CT. For example, a CR item with seedType "artist" and artistId "a1" is
     * found if any cached CR favorite has artistId "a1". A null or empty cache leaves found false.
     */
    private void updateFavoriteOptions(FavoriteItem itemToCheck) {
        boolean found = false;
        List<FavoriteItem> items = IHeartRadioRequestAction.getCachedFavorites(selectedUUID);
        if(items != null && items.size() != 0) {
            for(int i = 0; i < items.size(); i++) {
                FavoriteItem existingItem = items.get(i);

                if(itemToCheck.stationType.contains("LR") && existingItem.stationType.contains("LR")) {
                    if(itemToCheck.stationId.equals(existingItem.stationId)) {
                        found = true;
                        break;
                    }
                } else if(itemToCheck.stationType.contains("CR") && existingItem.stationType.contains("CR")) {
                    if(itemToCheck.seedType.toUpperCase().contains("ARTIST")) {
                        if(itemToCheck.artistId.equals(existingItem.artistId)) {
                            found = true;
                            break;
                        }
                    } else if(itemToCheck.seedType.toUpperCase().contains("TRACK")) {
                        // Artist, track and mood seeds need equal ids. The cached item's seedType
                        // is not compared in this method.
                        if(itemToCheck.trackId.equals(existingItem.trackId)) {
                            found = true;
                            break;
                        }
                    } else if(itemToCheck.seedType.toUpperCase().contains("MOOD")) {
                        if(itemToCheck.moodId.equals(existingItem.moodId)) {
                            found = true;
                            break;
                        }
                    }
                } else if(itemToCheck.stationType.contains("CT") && existingItem.stationType.contains("CT")) {
                    if(itemToCheck.podcastId.equals(existingItem.podcastId)) {
                        found = true;
                        break;
                    }
                }
            }
        }

        setOptionsVisible(found, new int[]{0});
        setOptionsVisible(!found, new int[]{1});
    }

    /**
     * Requests the favorites again and, on success, reruns updateFavoriteOptions against the cache
     * and shows the dialog again; the received list itself is not used. The recheck happens only
     * when dlgSongOptions is null or still showing, so a dialog closed in the meantime is not
     * shown again. A failure keeps the first result.
     */
    private void loadFavoriteOptions(final FavoriteItem item) {
        /*
         * reload favorites
         */
        IHeartRadioRequestAction.getFavoriteStations(selectedUUID, 999, 0,false, new IHeartRadioRequestAction.IHeartRadioListener(){
            @Override
            public void onSuccess(List list, boolean fromCache) {
                if(dlgSongOptions == null || dlgSongOptions.isShowing()) {
                    updateFavoriteOptions(item);
                    showDlg(containerLayout);
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    /**
     * Recent counterpart of updateFavoriteOptions, checked against the same cached favorites list.
     */
    private void updateRecentOptions(RecentItem itemToCheck) {
        boolean found = false;
        List<FavoriteItem> items = IHeartRadioRequestAction.getCachedFavorites(selectedUUID);
        if(items != null && items.size() != 0) {
            for(int i = 0; i < items.size(); i++) {
                FavoriteItem existingItem = items.get(i);

                if(itemToCheck.stationType.contains("LR") && existingItem.stationType.contains("LR")) {
                    if(itemToCheck.stationId.equals(existingItem.stationId)) {
                        found = true;
                        break;
                    }
                } else if(itemToCheck.stationType.contains("CR") && existingItem.stationType.contains("CR")) {
                    if(itemToCheck.seedType.toUpperCase().contains("ARTIST") && existingItem.seedType.toUpperCase().contains("ARTIST")) {
                        if(itemToCheck.contentId.equals(existingItem.artistId)) {
                            found = true;
                            break;
                        }
                    } else if(itemToCheck.seedType.toUpperCase().contains("TRACK") && existingItem.seedType.toUpperCase().contains("TRACK")) {
                        // For recents the seed types of both items must agree. The id is always
                        // the recent contentId, compared with the cached artistId, trackId or
                        // moodId.
                        if(itemToCheck.contentId.equals(existingItem.trackId)) {
                            found = true;
                            break;
                        }
                    } else if(itemToCheck.seedType.toUpperCase().contains("MOOD") && existingItem.seedType.toUpperCase().contains("MOOD")) {
                        if(itemToCheck.contentId.equals(existingItem.moodId)) {
                            found = true;
                            break;
                        }
                    }
                } else if(itemToCheck.stationType.contains("CT") && itemToCheck.contentId.equals(existingItem.podcastId)) {
                    found = true;
                    break;
                }
            }
        }

        setOptionsVisible(found, new int[]{0});
        setOptionsVisible(!found, new int[]{1});
    }

    /**
     * Recent counterpart of loadFavoriteOptions, rerunning updateRecentOptions under the same
     * dialog condition.
     */
    private void loadRecentOptions(final RecentItem item) {
        /*
         * reload favorites
         */
        IHeartRadioRequestAction.getFavoriteStations(selectedUUID, 999, 0,false, new IHeartRadioRequestAction.IHeartRadioListener(){
            @Override
            public void onSuccess(List list, boolean fromCache) {
                if(dlgSongOptions == null || dlgSongOptions.isShowing()) {
                    updateRecentOptions(item);
                    showDlg(containerLayout);
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    /**
     * Runs after every outcome of either list request. The progress dialog is dismissed 500 ms
     * later, but only once both flags are set; the empty view is judged on every call. For
     * example, if favorites answer empty first while recents are still null, the no-results
     * message shows. When recents then arrive with items, the empty view is hidden and the
     * dismissal is scheduled.
     */
    private void updateEmptyState() {

        if(favoritesLoaded && recentsLoaded) {
            // dismiss the progress feedback with a short delay
            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    WAApplication.instance.showProgressDialog(pageHost.getHostActivity(), false, null);
                                }
                            },
                    500);
        }

        if((favoriteItems == null || favoriteItems.size() == 0) && (recentItems == null || recentItems.size() == 0)) {
            String msg = SkinResourcesUtils.getString(WAApplication.instance, 0, "iheartradio_No_results");
            showEmptyView(cview, true, msg);
        } else {
            showEmptyView(cview, false, null);
        }
    }

    /**
     * Vertical scroll of the list, saved in onPause and reapplied in onActivityCreated; it stays 0
     * until the first pause.
     */
    private int savedScrollPosition = 0;

    @Override
    public void onPause() {
        super.onPause();

        if(ptrListView != null) {
            // getScrollY gives the view's scroll offset in pixels, which onActivityCreated uses as
            // the first row's top offset.
            savedScrollPosition = ptrListView.getScrollY();
        }
    }

    /**
     * Beyond what super.update does, a fragment-hide menu message makes the adapter redraw its
     * rows. The call is posted to handler, so it runs on that handler's thread. Any other data
     * only reaches super.
     */
    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);

        if(data instanceof MessageMenuObject) {
            if(((MessageMenuObject) data).getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
                handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(myStationsAdapter != null) {
                                    myStationsAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                );
            }
        }
    }

    FavoriteBroadcasts favoriteBroadcasts = null;

    /**
     * Registers a new receiver for the favorite-changed action each time the fragment attaches,
     * replacing the field. onDestroy unregisters the receiver held in the field through pageHost's
     * host activity, so that must be the same activity it was registered on.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        IntentFilter intents = new IntentFilter();
        intents.addAction("iHeartRadio Favorite changed");
        favoriteBroadcasts = new FavoriteBroadcasts();
        activity.registerReceiver(favoriteBroadcasts, intents);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageHost.getHostActivity().unregisterReceiver(favoriteBroadcasts);
    }

    /**
     * Any matching broadcast reloads both lists; the intent's contents are not read.
     */
    class FavoriteBroadcasts extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadFavorites();
            reloadRecents();
        }
    }

    /**
     * Receives both the initial request and every reload. A non-empty list replaces favoriteItems,
     * is filled from the caches and pushed to the adapter, and, if not from cache, is followed by
     * detail requests. An empty or null list clears both the adapter and the field. Each path sets
     * favoritesLoaded before calling updateEmptyState, so the progress check sees it.
     */
    class FavoriteStationsListener implements IHeartRadioRequestAction.IHeartRadioListener<FavoriteItem> {

        @Override
        public void onSuccess(List<FavoriteItem> list, boolean isCache) {
            if(list != null && list.size() != 0) {
                favoriteItems = list;
                // Filling comes before the adapter push so the first drawn rows already carry
                // cached values. Detail requests follow, so their answers patch the list the
                // adapter already holds.
                fillFavoriteMissingInfo();
                myStationsAdapter.setFavoriteItems(favoriteItems);

                if(!isCache) {
                    fetchFavoriteDetails();
                }

                favoritesLoaded = true;

                updateEmptyState();
            } else {
                myStationsAdapter.setFavoriteItems(null);
                favoriteItems = null;
                favoritesLoaded = true;

                updateEmptyState();
            }
        }

        @Override
        public void onFailure(Throwable error) {
            // A failure keeps the previous favoriteItems but still counts as loaded, so the
            // progress feedback can go away, and it shows a failure toast.
            favoritesLoaded = true;

            updateEmptyState();

            //error feedback
            String msg = SkinResourcesUtils.getString(WAApplication.instance, 0, "iheartradio_Fail");
            WAApplication.instance.showToast(pageHost.getHostActivity(), true, msg);
        }
    }

    /**
     * Forwards each live-station answer; errors are ignored, leaving the fields as they were.
     */
    class FavoriteLiveDetailListener implements IHeartRadioRequestAction.IHeartRadioListener1<Map<String, String>> {
        @Override
        public void onResult(String stationId, Map<String, String> details, boolean isCache) {
            updateFavoriteLiveDetails(stationId, details);
        }

        @Override
        public void onError(Throwable exception, String stationId) {
        }
    }

    /**
     * Forwards artist sublabels for favorites; errors are dropped, and descriptions stay empty.
     */
    class FavoriteArtistSublabelListenter implements IHeartRadioRequestAction.IHeartRadioListener1<String> {

        @Override
        public void onResult(String artistId, String sublabel, boolean isCache) {
            updateFavoriteArtistSublabel(artistId, sublabel);
        }

        @Override
        public void onError(Throwable exception, String artistId) {
        }
    }

    /**
     * Forwards podcast sublabels for favorites; errors are dropped.
     */
    class FavoritePostcastSublabelListener implements IHeartRadioRequestAction.IHeartRadioListener1<String> {

        @Override
        public void onResult(String podcastId, String sublabel, boolean isCache) {
            updateFavoritePodcastSublabel(podcastId, sublabel);
        }

        @Override
        public void onError(Throwable exception, String podcastId) {
        }
    }

    /**
     * Recent counterpart of FavoriteStationsListener: it writes recentItems and recentsLoaded and
     * pushes with setRecentItems.
     */
    class RecentStationsListener implements IHeartRadioRequestAction.IHeartRadioListener<RecentItem> {

        @Override
        public void onSuccess(List<RecentItem> list, boolean isCache) {
            if(list != null && list.size() != 0) {
                recentItems = list;
                fillRecentMissingInfo();
                myStationsAdapter.setRecentItems(recentItems);

                if(!isCache) {
                    fetchRecentDetails();
                }

                recentsLoaded = true;

                updateEmptyState();
            } else {
                myStationsAdapter.setRecentItems(null);
                recentItems = null;
                recentsLoaded = true;

                updateEmptyState();
            }
        }

        @Override
        public void onFailure(Throwable error) {
            // As for favorites, a failure sets recentsLoaded and shows the toast while recentItems
            // stays unchanged.
            recentsLoaded = true;

            updateEmptyState();

            //error feedback
            String msg = SkinResourcesUtils.getString(WAApplication.instance, 0, "iheartradio_Fail");
            WAApplication.instance.showToast(pageHost.getHostActivity(), true, msg);
        }
    }

    /**
     * Forwards live-station answers for recents; errors are ignored.
     */
    class RecentLiveDetailListener implements IHeartRadioRequestAction.IHeartRadioListener1<Map<String, String>> {
        @Override
        public void onResult(String stationId, Map<String, String> details, boolean isCache) {
            updateRecentLiveDetails(stationId, details);
        }

        @Override
        public void onError(Throwable exception, String stationId) {
        }
    }

    /**
     * Forwards artist sublabels keyed by the recent contentId; errors are dropped.
     */
    class RecentArtistSublabelListenter implements IHeartRadioRequestAction.IHeartRadioListener1<String> {

        @Override
        public void onResult(String artistId, String sublabel, boolean isCache) {
            updateRecentArtistSublabel(artistId, sublabel);
        }

        @Override
        public void onError(Throwable exception, String artistId) {
        }
    }

    /**
     * Forwards podcast sublabels keyed by the recent contentId; errors are dropped.
     */
    class RecentPostcastSublabelListener implements IHeartRadioRequestAction.IHeartRadioListener1<String> {

        @Override
        public void onResult(String podcastId, String sublabel, boolean isCache) {
            updateRecentPodcastSublabel(podcastId, sublabel);
        }

        @Override
        public void onError(Throwable exception, String podcastId) {
        }
    }
}

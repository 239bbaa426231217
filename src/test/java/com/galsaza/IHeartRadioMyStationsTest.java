/*
 * Runs My Stations against a SpeakerStandIn and an IHeartRadioStandIn that serves favorites,
 * recents and a catalogue from a temporary JSON file, then compares the rows on screen. start must
 * run before open because it writes the service URL and speaker address into the settings the page
 * reads. Tests then either edit the service's JSON in place and send the "iHeartRadio Favorite
 * changed" broadcast to make the page reload, or tap rows and option buttons and check what the
 * speaker played.
 */
package com.galsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galsaza.action.newiheartradio.IHeartRadioSharedPreference;
import com.galsaza.standin.IHeartRadioStandIn;
import com.galsaza.standin.SpeakerStandIn;
import com.galsaza.view.alarm.AlarmMusicSelectActivity;
import com.galsaza.view.pagesmsccontent.MusicContentPagersActivity;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.IHeartRadioBase;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.IHeartRadioPodcastDetail;
import com.pulltorefresh.library.view.PTRListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import config.GlobalConstant;

/** My Stations as the launcher (or the alarm picker) opens it, on the speaker and iHeartRadio stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class IHeartRadioMyStationsTest {

    /**
     * These are written with single quotes for readability, and every use swaps them for double
     * quotes before parsing.
     */
    private static final String LIVE_101 = "{'stationType':'LR','stationId':'101'}";
    private static final String LIVE_102 = "{'stationType':'LR','stationId':'102'}";
    private static final String FAVORITES = "[" + LIVE_101 + ","
            + "{'stationType':'CR','stationId':'c1','seedType':'ARTIST','artistId':'a1','name':'Artist Radio'},"
            + "{'stationType':'CT','stationId':'ct1','podcastId':'p1','name':'Pod Show'}]";
    private static final String RECENTS = "[" + LIVE_102 + ","
            + "{'stationType':'CR','stationId':'c2','seedType':'TRACK','contentId':'t1','name':'Track Radio'}]";
    /**
     * Live rows take their name and description from live, while the other rows keep their own
     * name and get their description from here, as the rows show: Artist Radio gets Rock through
     * artistId a1, Track Radio gets Like t1 through contentId t1, and Pod Show gets Weekly through
     * podcastId p1.
     */
    private static final String CATALOGUE = "{'live':{'101':{'name':'Live One','description':'News'},"
            + "'102':{'name':'Live Two','description':'Jazz'}},'artists':{'a1':'Rock','t1':'Like t1'},"
            + "'podcasts':{'p1':'Weekly'},'entries':[" + LIVE_101 + "," + LIVE_102 + "]}";
    /**
     * All three favorites come first, then both recents, each written as title|description.
     */
    private static final List<String> ROWS = Arrays.asList("Live One|News", "Artist Radio|Rock", "Pod Show|Weekly",
            "Live Two|Jazz", "Track Radio|Like t1");

    private SpeakerStandIn speaker;
    private IHeartRadioStandIn service;
    private FragmentActivity activity;

    /** Starts both stand-ins; the speaker's uuid is new for each test, as the app caches lists per uuid. */
    private void start(String favorites, String recents) throws Exception {
        speaker = new SpeakerStandIn("uuid-" + System.nanoTime(), "Kitchen", "Kitchen Speaker").start(0, 0);
        // The service serves this file, and deleteOnExit removes it when the JVM ends.
        File data = File.createTempFile("iheartradio", ".json");
        data.deleteOnExit();
        String json = "{'favorites':" + favorites + ",'recents':" + recents + ",'catalogue':" + CATALOGUE + "}";
        Files.write(data.toPath(), json.replace('\'', '"').getBytes("UTF-8"));
        service = new IHeartRadioStandIn(data).start(0);
        setting(GlobalConstant.IHEARTRADIO_BASE_URL, "http://localhost:" + service.port());
        setting(GlobalConstant.SPEAKER_HOST, "localhost");
        setting(GlobalConstant.SPEAKER_HTTP_PORT, String.valueOf(speaker.httpPort()));
    }

    private static void setting(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(GlobalConstant.SETTINGS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    @After
    public void tearDown() throws Exception {
        // speaker stays null when start did not run, and then there is nothing to stop.
        if (speaker != null) {
            speaker.stop();
            service.stop();
        }
    }

    private void open(Class<? extends FragmentActivity> type) throws Exception {
        activity = Robolectric.buildActivity(type).setup().get();
        AppTestSupport.until(() -> activity.findViewById(R.id.vlist) != null);
    }

    private ListView list() {
        // The pull-to-refresh wrapper holds the ListView whose children are the rows.
        return ((PTRListView) activity.findViewById(R.id.vlist)).getRefreshableView();
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<String>();
        // Only laid-out children are counted; the h1000dp qualifier makes the screen tall enough
        // for every row used here.
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.vtitle)).getText() + "|" + ((TextView) row.findViewById(R.id.vdescription)).getText());
        }
        return rows;
    }

    private void waitRows(List<String> expected) throws Exception {
        try {
            // On timeout, assertEquals replaces the bare "timed out" with a message showing the
            // expected and the actual rows.
            AppTestSupport.until(() -> rows().equals(expected));
        } catch (AssertionError timedOut) {
            assertEquals(expected, rows());
        }
    }

    private void tap(int row, int view) throws Exception {
        // A view of 0 clicks the row itself; any other value clicks the child with that id, such
        // as R.id.vmore.
        View target = list().getChildAt(row);
        (view == 0 ? target : target.findViewById(view)).performClick();
        // Idles the main looper once so the work the click posted runs.
        AppTestSupport.until(() -> true);
    }

    private List<String> favoriteIds() throws Exception {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < service.favorites.length(); i++) {
            // Reads the service's current favorites, so the result shows what the page changed at
            // the service.
            ids.add(service.favorites.getJSONObject(i).getString("stationId"));
        }
        return ids;
    }

    @Test
    public void listsFavoritesThenRecentsWithNamesFromTheStationDetails() throws Exception {
        start(FAVORITES, RECENTS);
        open(MusicContentPagersActivity.class);
        waitRows(ROWS);
    }

    @Test
    public void serviceDownToastsFailAndEmptyListsShowTheEmptyText() throws Exception {
        start("[]", "[]");
        // Binding a socket and then closing it yields a local port that nothing listens on, so the
        // page's request fails and toasts "Fail".
        try (ServerSocket closed = new ServerSocket(0)) {
            setting(GlobalConstant.IHEARTRADIO_BASE_URL, "http://localhost:" + closed.getLocalPort());
        }
        open(MusicContentPagersActivity.class);
        AppTestSupport.until(() -> "Fail".equals(ShadowToast.getTextOfLatestToast()));

        setting(GlobalConstant.IHEARTRADIO_BASE_URL, "http://localhost:" + service.port());
        // A second activity on the working URL gets empty lists and shows the empty text.
        open(MusicContentPagersActivity.class);
        TextView empty = activity.findViewById(R.id.empty_text);
        AppTestSupport.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No results", empty.getText().toString());
    }

    @Test
    public void tapsPlayLiveRowsOnceGateFreeAccountsAndOpenPodcasts() throws Exception {
        start(FAVORITES, RECENTS);
        open(MusicContentPagersActivity.class);
        waitRows(ROWS);

        // Account type "0" makes a tap on the Artist Radio row show the subscription dialog
        // instead of playing.
        RuntimeEnvironment.getApplication().getSharedPreferences(IHeartRadioSharedPreference.PREFS, Context.MODE_PRIVATE).edit()
                .putString(IHeartRadioSharedPreference.ACCOUNT_TYPE, "0").commit();
        tap(1, 0);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.dlg_title);
        assertEquals("Subscription required", title.getText().toString());

        tap(0, 0);
        AppTestSupport.until(() -> speaker.played.size() == 1);
        // A second tap on the same live row adds nothing, and the real sleep gives a stray play
        // time to arrive.
        tap(0, 0);
        Thread.sleep(300);
        assertEquals(Arrays.asList("https://api2.iheart.com/api/v2/content/liveStations/101"), speaker.played);
        // Clearing the preferences lifts the account check for the rest of the test.
        RuntimeEnvironment.getApplication().getSharedPreferences(IHeartRadioSharedPreference.PREFS, Context.MODE_PRIVATE).edit().clear().commit();

        // a favorite seeded by a track plays the station of that track
        service.favorites.put(new JSONObject("{'stationType':'CR','stationId':'c3','seedType':'TRACK','artistId':'a1','trackId':'t1','name':'Track Fav'}".replace('\'', '"')));
        activity.sendBroadcast(new Intent("iHeartRadio Favorite changed"));
        // The new favorite is fourth in favorites, so it becomes row 3 ahead of the recents and is
        // described as Rock through artistId a1.
        waitRows(Arrays.asList("Live One|News", "Artist Radio|Rock", "Pod Show|Weekly", "Track Fav|Rock", "Live Two|Jazz", "Track Radio|Like t1"));
        tap(3, 0);
        AppTestSupport.until(() -> speaker.played.size() == 2);
        assertEquals("https://api2.iheart.com/api/v1/radio/createStation/artistId/t1", speaker.played.get(1));

        final AtomicBoolean redrawn = new AtomicBoolean();
        // Notes whether the list's data is reported as changed when the podcast row is tapped.
        list().getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redrawn.set(true);
            }
        });
        tap(2, 0);
        AppTestSupport.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof IHeartRadioPodcastDetail);
        assertTrue(redrawn.get());
        // The view of IHeartRadioPodcastDetail is a bare TextView holding the podcast title.
        assertEquals("Pod Show", ((TextView) activity.getSupportFragmentManager().findFragmentById(R.id.content_container).getView()).getText().toString());
    }

    @Test
    public void optionsAddANonFavoriteAndRemoveAFavoriteAtTheService() throws Exception {
        start(FAVORITES, RECENTS);
        open(MusicContentPagersActivity.class);
        waitRows(ROWS);

        // Row 3 is Live Two from recents, which is not a favorite, so only the favorite option
        // shows.
        tap(3, R.id.vmore);
        IHeartRadioBase.SongOptionsDialog options = (IHeartRadioBase.SongOptionsDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, options.findViewById(R.id.option_unfavorite).getVisibility());
        assertEquals(View.VISIBLE, options.findViewById(R.id.option_favorite).getVisibility());
        options.findViewById(R.id.option_favorite).performClick();
        // Favoriting adds 102 at the service and a fourth favorite row, so Live Two now appears
        // twice.
        waitRows(Arrays.asList("Live One|News", "Artist Radio|Rock", "Pod Show|Weekly", "Live Two|Jazz", "Live Two|Jazz", "Track Radio|Like t1"));
        assertEquals(Arrays.asList("101", "c1", "ct1", "102"), favoriteIds());

        // Row 3 is now that favorite, and the same options dialog shows again with only
        // unfavorite.
        tap(3, R.id.vmore);
        assertTrue(options.isShowing());
        assertEquals(View.VISIBLE, options.findViewById(R.id.option_unfavorite).getVisibility());
        assertEquals(View.GONE, options.findViewById(R.id.option_favorite).getVisibility());
        options.findViewById(R.id.option_unfavorite).performClick();
        // Unfavoriting removes 102 and restores the original rows.
        waitRows(ROWS);
        assertEquals(Arrays.asList("101", "c1", "ct1"), favoriteIds());
    }

    @Test
    public void favoriteChangedBroadcastReloadsBothListsNamedFromTheCache() throws Exception {
        start(FAVORITES, RECENTS);
        open(MusicContentPagersActivity.class);
        waitRows(ROWS);

        // 101 is dropped from the catalogue and added to recents, yet both Live One rows keep
        // their name and description, which shows those come from the page's cache.
        service.catalogue.getJSONObject("live").remove("101");
        // Index 2 is Pod Show, which drops out of the reloaded rows.
        service.favorites.remove(2);
        service.recents.put(new JSONObject(LIVE_101.replace('\'', '"')));
        activity.sendBroadcast(new Intent("iHeartRadio Favorite changed"));
        waitRows(Arrays.asList("Live One|News", "Artist Radio|Rock", "Live Two|Jazz", "Track Radio|Like t1", "Live One|News"));
    }

    @Test
    public void alarmModeReturnsThePickAndPlaysNothing() throws Exception {
        start(FAVORITES, RECENTS);
        open(AlarmMusicSelectActivity.class);
        waitRows(ROWS);
        // The alarm picker hides the options button.
        assertEquals(View.GONE, list().getChildAt(3).findViewById(R.id.vmore).getVisibility());

        // Tapping Live Two finishes the activity with RESULT_OK and returns the station as JSON in
        // EXTRA_ALARM_DATA.
        tap(3, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject pick = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra(AlarmMusicSelectActivity.EXTRA_ALARM_DATA));
        assertEquals("LR 102 Live Two", pick.getString("stationType") + " " + pick.getString("stationId") + " " + pick.getString("name"));
        // A real wait followed by no play at the speaker shows that picking does not play.
        Thread.sleep(300);
        assertEquals(0, speaker.played.size());
    }
}

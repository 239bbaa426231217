/*
 * Opens the Alexa page against a fresh SpeakerStandIn and checks where sign-out, the settings icon
 * and the back button lead, including the back button of the linking flow. setUp starts the
 * speaker before every test and tearDown stops it afterwards.
 */
package com.galsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galsaza.app.WAApplication;
import com.galsaza.standin.SpeakerStandIn;
import com.galsaza.view.pagesmsccontent.MusicContentPagersActivity;
import com.galsaza.view.pagesmsccontent.amazon.AlexaSettingsActivity;
import com.galsaza.view.pagesmsccontent.amazon.FragAmazonAlexaReadyInfo;
import com.galsaza.view.pagesmsccontent.amazon.FragAmazonVoice;
import com.galsaza.view.pagesmsccontent.easylink.LinkDeviceAddActivity;
import com.galsaza.view.pagesmsccontent.easylink.direct_ez_android_o.FragDirectSwitchNetwork_Android_O;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.IHeartRadioMyStations;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign out, the settings icon and the back button of the Alexa page. */
@RunWith(RobolectricTestRunner.class)
public class AlexaSignOutSettingsBackTest {

    private SpeakerStandIn speaker;

    @Before
    public void setUp() throws Exception {
        speaker = AppTestSupport.startSpeaker("WIFI");
    }

    @After
    public void tearDown() throws Exception {
        speaker.stop();
    }

    private static void confirmSignOut(MusicContentPagersActivity activity) {
        // vbtn_prev opens the sign-out confirmation, so the latest dialog is that confirmation,
        // and its confirm button sends the request.
        activity.findViewById(R.id.vbtn_prev).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_confirm).performClick();
    }

    @Test
    public void signOutConfirmedShowsTheReadyPage() throws Exception {
        final MusicContentPagersActivity activity = AppTestSupport.openAlexaPage();
        confirmSignOut(activity);
        AppTestSupport.until(() -> AppTestSupport.page(activity) instanceof FragAmazonAlexaReadyInfo);
        // The speaker records that a sign-out request reached it.
        assertTrue(speaker.alexaSignedOut);
    }

    @Test
    public void signOutWithTheSpeakerGoneToastsTheFailureAndStays() throws Exception {
        final MusicContentPagersActivity activity = AppTestSupport.openAlexaPage();
        // With the speaker stopped the request fails, which shows the "Code = -1004" toast and
        // keeps FragAmazonVoice in place.
        speaker.stop();
        confirmSignOut(activity);
        AppTestSupport.until(() -> "Code = -1004".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppTestSupport.page(activity) instanceof FragAmazonVoice);
    }

    @Test
    public void settingsIconOpensTheSettingsOfTheSpeaker() throws Exception {
        MusicContentPagersActivity activity = AppTestSupport.openAlexaPage();
        activity.findViewById(R.id.alexa_setting).performClick();
        // Robolectric only records the start intent and does not launch the settings activity, so
        // the intent is all there is to check.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlexaSettingsActivity.class.getName(), started.getComponent().getClassName());
        // "localhost" is the SPEAKER_HOST value that startSpeaker wrote.
        assertEquals("localhost", started.getStringExtra("ip"));
    }

    @Test
    public void backReturnsToMyStations() throws Exception {
        final MusicContentPagersActivity activity = AppTestSupport.openAlexaPage();
        // vbtn_next acts as back here and returns to My Stations.
        activity.findViewById(R.id.vbtn_next).performClick();
        AppTestSupport.until(() -> AppTestSupport.page(activity) instanceof IHeartRadioMyStations);
    }

    @Test
    public void backInLinkModeSwitchesNetworkOrFinishes() throws Exception {
        // In the linking flow FragAmazonVoice appears on its own, and what back does then depends
        // on WAApplication.instance.speakerJoined.
        final LinkDeviceAddActivity linking = Robolectric.buildActivity(LinkDeviceAddActivity.class).setup().get();
        AppTestSupport.until(() -> AppTestSupport.page(linking) instanceof FragAmazonVoice);
        linking.findViewById(R.id.vbtn_next).performClick();
        AppTestSupport.until(() -> AppTestSupport.page(linking) instanceof FragDirectSwitchNetwork_Android_O);
        // Before speakerJoined is set, back moves to the network switch page and keeps the
        // activity alive.
        assertFalse(linking.isFinishing());

        final LinkDeviceAddActivity linked = Robolectric.buildActivity(LinkDeviceAddActivity.class).setup().get();
        AppTestSupport.until(() -> AppTestSupport.page(linked) instanceof FragAmazonVoice);
        // With the speaker joined, the same click finishes the activity instead.
        WAApplication.instance.speakerJoined = true;
        linked.findViewById(R.id.vbtn_next).performClick();
        assertTrue(linked.isFinishing());
    }
}

/*
 * Helpers shared by the tests: startSpeaker launches a SpeakerStandIn and writes its host and
 * ports into the settings that GlobalConstant.setting reads, and openAlexaPage builds the launcher
 * activity and moves to the Alexa page. until is the one waiting loop; it idles the main looper
 * between checks so that work posted from background threads can run.
 */
package com.galsaza;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.galsaza.standin.SpeakerStandIn;
import com.galsaza.view.pagesmsccontent.MusicContentPagersActivity;
import com.galsaza.view.pagesmsccontent.amazon.FragAmazonVoice;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.IHeartRadioMyStations;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import config.GlobalConstant;

/** Starts the speaker stand-in, points the settings at it, and waits on the main looper. */
public final class AppTestSupport {

    public static SpeakerStandIn startSpeaker(String mode) throws Exception {
        // The ports are read back from the speaker rather than fixed, and uuid-1 is the device id
        // that other tests look up.
        SpeakerStandIn speaker = new SpeakerStandIn("uuid-1", "Kitchen", "Kitchen Speaker").start(0, 0);
        speaker.mode = mode;
        // commit writes synchronously, so the settings are in place before any activity reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences(GlobalConstant.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(GlobalConstant.SPEAKER_HOST, "localhost")
                .putString(GlobalConstant.SPEAKER_HTTP_PORT, String.valueOf(speaker.httpPort()))
                .putString(GlobalConstant.SPEAKER_INTERCOM_PORT, String.valueOf(speaker.intercomPort()))
                .commit();
        return speaker;
    }

    /** Runs what the main thread was handed until condition holds; fails after 10 s. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check runs whatever background threads posted, so until(() ->
            // true) simply idles once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The real sleep lets background threads make progress between rounds.
            Thread.sleep(20);
        }
    }

    /** The page shown in the content container. */
    public static Fragment page(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_container);
    }

    /** The launcher (My Stations), then its menu's Alexa page. */
    public static MusicContentPagersActivity openAlexaPage() throws Exception {
        final MusicContentPagersActivity activity = Robolectric.buildActivity(MusicContentPagersActivity.class).setup().get();
        // My Stations is the launcher's first page, and the menu click comes only once it is
        // shown.
        until(() -> page(activity) instanceof IHeartRadioMyStations);
        shadowOf(activity).clickMenuItem(MusicContentPagersActivity.MENU_ALEXA);
        until(() -> page(activity) instanceof FragAmazonVoice);
        return activity;
    }
}

package com.galsaza;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galsaza.standin.SpeakerStandIn;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import config.GlobalConstant;

/** Starts the speaker stand-in, points the settings at it, and waits on the main looper. */
public final class AppTestSupport {

    public static SpeakerStandIn startSpeaker(String mode) throws Exception {
        SpeakerStandIn speaker = new SpeakerStandIn("uuid-1", "Kitchen", "Kitchen Speaker").start(0, 0);
        speaker.mode = mode;
        RuntimeEnvironment.getApplication().getSharedPreferences(GlobalConstant.SETTINGS, 0).edit()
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
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}

/*
 * Drives the Alexa page's two hold-to-talk buttons with synthetic touch events while a fake source
 * feeds Robolectric's AudioRecord, then checks the status line, the SpeakerStandIn's received
 * counts, the EventBus states, toasts and dialogs. The fake source counts its reads in reads, and
 * the tests use that count to tell whether a recorder thread is running. Each test calls open
 * first, and tearDown clears the source and stops the speaker that open started.
 */
package com.galsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galsaza.model.DeviceProperty;
import com.galsaza.model.alexa.AlexaStatusMessage;
import com.galsaza.service.WAUpnpDeviceManager;
import com.galsaza.standin.SpeakerStandIn;
import com.galsaza.view.dlg.MessageDialog;
import com.galsaza.view.pagesmsccontent.MusicContentPagersActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** The Alexa page's hold-to-talk buttons, recording a fed microphone into the stand-in speaker. */
@RunWith(RobolectricTestRunner.class)
public class AlexaRecordTest {

    private SpeakerStandIn speaker;
    private MusicContentPagersActivity activity;
    /**
     * The recorder's thread bumps this counter while the test thread reads and resets it, hence
     * atomic.
     */
    private final AtomicInteger reads = new AtomicInteger();

    @Before
    public void feedMicrophone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                try {
                    // Each read takes about 20 ms of real time, so a running recorder reads around
                    // ten times in 200 ms, which assertRecorderStopped relies on.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                // Fills the requested range with a constant non-zero byte and reports the whole
                // size as read.
                Arrays.fill(buf, offset, offset + size, (byte) 40);
                reads.incrementAndGet();
                return size;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Removes the fed source so that it does not outlive this test.
        ShadowAudioRecord.clearSource();
        speaker.stop();
    }

    /** The launcher, then its menu's Alexa page. */
    private void open(String mode, boolean microphone) throws Exception {
        speaker = AppTestSupport.startSpeaker(mode);
        if (microphone) {
            // Without this grant the page meets a refused microphone, which the last test needs.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        activity = AppTestSupport.openAlexaPage();
    }

    private void touch(int button, int action, float x, float y) {
        // Down and event times are 0, and x and y are relative to the button, so 60,60 lands
        // inside it and -500,-500 lands far outside.
        activity.findViewById(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void hold(int button) throws Exception {
        // Resetting first makes the wait below count only reads from this press; more than two
        // reads shows the recorder really started.
        reads.set(0);
        touch(button, MotionEvent.ACTION_DOWN, 60, 60);
        AppTestSupport.until(() -> reads.get() > 2);
    }

    private String status() {
        return ((TextView) activity.findViewById(R.id.vtxt1)).getText().toString();
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock and runs delayed posts such as the countdown, without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits long enough for a running recorder to read again, and checks it did not. */
    private void assertRecorderStopped() throws Exception {
        // These are real sleeps because the recorder thread runs on real time: an unchanged count
        // across 200 ms means no read happened.
        Thread.sleep(200);
        int n = reads.get();
        Thread.sleep(200);
        assertEquals(n, reads.get());
    }

    /** Notes whether the anim view animates as each Alexa state reaches the page (registered after it). */
    public static class States {
        final View anim;
        final List<String> seen = new CopyOnWriteArrayList<String>();

        States(View anim) {
            this.anim = anim;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(AlexaStatusMessage msg) {
            // Records the status plus whether the view was already animating when this subscriber
            // saw it, e.g. "AXX+VIS+TTS animating".
            seen.add(msg.getStatus() + (anim.getAnimation() != null ? " animating" : ""));
        }
    }

    @Test
    public void alexaButtonHeldOverASecondSendsTheAudioAndTheSpeakersStatesDriveTheAnimView() throws Exception {
        open("WIFI", true);
        States states = new States(activity.findViewById(R.id.view_anim));
        EventBus.getDefault().register(states);
        hold(R.id.btnlayout1);
        // 2.5 s of looper time passes the one-second minimum hold, and the countdown then reads 28
        // seconds.
        idleFor(2500);
        assertEquals("Listening… 28 seconds remaining", status());
        touch(R.id.btnlayout1, MotionEvent.ACTION_UP, 60, 60);
        // Three states come back from the speaker after the upload, and the test waits for all of
        // them before unregistering.
        AppTestSupport.until(() -> states.seen.size() == 3);
        EventBus.getDefault().unregister(states);

        // received[0] counts audio for the Alexa button and received[1] counts it for the talk
        // button.
        assertTrue(speaker.received[0] > 0);
        assertEquals("Send success", status());
        assertEquals(Arrays.asList("AXX+VIS+THK", "AXX+VIS+TTS animating", "AXX+VIS+IDL"), states.seen);
        assertRecorderStopped();
        idleFor(1000);
        assertEquals("", status());
    }

    @Test
    public void alexaButtonReleasedWithinASecondOrDraggedOutOfTheCircleSendsNothing() throws Exception {
        open("WIFI", true);
        hold(R.id.btnlayout1);
        // Half a second is under the minimum, so the release sends nothing and leaves the status
        // empty.
        idleFor(500);
        touch(R.id.btnlayout1, MotionEvent.ACTION_UP, 60, 60);
        idleFor(1000);
        assertEquals("", status());
        assertRecorderStopped();

        hold(R.id.btnlayout1);
        // Moving far out of the button's circle cancels at once and stops the recorder before any
        // release.
        touch(R.id.btnlayout1, MotionEvent.ACTION_MOVE, -500, -500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cancel", status());
        assertRecorderStopped();
        touch(R.id.btnlayout1, MotionEvent.ACTION_UP, -500, -500);
        idleFor(1000);
        assertEquals("", status());
        // Gives any upload on a background thread time to reach the speaker before the check that
        // none arrived.
        Thread.sleep(200);
        assertEquals(0, speaker.received[0]);

        hold(R.id.btnlayout1);
        touch(R.id.btnlayout1, MotionEvent.ACTION_UP, 60, 60);
        assertUnansweredHoldClaimsNoSuccess();
    }

    @Test
    public void alexaButtonCancelledThenHeldWithTheSpeakerGoneClaimsNoSuccess() throws Exception {
        open("WIFI", true);
        hold(R.id.btnlayout1);
        touch(R.id.btnlayout1, MotionEvent.ACTION_CANCEL, 60, 60);
        assertUnansweredHoldClaimsNoSuccess();
    }

    /** After a gesture that ended early: a long hold that the stopped speaker never answers shows no success. */
    private void assertUnansweredHoldClaimsNoSuccess() throws Exception {
        // With the speaker stopped no upload can succeed, so any "Send success" here would have to
        // come from the earlier gesture.
        speaker.stop();
        touch(R.id.btnlayout1, MotionEvent.ACTION_DOWN, 60, 60);
        idleFor(2500);
        touch(R.id.btnlayout1, MotionEvent.ACTION_UP, 60, 60);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("Send success", status());
    }

    @Test
    public void busySpeakerStopsTheCountdownAndTheRecorderNeverStarts() throws Exception {
        open("WIFI", true);
        // A busy speaker makes the page log onBusy under AMAZON-ALEXA, which the wait below looks
        // for.
        speaker.state = "BUSY";
        touch(R.id.btnlayout1, MotionEvent.ACTION_DOWN, 60, 60);
        AppTestSupport.until(() -> ShadowLog.getLogsForTag("AMAZON-ALEXA").stream().anyMatch(l -> l.msg.contains("onBusy")));
        Thread.sleep(200);
        // The text is taken after a short real wait; if it is unchanged 2.5 s of looper time
        // later, the countdown stopped, and zero reads show that no recorder ran.
        String shown = status();
        idleFor(2500);
        assertEquals(shown, status());
        assertEquals(0, reads.get());
        touch(R.id.btnlayout1, MotionEvent.ACTION_UP, 60, 60);
    }

    @Test
    public void talkButtonSendsAShortHoldAndDraggingOutDoesNotCancel() throws Exception {
        open("WIFI", true);
        hold(R.id.btnlayout2);
        // Unlike the Alexa button, the talk button keeps recording when dragged out, and a release
        // outside still sends.
        touch(R.id.btnlayout2, MotionEvent.ACTION_MOVE, -500, -500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("Cancel", status());
        touch(R.id.btnlayout2, MotionEvent.ACTION_UP, -500, -500);
        AppTestSupport.until(() -> speaker.received[1] > 0);
        assertEquals("Send success", status());
    }

    @Test
    public void talkButtonWithTheSpeakerOnLineInToastsAndSendsNoAudio() throws Exception {
        open("LINE-IN", true);
        hold(R.id.btnlayout2);
        assertTrue(ShadowToast.showedToast("To talk to me, please unplug the audio cable."));
        idleFor(2000);
        assertEquals("", status());
        touch(R.id.btnlayout2, MotionEvent.ACTION_UP, 60, 60);
        idleFor(1000);
        assertEquals("", status());
        Thread.sleep(300);
        assertEquals(0, speaker.received[1]);

        // the cable unplugged: the next press talks without the warning
        WAUpnpDeviceManager.getInstance().getDevice("uuid-1").status = new DeviceProperty("WIFI");
        // Clears earlier toasts so that a count of zero means this press showed none; the device
        // switched to WIFI above is uuid-1, the one startSpeaker creates.
        ShadowToast.reset();
        hold(R.id.btnlayout2);
        assertEquals(0, ShadowToast.shownToastCount());
        touch(R.id.btnlayout2, MotionEvent.ACTION_UP, 60, 60);
    }

    @Test
    public void refusedMicrophoneShowsTheUploadFailureDialogUntilIGotIt() throws Exception {
        open("WIFI", false);
        touch(R.id.btnlayout1, MotionEvent.ACTION_DOWN, 60, 60);
        // The permission was never granted, so the press ends in the upload-failure MessageDialog.
        AppTestSupport.until(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Please check that microphone permissions is allowed on your phone.",
                ((TextView) dialog.findViewById(R.id.dlg_message)).getText().toString());
        // The confirm button dismisses the dialog, and reads stays zero because no recorder
        // started.
        dialog.findViewById(R.id.dlg_confirm).performClick();
        assertFalse(dialog.isShowing());
        touch(R.id.btnlayout1, MotionEvent.ACTION_UP, 60, 60);
        assertEquals(0, reads.get());
    }
}

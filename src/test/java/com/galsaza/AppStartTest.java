/*
 * Opens the Alexa page through the launcher and checks that it names the speaker and asks for the
 * microphone, then feeds a granted result back and looks for the page's log line.
 */
package com.galsaza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.galsaza.standin.SpeakerStandIn;
import com.galsaza.view.pagesmsccontent.MusicContentPagersActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private SpeakerStandIn speaker;

    @Before
    public void setUp() throws Exception {
        speaker = AppTestSupport.startSpeaker("WIFI");
    }

    @After
    public void tearDown() throws Exception {
        speaker.stop();
    }

    @Test
    public void launcherOpensMyStationsAndItsMenuTheAlexaPageOfTheSpeakerWhichAsksForTheMicrophone() throws Exception {
        MusicContentPagersActivity activity = AppTestSupport.openAlexaPage();
        TextView name = activity.findViewById(R.id.device_name);
        // The name is the display name that AppTestSupport.startSpeaker gives the speaker.
        assertEquals("Kitchen Speaker", name.getText().toString());

        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked);
        // Robolectric only records the request, so the test delivers the result itself with
        // request code 2.
        activity.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // The match is exact, trailing space included.
        assertTrue(ShadowLog.getLogsForTag("AMAZON-ALEXA").stream().anyMatch(l -> l.msg.equals("Permission Granted ")));
    }
}

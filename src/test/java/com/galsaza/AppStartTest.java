package com.galsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.galsaza.standin.SpeakerStandIn;
import com.galsaza.view.pagesmsccontent.MusicContentPagersActivity;
import com.galsaza.view.pagesmsccontent.amazon.FragAmazonVoice;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.IHeartRadioMyStations;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
    public void launcherOpensMyStationsAndItsMenuTheAlexaPageOfTheSpeaker() throws Exception {
        final MusicContentPagersActivity activity = Robolectric.buildActivity(MusicContentPagersActivity.class).setup().get();
        AppTestSupport.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof IHeartRadioMyStations);

        assertTrue(shadowOf(activity).clickMenuItem(MusicContentPagersActivity.MENU_ALEXA));
        AppTestSupport.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof FragAmazonVoice);
        TextView name = activity.findViewById(R.id.device_name);
        assertEquals("Kitchen Speaker", name.getText().toString());
    }
}

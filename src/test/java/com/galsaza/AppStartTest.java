package com.galsaza;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.galsaza.standin.SpeakerStandIn;
import com.galsaza.view.pagesmsccontent.MusicContentPagersActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        MusicContentPagersActivity activity = AppTestSupport.openAlexaPage();
        TextView name = activity.findViewById(R.id.device_name);
        assertEquals("Kitchen Speaker", name.getText().toString());
    }
}

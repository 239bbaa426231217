package com.galsaza.standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsaza.app.WAApplication;
import com.galsaza.view.pagesmsccontent.MusicContentPagersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URI;

import config.GlobalConstant;

/**
 * The start under Robolectric: runs the stand-ins on this machine (the speaker on the ports of
 * the settings' defaults, the iHeartRadio service on its base URL's default port with the data of
 * stubs/standin/iheartradio-start.json), opens the launcher and prints the texts it shows.
 * Run: mvn -B test -Dtest=LauncherScreen -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class LauncherScreen {

    @Test
    public void show() throws Exception {
        SpeakerStandIn speaker = new SpeakerStandIn("speaker-1", "Living Room", "Living Room Speaker");
        speaker.start(Integer.parseInt(GlobalConstant.setting(GlobalConstant.SPEAKER_HTTP_PORT)),
                Integer.parseInt(GlobalConstant.setting(GlobalConstant.SPEAKER_INTERCOM_PORT)));
        IHeartRadioStandIn iHeartRadio = new IHeartRadioStandIn(new File("stubs/standin/iheartradio-start.json"))
                .start(URI.create(GlobalConstant.setting(GlobalConstant.IHEARTRADIO_BASE_URL)).getPort());
        try {
            MusicContentPagersActivity activity = Robolectric.buildActivity(MusicContentPagersActivity.class).setup().get();
            for (int i = 0; i < 100 && WAApplication.instance.currentDevice == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== " + RuntimeEnvironment.getApplication().getString(com.galsaza.R.string.app_name)
                    + " (speaker: " + (WAApplication.instance.currentDevice == null ? "none" : WAApplication.instance.currentDevice.alias) + ")");
            print(activity.getWindow().getDecorView());
            System.out.println("== menu: " + activity.getString(com.galsaza.R.string.menu_alexa));
        } finally {
            speaker.stop();
            iHeartRadio.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

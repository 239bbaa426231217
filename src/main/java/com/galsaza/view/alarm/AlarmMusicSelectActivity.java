/*
 * Lets the user pick alarm music. It first makes sure a current speaker exists, then shows My
 * Stations in alarm mode in its content container. When the page reports a pick, the alarm data
 * becomes the activity result and the activity closes. As page host, it gives the page this
 * activity and the container id.
 */
package com.galsaza.view.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galsaza.R;
import com.galsaza.app.WAApplication;
import com.galsaza.model.alarm.AlarmContextItem;
import com.galsaza.view.pagesmsccontent.FragTabUtils;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.IHeartRadioBase;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.IHeartRadioMyStations;

/**
 * Picks the music of an alarm: My Stations of the current speaker in alarm mode; the pick's alarm
 * data comes back as the result (extra EXTRA_ALARM_DATA).
 */
public class AlarmMusicSelectActivity extends FragmentActivity implements IHeartRadioBase.PageHost {

    public static final String EXTRA_ALARM_DATA = "alarm_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // The page is added only after the connect succeeds; if the speaker does not answer, a
        // toast shows and the container stays empty.
        WAApplication.instance.connectSpeaker(this, new Runnable() {
            @Override
            public void run() {
                IHeartRadioMyStations myStations = new IHeartRadioMyStations();
                myStations.setPageHost(AlarmMusicSelectActivity.this);
                myStations.setAlarmMode(true);
                FragTabUtils.replace(AlarmMusicSelectActivity.this, R.id.content_container, myStations, false);
            }
        });
    }

    /**
     * Only alarmData is returned with RESULT_OK; the source and album info stay behind.
     */
    public void onAlarmMusicSelected(AlarmContextItem item) {
        setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_ALARM_DATA, item.alarmData));
        finish();
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public int getContainerId() {
        return R.id.content_container;
    }
}

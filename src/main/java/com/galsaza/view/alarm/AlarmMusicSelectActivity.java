package com.galsaza.view.alarm;

import android.support.v4.app.FragmentActivity;

import com.galsaza.model.alarm.AlarmContextItem;

/**
 * Picks the music of an alarm. (skeleton)
 */
public class AlarmMusicSelectActivity extends FragmentActivity {

    public void onAlarmMusicSelected(AlarmContextItem item) {
    }
}

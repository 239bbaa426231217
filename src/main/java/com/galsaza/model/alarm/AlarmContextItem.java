/*
 * Pairs an alarm's chosen music, its source and album info, with alarm data that is set afterwards
 * and read back by the alarm picker when it returns its result.
 */
package com.galsaza.model.alarm;

import com.galsaza.model.AlbumInfo;

/**
 * Music picked for an alarm.
 */
public class AlarmContextItem {

    public final String source;
    public final AlbumInfo albumInfo;
    public String alarmData;

    public AlarmContextItem(String source, AlbumInfo albumInfo) {
        this.source = source;
        this.albumInfo = albumInfo;
    }

    public void setAlarmData(String alarmData) {
        this.alarmData = alarmData;
    }
}

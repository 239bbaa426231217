package com.galsaza.adapter.newiheartradio;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorites then recents, in one list. (skeleton)
 */
public class IHeartRadioMyStationsAdapter extends IHeartRadioBaseAdapter {

    private final Activity activity;
    private final List<Object> items = new ArrayList<Object>();
    private boolean alarmMode = false;

    public IHeartRadioMyStationsAdapter(Activity activity, Fragment fragment) {
        this.activity = activity;
    }

    public void setAlarmMode(boolean alarmMode) {
        this.alarmMode = alarmMode;
    }

    public void setFavoriteItems(List favorites) {
    }

    public void setRecentItems(List recents) {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new View(activity);
    }
}

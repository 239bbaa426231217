/*
 * Holds the row-click and more-button listeners for the iHeartRadio list adapters. Subclasses call
 * them with the row's position and the adapter's whole list, so the listener indexes that list
 * itself.
 */
package com.galsaza.adapter.newiheartradio;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the iHeartRadio lists: row clicks hand (position, the adapter's list) on to the listeners.
 */
public abstract class IHeartRadioBaseAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position, List items);
    }

    public interface OnItemMoreClickListener {
        void onItemMoreClick(int position, List items);
    }

    /**
     * The subclass click handlers read these fields at click time, so a listener set after the
     * rows were drawn still gets the clicks.
     */
    protected OnItemClickListener onItemClickListener = null;
    protected OnItemMoreClickListener onItemMoreClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemMoreClickListener(OnItemMoreClickListener listener) {
        onItemMoreClickListener = listener;
    }
}

/*
 * Shows a speaker's favorite stations followed by its recent ones in one list view. Each setter
 * stores its source list, rebuilds the combined list from both and asks the view to redraw.
 * Favorites therefore always come first, whatever order the setters run in. Rows show the name and
 * description of either item kind. Both click handlers pass the row position together with the
 * combined list.
 */
package com.galsaza.adapter.newiheartradio;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsaza.R;
import com.galsaza.model.newiheartradio.model.FavoriteItem;
import com.galsaza.model.newiheartradio.model.RecentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorites then recents, in one list and nothing else, so a row's position indexes the list the
 * clicks hand on. A row shows the name, the description and a "more" button (none in alarm mode).
 */
public class IHeartRadioMyStationsAdapter extends IHeartRadioBaseAdapter {

    /**
     * Used only to inflate rows.
     */
    private final Activity activity;
    /**
     * The combined list that rows and clicks use. It is rebuilt in place, so a reference handed to
     * a listener earlier changes along with it.
     */
    private final List<Object> items = new ArrayList<Object>();
    private List favoriteItems = null;
    private List recentItems = null;
    /**
     * Read in getView, so a change shows when rows are next drawn.
     */
    private boolean alarmMode = false;

    public IHeartRadioMyStationsAdapter(Activity activity, Fragment fragment) {
        this.activity = activity;
    }

    public void setAlarmMode(boolean alarmMode) {
        this.alarmMode = alarmMode;
    }

    /** null clears the favorites. */
    public void setFavoriteItems(List favorites) {
        favoriteItems = favorites;
        fill();
    }

    /** null clears the recents. */
    public void setRecentItems(List recents) {
        recentItems = recents;
        fill();
    }

    /**
     * Rebuilds from scratch. For example, 2 favorites and 3 recents give positions 0 and 1 to the
     * favorites and 2 to 4 to the recents.
     */
    private void fill() {
        items.clear();
        if (favoriteItems != null) {
            // addAll copies the elements, so later changes to the caller's list show only after
            // the next set call.
            items.addAll(favoriteItems);
        }
        if (recentItems != null) {
            items.addAll(recentItems);
        }
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list view offers one. The text and both listeners are set
        // again below, so nothing of the row's earlier item is left.
        View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.item_niheartradio_station, parent, false);
        Object item = items.get(position);
        TextView title = (TextView) row.findViewById(R.id.vtitle);
        TextView description = (TextView) row.findViewById(R.id.vdescription);
        if (item instanceof FavoriteItem) {
            title.setText(((FavoriteItem) item).name);
            description.setText(((FavoriteItem) item).description);
        } else {
            title.setText(((RecentItem) item).name);
            description.setText(((RecentItem) item).description);
        }
        // The position is captured for each binding, so a recycled row reports its new position.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position, items);
            }
        });
        View more = row.findViewById(R.id.vmore);
        // GONE rather than INVISIBLE, so in alarm mode the button takes up no room.
        more.setVisibility(alarmMode ? View.GONE : View.VISIBLE);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemMoreClickListener.onItemMoreClick(position, items);
            }
        });
        return row;
    }
}

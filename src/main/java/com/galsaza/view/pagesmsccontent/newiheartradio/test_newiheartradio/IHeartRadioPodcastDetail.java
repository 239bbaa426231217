/*
 * Shows one podcast as a page: the caller hands in the podcast and the page host through the two
 * setters, and onCreateView builds a centred TextView that holds the podcast's title and uses the
 * host's activity as its context.
 */
package com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsaza.model.newiheartradio.model.PodcastRadio;

/**
 * A podcast's page: a plain page naming the podcast.
 */
public class IHeartRadioPodcastDetail extends Fragment {

    private PodcastRadio podcastRadio = null;
    private IHeartRadioBase.PageHost pageHost = null;

    public void setPodcastRadio(PodcastRadio podcastRadio) {
        this.podcastRadio = podcastRadio;
    }

    public void setPageHost(IHeartRadioBase.PageHost pageHost) {
        this.pageHost = pageHost;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both setters must have run before the view is created, because a null host or podcast
        // fails here at once.
        TextView view = new TextView(pageHost.getHostActivity());
        view.setGravity(Gravity.CENTER);
        view.setText(podcastRadio.title);
        return view;
    }
}

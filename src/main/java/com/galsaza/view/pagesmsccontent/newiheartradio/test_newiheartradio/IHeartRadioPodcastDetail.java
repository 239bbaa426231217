package com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio;

import android.support.v4.app.Fragment;

import com.galsaza.model.newiheartradio.model.PodcastRadio;

/**
 * A podcast's page. (skeleton)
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
}

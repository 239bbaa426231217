/*
 * Plain holder filled by the recents parser; a missing field arrives as "", never null.
 */
package com.galsaza.model.newiheartradio.model;

/**
 * A recently played station; contentId is its artist, track, mood or podcast.
 */
public class RecentItem {

    public String stationType;
    public String stationId;
    public String contentId;
    public String name;
    public String description;
    public String seedType;
}

/*
 * Plain holder filled by the favorites parser. Every field is a string, and a field the answer
 * lacked is "" rather than null.
 */
package com.galsaza.model.newiheartradio.model;

/**
 * A favorite station: stationType "LR" live, "CR" custom (seeded by an artist, track or mood), "CT" podcast.
 */
public class FavoriteItem {

    public String stationType;
    public String stationId;
    public String name;
    public String description;
    public String seedType;
    public String artistId;
    public String trackId;
    public String moodId;
    public String podcastId;
}

/*
 * Plain holder of a podcast's id, title and image address.
 */
package com.galsaza.model.newiheartradio.model;

/**
 * A podcast: its id, title and image.
 */
public class PodcastRadio {

    public String id;
    public String title;
    public String imageUrl;
}

package com.galsaza.model.newiheartradio.model;

public class PodcastRadio {

    public String id;
    public String title;
    public String imageUrl;
}

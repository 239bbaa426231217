/*
 * A bare list entry with a title; subclasses add what their source needs.
 */
package com.galsaza.model;

/**
 * An entry of a list of music.
 */
public class AlbumInfo {

    public String title;
}

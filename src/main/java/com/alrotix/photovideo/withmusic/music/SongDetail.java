package com.alrotix.photovideo.withmusic.music;

/**
 * A song of the device's media store. The duration is kept as the store's text, in milliseconds.
 */
public class SongDetail {
    private int id;
    private String title;
    private String artist;
    private String duration;
    private String path;

    public SongDetail(int id, String title, String artist, String duration, String path) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.duration = duration;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }
}

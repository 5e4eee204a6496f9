package com.video.player.sax.videom3u8.model;

import app.store.MediaItem;

import java.util.ArrayList;

/**
 * A storage folder and its videos, or, for a recent row, one stored video: its path (the row's
 * url) and its thumbnail (the row's name).
 */
public class Model_images {
    public String folderName;
    public ArrayList<MediaItem> mediaItems;
    public String path;
    public String thumbnail;

    public Model_images() {
    }

    /**
     * name becomes thumbnail and url becomes path. folderName and mediaItems stay null for such a
     * row.
     */
    public Model_images(String id, String name, String url) {
        this.thumbnail = name;
        this.path = url;
    }
}

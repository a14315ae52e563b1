package com.alrotix.photovideo.withmusic.gallery;

import java.util.ArrayList;
import java.util.List;

/**
 * A bucket of the media store's images: its photos' ids and orientations, and the grid items
 * that show them.
 */
public class Album {
    public int ID;
    public String name;
    public int imageIdForThumb;
    public List<Integer> imageIdList = new ArrayList<>();
    public List<Integer> orientationList = new ArrayList<>();
    public List<GridViewItem> gridItems = new ArrayList<>();
}

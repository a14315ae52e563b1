package com.alrotix.photovideo.withmusic.gallery;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.alrotix.photovideo.withmusic.ultil.FileUtil;

/**
 * One cell of the gallery grid: an album (folder name, photo count) or a photo, shown by the
 * file of image imageIdForThumb. selectedItemCount counts how often the photo is picked.
 */
public class GridViewItem {
    public String folderName;
    public String imageCount;
    public boolean isDirectory;
    public int imageIdForThumb;
    public int orientation;
    public String path;
    public int selectedItemCount = 0;

    public GridViewItem(Context context, String folderName, String imageCount, boolean isDirectory, int imageIdForThumb, int orientation) {
        this.folderName = folderName;
        this.imageCount = imageCount;
        this.isDirectory = isDirectory;
        this.imageIdForThumb = imageIdForThumb;
        this.orientation = orientation;
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(imageIdForThumb));
        this.path = FileUtil.getRealPathFromURI(context, uri);
    }
}

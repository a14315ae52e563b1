/*
 * App-wide static settings: folder path suffixes (each starting with a slash), temp and loop file
 * names, Android package names of share target apps, intent extra keys and the ad placement IDs.
 * The fields are public and non-final, so any code can reassign them at run time.
 */
package com.alrotix.photovideo.withmusic;

public class Config {
    public static String NAME_FILE_LOOP = "in.txt";
    public static String NAME_FILE_TMP = "IMG.png";
    public static String PATH_FRAME = "/.Frames";
    public static String PATH_VIDEO = "/MyVideos";
    public static String PATH_IMAGE_INPUT = "/.Images";
    public static String PATH_IMAGE_INPUT_TMP = "/.ImagesTMP";
    public static String PATH_VIDEO_TMP = "/.VideoTMP";
    public static String PATH_VIDEO_EFFECT = "/.Effects";
    public static String PATH_FOLDER = "/AlroTix/VideoWithMusic";
    public static String FOLDER_NAME = "VideoWithMusic";
    public static String YOUTU = "com.google.android.youtube";
    public static String FACE = "com.facebook.katana";
    public static String INSTA = "com.instagram.android";
    public static String SENT_PATH = "path_new";
    public static String SENT_LIST_VIDEO = "path_list_merge_video";
    public static String ISMERGE = "mergectivity";
    /**
     * BaseAppCompat reads this for every banner it creates, and FACEBOOK_FULL for each
     * interstitial.
     */
    public static String FACEBOOK_BANNER = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public static String FACEBOOK_FULL = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
}

/*
 * Stand-in for the maker's library com.alrotix.libs, which no registry serves: a small working
 * replacement with only the members that this app calls.
 */
package com.alrotix.libs;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.Random;

public class ConfigLibs {
    /** Width of the display in pixels, set by init. */
    public static int SCREENWIDTH = 0;
    /** The store's app page; a package name is appended to it. */
    public static String linkPlay = "https://play.google.com/store/apps/details?id=";
    /** Developer id of the store's developer page. */
    public static String DEV_STORE = "Alrotix";
    /** Image folder of the ads server, the same as MenuActivity.urlImage. */
    public static String urlImage = "http://server.example/ads/Admin/myads/img/";

    private static final Random RANDOM = new Random();

    public static void init(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        SCREENWIDTH = metrics.widthPixels;
    }

    /** A random whole number from min to max, both included. */
    public static int getRandomIndex(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** A random number from min to max. */
    public static float getRandomFloatIndex(float min, float max) {
        return min + RANDOM.nextFloat() * (max - min);
    }
}

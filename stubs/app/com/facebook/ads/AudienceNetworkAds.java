/*
 * Plain stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt): no ad ever
 * loads, and loadAd calls no listener back.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }

    /** The stand-in runs no process of its own. */
    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}

/*
 * Plain stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt): no ad ever
 * loads, and loadAd calls no listener back.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}

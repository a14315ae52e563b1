/*
 * Application object that starts Audience Network ads and then, outside the ad process, keeps the
 * application context and a main-looper Handler. It also holds the ad list that MainActivity reads
 * in onCreate.
 */
package com.alrotix.photovideo.withmusic;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.alrotix.libs.json.AdsObject;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends MultiDexApplication {

    /**
     * Starts empty and is replaced by reference through setAdsList. If nothing sets it,
     * MainActivity shows no slider and an empty strip.
     */
    private List<AdsObject> adsList = new ArrayList<>();
    public Context applicationContext = null;
    /**
     * Static and volatile so any thread can read the main-looper handler once onCreate has set it.
     */
    public static volatile Handler applicationHandler = null;
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
        // In the ad process, onCreate returns here, so applicationContext and applicationHandler
        // stay null in that process.
        if (AudienceNetworkAds.isInAdsProcess(this)) {
            return;
        }
        applicationContext = getApplicationContext();
        applicationHandler = new Handler(applicationContext.getMainLooper());
    }

    public List<AdsObject> getAdsList() {
        return this.adsList;
    }

    public MyApplication setAdsList(List<AdsObject> adsList) {
        this.adsList = adsList;
        return this;
    }

}

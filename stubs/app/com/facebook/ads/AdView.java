/*
 * Plain stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt): no ad ever
 * loads, and loadAd calls no listener back.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}

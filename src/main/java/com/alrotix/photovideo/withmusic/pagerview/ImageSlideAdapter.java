/*
 * A PagerAdapter that builds one center-cropped ImageView per AdsObject, loading
 * ConfigLibs.urlImage plus the ad's image path with Glide. Each page is its own key:
 * instantiateItem returns the view, isViewFromObject compares identity and destroyItem removes
 * that view. Taps hand the ad's package name to the hosting BaseAppCompat's showDetailApp.
 */
package com.alrotix.photovideo.withmusic.pagerview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrotix.libs.ConfigLibs;
import com.alrotix.libs.json.AdsObject;
import com.alrotix.photovideo.withmusic.BaseAppCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * Carousel pages: the banner image of each promoted app. A tap opens that app's store page.
 */
public class ImageSlideAdapter extends PagerAdapter {
    private BaseAppCompat activity;
    private List<AdsObject> adsList;

    public ImageSlideAdapter(BaseAppCompat activity, List<AdsObject> adsList) {
        this.activity = activity;
        this.adsList = adsList;
    }

    @Override
    public int getCount() {
        return adsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Declared final so the click listener below can capture it.
        final AdsObject ads = adsList.get(position);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The full URL is the shared prefix plus the relative path from the ad. ALL keeps both the
        // source and the resized image on disk, so revisited pages load from cache.
        Glide.with(activity).load(ConfigLibs.urlImage + ads.getUrlImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showDetailApp(ads.getPackagename());
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

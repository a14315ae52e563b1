/*
 * Fills a list with Data.App rows, each showing a name, an icon loaded by Glide with disk caching,
 * a rating bar and an install button that calls the host's showDetailApp with the package name.
 * getView reuses convertView and its tagged ViewHolder, so view lookups happen only when a row is
 * first inflated.
 */
package com.alrotix.photovideo.withmusic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alrotix.libs.ConfigLibs;

import java.util.ArrayList;

public class ListAdsAdapter extends ArrayAdapter<Data.App> {
    private Context context;
    private ArrayList<Data.App> datas;

    /**
     * context must be a BaseAppCompat, because install clicks cast it to one.
     */
    public ListAdsAdapter(Context context, ArrayList<Data.App> datas) {
        super(context, R.layout.item_ads_main, datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Data.App app = datas.get(position);
        ViewHolder holder;
        // A row is inflated and its views found only when no recycled view is offered; a recycled
        // row carries its ViewHolder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_ads, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.btnInstall = (Button) convertView.findViewById(R.id.btnInstall);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The rating comes from ConfigLibs.getRandomFloatIndex with bounds 3.5 and 5.0, not from
        // the app item, and is recomputed on every call.
        float rating = ConfigLibs.getRandomFloatIndex(3.5f, 5.0f);
        holder.ratingBar.setRating(rating);
        holder.tvName.setText(app.getName());
        Glide.with(context).load(app.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgIcon);
        // Replaced on every call, so a recycled row opens the app now shown in it.
        holder.btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseAppCompat) context).showDetailApp(app.getPackagename());
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tvName;
        ImageView imgIcon;
        Button btnInstall;
        RatingBar ratingBar;
    }

}

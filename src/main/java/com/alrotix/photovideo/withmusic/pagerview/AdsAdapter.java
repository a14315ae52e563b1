/*
 * Binds a list of AdsObject to RecyclerView items that show the app's name and its icon, loaded by
 * Glide from getIcon. Every item is given the fixed width passed to the constructor, which
 * overrides the width set in item_ads_main. The list is held as given, so changes to it show after
 * the adapter is notified.
 */
package com.alrotix.photovideo.withmusic.pagerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.libs.json.AdsObject;
import com.alrotix.photovideo.withmusic.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The home screen's strip of apps: icon and name, each item as wide as it is given.
 */
public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.ViewHolder> {
    private Context context;
    private List<AdsObject> adsList;
    private int itemWidth;

    public AdsAdapter(Context context, List<AdsObject> adsList, int itemWidth) {
        this.context = context;
        this.adsList = adsList;
        this.itemWidth = itemWidth;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the view the parent's layout
        // params, so getLayoutParams below is not null.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ads_main, parent, false);
        view.getLayoutParams().width = itemWidth;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AdsObject ads = adsList.get(position);
        holder.tv_name.setText(ads.getName());
        Glide.with(context).load(ads.getIcon()).into(holder.img_icon);
    }

    @Override
    public int getItemCount() {
        return adsList.size();
    }

    /**
     * Views are looked up once per holder and reused on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_icon;
        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}

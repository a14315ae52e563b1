/*
 * Shows a list of Data.App entries as fixed-width RecyclerView cells, each with a name and a
 * Glide-loaded icon. onCreateViewHolder inflates item_grid_app, and the ViewHolder looks up its
 * views once. onBindViewHolder fills them for each position and wires the button to the hosting
 * screen's showDetailApp with the app's package name.
 */
package com.alrotix.photovideo.withmusic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GridViewAppAdapter extends RecyclerView.Adapter<GridViewAppAdapter.ViewHolder> {
    public static String urlImage = "http://adserver.example/ads/Admin/myads/img/";
    private ArrayList<Data.App> arrayList;
    private int itemWidth;
    private Context context;
    private LayoutInflater mInflater;

    /**
     * mColumnWidth is applied to every cell's root layout on bind; context must be a
     * BaseAppCompat, since button clicks cast it to one.
     */
    public GridViewAppAdapter(Context context, ArrayList<Data.App> apps, int mColumnWidth) {
        this.mInflater = LayoutInflater.from(context);
        this.arrayList = apps;
        this.itemWidth = mColumnWidth;
        this.context = context;
    }

    // inflates the cell layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_grid_app, parent, false);
        return new ViewHolder(view);
    }

    // binds the app data to the views in each cell
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Data.App app = arrayList.get(position);
        // Changes the existing layout params in place, so a width of 300 makes each cell 300 px
        // wide whatever the xml says.
        holder.lnItemApp.getLayoutParams().width = itemWidth;
        holder.tvnameApp.setText(app.getName());
        Glide.with(context).load(app.getIcon()).into(holder.imgAppIcon);

        // A new listener is set on every bind, so a recycled holder opens the app now bound to it
        // and not the previous one.
        holder.btnInstall_v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseAppCompat) context).showDetailApp(app.getPackagename());
            }
        });
    }

    // total number of cells
    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAppIcon;
        TextView tvnameApp;
        RatingBar ratingBar_v2;
        Button btnInstall_v2;
        LinearLayout lnItemApp;

        public ViewHolder(View itemView) {
            super(itemView);
            imgAppIcon = (ImageView) itemView.findViewById(R.id.imgAppIcon);
            tvnameApp = (TextView) itemView.findViewById(R.id.tvnameApp);
            ratingBar_v2 = (RatingBar) itemView.findViewById(R.id.ratingBar_v2);
            btnInstall_v2 = (Button) itemView.findViewById(R.id.btnInstall_v2);
            lnItemApp = (LinearLayout) itemView.findViewById(R.id.lnItemApp);
        }
    }

}

/*
 * Supplies a RecyclerView in MenuActivity with four built-in shortcut entries followed by one
 * entry per app passed in. Every row is a DataNew record. Built-in entries carry a drawable id
 * with an empty URL and package. App entries carry -1 in place of a drawable, plus an icon URL and
 * a package name. Binding sizes the icon square and then shows either the drawable or a
 * Glide-loaded URL, depending on that -1 marker. A tap opens the store page for entries that have
 * a package. Otherwise it dispatches on the entry's label to the drawer, the developer store page
 * or a share chooser.
 */
package com.alrotix.photovideo.withmusic;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrotix.libs.ConfigLibs;
import com.alrotix.photovideo.withmusic.activities.MenuActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class RecycleViewAdsAdapter extends RecyclerView.Adapter<RecycleViewAdsAdapter.ViewHolder> {


    /**
     * Kept as given, but binding and counting read only dataNews.
     */
    private ArrayList<Data.App> data;
    private MenuActivity context;
    private int icon_width;
    /**
     * Indices 0 to 3 hold the built-ins, and app i sits at index i + 4, so three apps give seven
     * items.
     */
    private ArrayList<DataNew> dataNews;

    /**
     * dataNews is a separate list filled once here, so later changes to datas do not reach the
     * adapter.
     */
    public RecycleViewAdsAdapter(@NonNull MenuActivity contexts, ArrayList<Data.App> datas, int icon_widths) {
        this.data = datas;
        this.context = contexts;
        this.icon_width = icon_widths;
        dataNews = new ArrayList<DataNew>();
        dataNews.add(new  DataNew(R.drawable.ic_search_main,context.getString(R.string.search_app),"",""));
        dataNews.add(new  DataNew(R.drawable.ic_share_main,context.getString(R.string.share_app),"",""));
        dataNews.add(new  DataNew(R.drawable.ic_more_app,context.getString(R.string.more_app),"",""));
        dataNews.add(new  DataNew(R.drawable.your_application,context.getString(R.string.your_application),"",""));
        if (datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                // The -1 id is the marker onBindViewHolder checks to choose loading from the URL.
                dataNews.add(new DataNew(-1, datas.get(i).getName(), datas.get(i).getIcon() ,datas.get(i).getPackagename()));
            }
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads_main, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final DataNew dn = dataNews.get(position);
        // Reset on every bind, so recycled holders keep an icon_width square.
        holder.img_icon.getLayoutParams().height = icon_width;
        holder.img_icon.getLayoutParams().width = icon_width;
        if (dn.getIdImage()!= -1) {
            holder.img_icon.setImageResource(dn.getIdImage());
            holder.tv_name.setText(dn.getNameIcon_new());
        }else {
            String iconAds = dn.getUrlImage_new();
            holder.tv_name.setText(dn.getNameIcon_new());
            // Glide tied to the MenuActivity follows that activity's lifecycle.
            Glide.with(context).load(iconAds).into(holder.img_icon);
        }
        holder.button_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // main ads app
                if (!"".equals(dataNews.get(position).getPackgename_new())){
                    showDetailApp(dataNews.get(position).getPackgename_new());
                }else {
                    // built-in entries are matched by their localized label
                    switch (dataNews.get(position).getNameIcon_new()) {
                        default:
                            break;
                        case "Your application":
                        case "Ứng dụng của bạn":
                            context.openDrawerNavigation();
                            break;
                        case "More app":
                        case "Nhiều hơn":
                            showMoreApps();
                            break;
                        case "Share":
                        case "Chia sẻ ứng dụng":
                            // The subject and package are fixed literals here rather than values
                            // read from the context.
                            shareApp("Video Maker With Music", "com.alrotix.photovideo.withmusic");
                            break;
                        // Search opens the same developer store page as More app.
                        case "Search":
                        case "Tìm kiếm":
                            showMoreApps();
                            break;
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataNews.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView img_icon;
        TextView tv_name;
        LinearLayout button_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            button_icon = itemView.findViewById(R.id.buton_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            img_icon = itemView.findViewById(R.id.img_icon);
        }
    }

    public void showDetailApp(String packagename) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename));
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Sends plain text whose body is ConfigLibs.linkPlay plus the package, wrapped in a chooser.
     * Failures are only logged.
     */
    public void shareApp(String subject, String packageName) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");

            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, ConfigLibs.linkPlay + packageName);
            context.startActivity(Intent.createChooser(sharingIntent, "Share using"));
        } catch (Exception e) {
            Log.e("", "shareImageAndText error = " + e.toString());
        }
    }

    /**
     * Opens the developer listing named by ConfigLibs.DEV_STORE, and any failure is silently
     * ignored.
     */
    public void showMoreApps() {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=" + ConfigLibs.DEV_STORE)));


        } catch (Exception e) {

        }
    }
}

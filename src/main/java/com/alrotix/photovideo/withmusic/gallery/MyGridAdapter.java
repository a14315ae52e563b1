/*
 * Adapts a list of GridViewItem for a GridView, inflating gallery_grid_item cells of a fixed
 * square size. Each bind resets every part of the cell from its item, because cells are recycled
 * between positions. The items list is public and read on every bind, so changes to it show after
 * the grid is refreshed.
 */
package com.alrotix.photovideo.withmusic.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.photovideo.withmusic.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Square cells of the gallery grid over its items, albums or photos. A picked photo shows its
 * pick count in the tvSelectedItemCount badge.
 */
public class MyGridAdapter extends BaseAdapter {
    public List<GridViewItem> items;
    private Context context;
    private int itemWidth;

    public MyGridAdapter(Context context, List<GridViewItem> items, int itemWidth) {
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across changes to items.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gallery_grid_item, parent, false);
            // Only new cells get the size here; recycled cells keep it, so itemWidth stays fixed
            // for the adapter's life.
            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        }
        GridViewItem item = items.get(position);
        Glide.with(context).load(item.path).into((ImageView) view.findViewById(R.id.imageView));
        // The album overlay shows only for directory items; GONE removes it from a photo cell that
        // held an album before recycling.
        view.findViewById(R.id.llAlbum).setVisibility(item.isDirectory ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.tvAlbumName)).setText(item.folderName);
        ((TextView) view.findViewById(R.id.tvAlbumCount)).setText(item.imageCount);
        TextView tvSelectedItemCount = (TextView) view.findViewById(R.id.tvSelectedItemCount);
        tvSelectedItemCount.setText(String.valueOf(item.selectedItemCount));
        // INVISIBLE rather than GONE keeps the badge's space, so the cell's layout stays the same
        // whether or not the photo is picked.
        tvSelectedItemCount.setVisibility(item.selectedItemCount > 0 ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}

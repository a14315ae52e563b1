/*
 * Lays out the photos passed from the gallery as square thumbnails and lets the user open
 * MusicActivity to choose a song. The chosen song is not read from the result intent. On return
 * the activity reads whatever song the shared MediaController last played and shows its title.
 */
package com.alrotix.photovideo.withmusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrotix.libs.ConfigLibs;
import com.alrotix.photovideo.withmusic.music.MediaController;
import com.alrotix.photovideo.withmusic.music.SongDetail;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Shows the photos picked in the gallery, in their order, and the song chosen for them in
 * MusicActivity.
 */
public class SortAndEditActivity extends BaseAppCompat implements View.OnClickListener {
    private static final int REQUEST_MUSIC = 1;
    private TextView txtSongName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_and_edit);
        txtSongName = (TextView) findViewById(R.id.txtSongName);
        findViewById(R.id.btnMusic).setOnClickListener(this);

        LinearLayout llPhotos = (LinearLayout) findViewById(R.id.llPhotos);
        ArrayList<String> paths = getIntent().getStringArrayListExtra(GalleryActivity.ARRAY_IMAGE);
        // Three squares fill the screen width; for example, a width of 1080 px gives 360 px
        // thumbnails, and integer division drops any remainder.
        int size = ConfigLibs.SCREENWIDTH / 3;
        // Views are added in list order, so the row keeps the gallery's pick order.
        for (String path : paths) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            llPhotos.addView(imageView, new LinearLayout.LayoutParams(size, size));
            // Each pick is copied under the same names, so a cached image would be an old pick's.
            Glide.with(this).load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }
    }

    @Override
    public void onClick(View view) {
        startActivityForResult(new Intent(this, MusicActivity.class), REQUEST_MUSIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The title comes from the MediaController singleton rather than from the data intent. It
        // is shown only for this request code and RESULT_OK, so cancelling leaves the previous
        // title.
        SongDetail song = MediaController.getInstance().getPlayingSongDetail();
        if (requestCode == REQUEST_MUSIC && resultCode == Activity.RESULT_OK && song != null) {
            txtSongName.setText(song.getTitle());
        }
    }
}

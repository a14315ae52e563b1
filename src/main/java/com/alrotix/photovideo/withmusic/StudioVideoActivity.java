/*
 * Lists the files of the app's video folder by name and opens a tapped one in PreviewVideoActivity
 * through the Config.SENT_PATH extra. The folder is read once in onCreate, so videos added later
 * appear only when the screen is recreated. Subclasses change only the toolbar title, by
 * overriding getScreenTitle.
 */
package com.alrotix.photovideo.withmusic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alrotix.photovideo.withmusic.gallerynew.ui.ToolbarView;
import com.alrotix.photovideo.withmusic.ultil.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The videos in the app's video folder. A tap opens the video in PreviewVideoActivity.
 */
public class StudioVideoActivity extends BaseAppCompat implements AdapterView.OnItemClickListener,
        ToolbarView.OnClickBackListener, ToolbarView.OnClickTitleListener {
    /**
     * Runs parallel to the adapter's names list: index i of both is the same file, which
     * onItemClick relies on.
     */
    private List<File> videoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studio_video);
        ToolbarView toolbarView = (ToolbarView) findViewById(R.id.mMainToolbar);
        toolbarView.setOnClickBackMenuListener(this).setOnClickTitleListener(this);
        toolbarView.setTitle(getScreenTitle());
        toolbarView.hideNext();

        List<String> names = new ArrayList<>();
        // listFiles returns null when the folder cannot be read, which leaves the list empty.
        File[] files = new File(FileUtil.getVideoFolder()).listFiles();
        if (files != null) {
            // Sorts by path, so names appear in case-sensitive alphabetical order.
            Arrays.sort(files);
            for (File file : files) {
                // Subfolders are skipped.
                if (file.isFile()) {
                    videoList.add(file);
                    names.add(file.getName());
                }
            }
        }
        ListView lvVideos = (ListView) findViewById(R.id.lvVideos);
        lvVideos.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvVideos.setOnItemClickListener(this);
    }

    /**
     * Called once from onCreate before the list is built, so an override must not rely on state
     * set later in onCreate.
     */
    protected String getScreenTitle() {
        return getString(R.string.studio_activity_name);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PreviewVideoActivity.class);
        intent.putExtra(Config.SENT_PATH, videoList.get(position).getAbsolutePath());
        startActivity(intent);
    }

    @Override
    public void onClickBack() {
        onBackPressed();
    }

    @Override
    public void onClickTitle() {
        onBackPressed();
    }
}

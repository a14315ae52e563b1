package com.alrotix.photovideo.withmusic;

/**
 * The studio's video list, titled for merging or for cutting by the boolean extra
 * Config.ISMERGE.
 */
public class SelectMyVideoActivity extends StudioVideoActivity {

    @Override
    protected String getScreenTitle() {
        boolean isMerge = getIntent().getBooleanExtra(Config.ISMERGE, false);
        return getString(isMerge ? R.string.merge_activity_name : R.string.cutter_activity_name);
    }
}

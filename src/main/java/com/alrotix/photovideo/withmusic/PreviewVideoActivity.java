/*
 * Plays one video, whose path arrives in the launching intent, inside a square player two thirds
 * of the screen width wide, and lets the user share that path through four buttons. The lifecycle
 * callbacks share mSeekPosition: onPause stores the position and pauses only while the video is
 * playing, and onResume seeks back and restarts only when a position was stored. Back, the toolbar
 * back button and the toolbar title all go through onBackPressed, which closes the player before
 * leaving. An ad area below shows a Facebook banner and a promoted app image, or is hidden when no
 * app qualifies.
 */
package com.alrotix.photovideo.withmusic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.AdSize;
import com.alrotix.libs.ConfigLibs;
import com.alrotix.libs.json.AdsObject;
import com.alrotix.photovideo.withmusic.gallerynew.ui.ToolbarView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.util.List;

public class PreviewVideoActivity extends BaseAppCompat implements
        View.OnClickListener, ToolbarView.OnClickBackListener, ToolbarView.OnClickTitleListener {

    private UniversalVideoView mVideoView;
    private int mSeekPosition;
    private String pathVideo;
    private AdsObject adsListBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before anything else in this method, ahead of the reads of ConfigLibs fields such
        // as SCREENWIDTH further down.
        ConfigLibs.init(this);
        super.onCreate(savedInstanceState);

        // Android requires this call before setContentView adds any content, so the two lines
        // cannot swap order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_preview_video);

        ToolbarView toolbarView = (ToolbarView) findViewById(R.id.mMainToolbar);
        toolbarView.setOnClickBackMenuListener(this).setOnClickTitleListener(this);
        toolbarView.setTitle(getString(R.string.preview_activity_name));
        toolbarView.hideNext();


        RelativeLayout mRLPlayerVideo = (RelativeLayout) findViewById(R.id.rlPlayerVideo);
        // Division happens before multiplication, so the size rounds down first: a width of 1000
        // gives 333 * 2 = 666, and 1080 gives exactly 720.
        mRLPlayerVideo.getLayoutParams().height = ConfigLibs.SCREENWIDTH / 3 * 2;
        mRLPlayerVideo.getLayoutParams().width = ConfigLibs.SCREENWIDTH / 3 * 2;


        Intent intent = getIntent();
        // Without an intent, initPlayer is skipped, so mVideoView and pathVideo stay null. The
        // null checks in the share handler and the lifecycle methods cover that case.
        if (intent != null) {
            pathVideo = intent.getStringExtra(Config.SENT_PATH);
            initPlayer(pathVideo);
        }


        findViewById(R.id.btnShareFace).setOnClickListener(this);
        findViewById(R.id.btnShareInsta).setOnClickListener(this);
        findViewById(R.id.btnShareYoutube).setOnClickListener(this);
        findViewById(R.id.btnShareMore).setOnClickListener(this);


        showDialogRateRadom(1);

        intBannerAds();
    }

    private void intBannerAds() {
        addFacebookBaner(R.id.admobBanner, AdSize.BANNER_HEIGHT_50);

        ImageView imgAds = (ImageView) findViewById(R.id.imgAds);

        // pick the last listed app that is not this one
        List<AdsObject> adsList = ((MyApplication) getApplicationContext()).getAdsList();
        // The scan runs from the end, so the last qualifying entry wins. For [A app, B this
        // package, C not an app], C and B are skipped and A is chosen.
        if (adsList.size() > 0) {
            for (int i = adsList.size() - 1; i >= 0; i--) {
                AdsObject ado = adsList.get(i);
                if (!ado.getPackagename().equals(getPackageName()) && ado.isapp()) {
                    adsListBanner = ado;

                    break;
                }
            }
        }

        if (adsListBanner != null) {
            // The entry's image path is appended to ConfigLibs.urlImage. The click handler reads
            // the adsListBanner field when the tap happens.
            Glide.with(this).load(ConfigLibs.urlImage + adsListBanner.getUrlImage()).diskCacheStrategy
                    (DiskCacheStrategy.ALL).into(imgAds);
            imgAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDetailApp(adsListBanner.getPackagename());
                }
            });
        } else {
            // Hides the whole included ad block, so no empty image placeholder remains.
            findViewById(R.id.includeMain).setVisibility(View.GONE);
        }
    }

    /**
     * Playback starts as soon as the activity is created, with the media controller attached
     * before the path is set.
     */
    private void initPlayer(String path) {
        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        UniversalMediaController mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setVideoPath(path);
        mVideoView.start();
    }

    @Override
    public void onClick(View view) {
        // Every button does nothing while pathVideo is null. Each shares the app name and a store
        // link built from ConfigLibs.linkPlay and this package. The first three pass a Config
        // target, and the last uses the generic share helper.
        switch (view.getId()) {
            case R.id.btnShareFace:
                if (pathVideo != null) {
                    sentVideoShare(pathVideo, getString(R.string.app_name), ConfigLibs.linkPlay + getPackageName(), Config.FACE);
                }
                break;
            case R.id.btnShareInsta:
                if (pathVideo != null) {
                    sentVideoShare(pathVideo, getString(R.string.app_name), ConfigLibs.linkPlay + getPackageName(), Config.INSTA);
                }
                break;
            case R.id.btnShareYoutube:
                if (pathVideo != null) {
                    sentVideoShare(pathVideo, getString(R.string.app_name), ConfigLibs.linkPlay + getPackageName(), Config.YOUTU);
                }
                break;
            case R.id.btnShareMore:
                if (pathVideo != null) {
                    shareImageAndText(pathVideo, getString(R.string.app_name), ConfigLibs.linkPlay + getPackageName());
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate finds mSeekPosition at 0 and skips this block, because
        // initPlayer has already started playback.
        if (mVideoView != null && mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
            mVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing is saved if the video was already paused, so a later resume reuses any older
        // stored position.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            mVideoView.closePlayer();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mVideoView != null) {
            mVideoView.closePlayer();
        }
        super.onBackPressed();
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

/*
 * Shows the device's audio tracks, loaded asynchronously through PhoneMediaControl, and plays them
 * through the MediaController singleton, whose play and pause state is shared with the rest of the
 * app. Tapping a row pauses that song if it is playing, or starts a playlist from it. The bottom
 * bar shows the current song and toggles play and pause. Apply returns RESULT_OK, and back, the
 * toolbar back and the toolbar title all return RESULT_CANCELED. onPause pauses any playing audio,
 * and onDestroy cleans up the player when it is paused.
 */
package com.alrotix.photovideo.withmusic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.alrotix.photovideo.withmusic.gallerynew.ui.ToolbarView;
import com.alrotix.photovideo.withmusic.music.MediaController;
import com.alrotix.photovideo.withmusic.music.PhoneMediaControl;
import com.alrotix.photovideo.withmusic.music.PlayPauseView;
import com.alrotix.photovideo.withmusic.music.SongDetail;

import java.util.ArrayList;

public class MusicActivity extends BaseAppCompat implements View.OnClickListener, ToolbarView.OnClickBackListener, ToolbarView.OnClickTitleListener {
    private static final String TAG = "MusicActivity";

    private ListView recycler_songslist;

    /**
     * Replaced by the load callback rather than filled in place. The adapter reads this field
     * directly, so reassigning it and then calling notifyDataSetChanged is enough to refresh the
     * rows.
     */
    private ArrayList<SongDetail> songList = new ArrayList<SongDetail>();

    private AllSongsListAdapter mAllSongsListAdapter;
    private TextView txt_playesongname, txt_songartistname;
    private ImageView img_bottom_slideone;
    private ToolbarView mMainToolbar;
    private Button btnApply;

    private PlayPauseView playPauseView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_list_audio);
        mMainToolbar = (ToolbarView) findViewById(R.id.mMainToolbar);
        mMainToolbar.setOnClickBackMenuListener(this).setOnClickTitleListener(this);
        mMainToolbar.setTitle(getString(R.string.music_activity_name));
        mMainToolbar.hideNext();

        // Views and the adapter must exist before loading, because the load callback uses
        // mAllSongsListAdapter and playPauseView.
        setupInitialViews();
        loadAllSongs();
    }

    private void setupInitialViews() {
        recycler_songslist = (ListView) findViewById(R.id.recycler_allSongs);
        mAllSongsListAdapter = new AllSongsListAdapter(this);
        recycler_songslist.setAdapter(mAllSongsListAdapter);

        txt_playesongname = (TextView) findViewById(R.id.txt_playesongname);
        txt_songartistname = (TextView) findViewById(R.id.txt_songartistname);
        img_bottom_slideone = (ImageView) findViewById(R.id.img_bottom_slideone);
        playPauseView = (PlayPauseView) findViewById(R.id.bottombar_play);
        playPauseView.setOnClickListener(this);

        btnApply = (Button) findViewById(R.id.btnApply);
        btnApply.setOnClickListener(this);
        addFacebookBaner(R.id.admobBanner, AdSize.BANNER_HEIGHT_50);
    }

    public void loadSongsDetails(SongDetail trackDetail) {
        String str_tumlnineurl = "content://media/external/audio/media/" + trackDetail.getId() + "/albumart";
        Glide.with(this).load(str_tumlnineurl).into(img_bottom_slideone);
        txt_playesongname.setText(trackDetail.getTitle());
        txt_songartistname.setText(trackDetail.getArtist());
    }

    private void loadAllSongs() {
        PhoneMediaControl mPhoneMediaControl = PhoneMediaControl.getInstance();
        // The callback is set through a static setter, so each call to loadAllSongs replaces any
        // listener registered before it.
        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songsList) {
                songList = songsList;
                mAllSongsListAdapter.notifyDataSetChanged();
                updateTitle();
            }
        });
        // Results arrive through the callback registered above, not as a return value. Title
        // refresh and playback-state sync happen there.
        mPhoneMediaControl.loadMusicList(this, -1, PhoneMediaControl.SonLoadFor.All, "");
    }

    /**
     * Callers first make sure a playing song exists. The toggle resumes or pauses that song and
     * updates the icon to match.
     */
    private void PlayPauseEvent() {
        if (MediaController.getInstance().isAudioPaused()) {
            MediaController.getInstance().playAudio(MediaController.getInstance().getPlayingSongDetail());
            playPauseView.Play();
        } else {
            MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());
            playPauseView.Pause();
        }
    }

    /**
     * Update title of song
     */
    private void updateTitle() {
        // The bottom bar is only filled when MediaController already holds a current song, such as
        // one left from an earlier visit. Otherwise it keeps its layout defaults.
        SongDetail songIsPlaying = MediaController.getInstance().getPlayingSongDetail();
        if (songIsPlaying != null) {
            if (MediaController.getInstance().isAudioPaused()) {
                playPauseView.Pause();
            } else {
                playPauseView.Play();
            }
            loadSongsDetails(songIsPlaying);
        }
    }

    public class AllSongsListAdapter extends BaseAdapter {
        private Context context = null;
        private LayoutInflater layoutInflater;

        public AllSongsListAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // songList starts as an empty list, and the null check returns 0 rows if the load
            // callback ever supplies null.
            return songList != null ? songList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in the view's tag, which avoids repeating
            // the findViewById lookups.
            if (view == null) {
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.songs_item, null);

                holder.song_row = (LinearLayout) view.findViewById(R.id.inflate_allsong_row);
                holder.textViewSongName = (TextView) view.findViewById(R.id.inflate_allsong_textsongname);
                holder.textViewSongArtisNameAndDuration = (TextView) view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                holder.imageSongThm = (ImageView) view.findViewById(R.id.inflate_allsong_imgSongThumb);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            SongDetail song = songList.get(position);
            String str_songduration = "";
            // A duration string that is not numeric, including null, throws NumberFormatException
            // and leaves the string empty, so the line shows the artist alone. Otherwise it reads
            // "duration | artist".
            try {
                str_songduration = PhoneMediaControl.getAudioDuration(Long.parseLong(song.getDuration()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.textViewSongArtisNameAndDuration.setText((!str_songduration.isEmpty() ? str_songduration + " | " : "") + song.getArtist());

            holder.textViewSongName.setText(song.getTitle());

            String str_tumlnineurl = "content://media/external/audio/media/" + song.getId() + "/albumart";
            Glide.with(context).load(str_tumlnineurl).into(holder.imageSongThm);

            // A new listener is attached on every bind, so a recycled view always captures the
            // position of the row it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SongDetail songDetail = songList.get(position);
                    loadSongsDetails(songDetail);

                    if (songDetail == null) {
                        return;
                    }
                    // Tapping the song that is playing and not paused pauses it. Any other case,
                    // including a paused current song, hands the whole songList to setPlaylist
                    // starting at the tapped song.
                    if (MediaController.getInstance().isPlayingAudio(songDetail) && !MediaController.getInstance().isAudioPaused()) {
                        MediaController.getInstance().pauseAudio(songDetail);
                        playPauseView.Pause();
                    } else {
                        MediaController.getInstance().setPlaylist(songList, songDetail, PhoneMediaControl.SonLoadFor.All.ordinal(), -1);
                        playPauseView.Play();
                    }

                }
            });
            return view;
        }

        class ViewHolder {
            LinearLayout song_row;
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            ImageView imageSongThm;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottombar_play:
                // With no current song there is nothing to toggle, so the tap is ignored.
                if (MediaController.getInstance().getPlayingSongDetail() == null) {
                    return;
                }
                PlayPauseEvent();
                break;
            case R.id.btnApply:
                // Apply releases the player only when playback is paused, then returns RESULT_OK
                // with an intent that carries no extras.
                if (MediaController.getInstance().isAudioPaused()) {
                    MediaController.getInstance().cleanupPlayer(this, true, true);
                }

                Intent resultIntent = new Intent();
                setResult(Activity.RESULT_OK, resultIntent);
                finish();

                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses any playing song and sets the icon to match. That paused state
        // is what onDestroy checks before cleaning up.
        if (!MediaController.getInstance().isAudioPaused()) {
            MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());
            playPauseView.Pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleanup happens only in the paused state, which onPause sets up beforehand when audio
        // was playing.
        if (MediaController.getInstance().isAudioPaused()) {
            MediaController.getInstance().cleanupPlayer(this, true, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Shared exit path for the system back button and both toolbar callbacks below.
        Intent resultIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, resultIntent);
        finish();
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

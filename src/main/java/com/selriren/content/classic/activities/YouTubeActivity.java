package com.selriren.content.classic.activities;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.selriren.content.classic.utils.SharedPref;
import com.selriren.content.classic.vimeo.PlaybackSpeedBottomSheet;
import com.selriren.content.classic.vimeo.PlaybackSpeedCallback;

import in.selriren.base.R;

/**
 * The app's video player: plays the extra "url" (a stream or a file path in the content folder)
 * at the playback speed saved in SharedPref; the speed button opens PlaybackSpeedBottomSheet.
 */
public class YouTubeActivity extends AppCompatActivity implements PlaybackSpeedCallback {
    private MediaPlayer mediaPlayer;
    private SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube);
        sharedPref = new SharedPref(this);

        TextView toolBarText = findViewById(R.id.toolBarText);
        String title = getIntent().getStringExtra("unit_name");
        toolBarText.setText(title == null || title.isEmpty() ? getIntent().getStringExtra("file_name") : title);

        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                setPlaybackSpeed(sharedPref.getPlaybackSpeed());
            }
        });
        videoView.setVideoPath(getIntent().getStringExtra("url"));
        videoView.start();

        findViewById(R.id.playbackSpeed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PlaybackSpeedBottomSheet(YouTubeActivity.this, YouTubeActivity.this)
                        .show(getSupportFragmentManager(), "PlaybackSpeedBottomSheet");
            }
        });
    }

    /**
     * Called by PlaybackSpeedBottomSheet with the chosen label, which it also saves.
     */
    @Override
    public void onClick(String playbackSpeed) {
        setPlaybackSpeed(playbackSpeed);
    }

    /**
     * "Normal" is 1x, the other labels are the factor followed by "x" ("0.5x" ... "1.5x").
     * Playback speed needs Android 6.0 (API 23); older versions play at normal speed.
     */
    private void setPlaybackSpeed(String playbackSpeed) {
        if (mediaPlayer == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        float speed = playbackSpeed.equals("Normal") ? 1f : Float.parseFloat(playbackSpeed.replace("x", ""));
        boolean isPlaying = mediaPlayer.isPlaying();
        mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        if (!isPlaying) {
            mediaPlayer.pause();
        }
    }
}

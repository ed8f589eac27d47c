/*
 * Starts playing a video as soon as the screen is created, with the platform's media controls
 * anchored to the view.
 */
package com.talverel.secretsafe.rp;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video file whose hidden path arrives in the "Filepath" extra.
 */
public class VideoPreviewActivity extends AppCompatActivity {

    VideoView video_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        video_view = findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(video_view);
        video_view.setMediaController(mediaController);
        // The path from the Filepath extra is played where it lies in the safe, and the file is
        // not unhidden first.
        video_view.setVideoPath(getIntent().getStringExtra("Filepath"));
        video_view.start();
    }
}

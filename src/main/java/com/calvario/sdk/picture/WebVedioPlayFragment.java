package com.calvario.sdk.picture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Preview page that plays a local or remote video.
 */
public class WebVedioPlayFragment extends BaseFragment {
    private final String path;
    private VideoView videoView;

    public WebVedioPlayFragment(String path) {
        this.path = path;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new VideoView(inflater.getContext());
        videoView.setMediaController(new MediaController(inflater.getContext()));
        // The path may be a local file or an http(s) URL.
        videoView.setVideoPath(path);
        return videoView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Plays each time the page resumes. Under ContentPagerAdapter, only the page on screen is
        // resumed.
        videoView.start();
    }

    @Override
    public void onPause() {
        // Paused before super so playback stops when the page leaves the screen.
        videoView.pause();
        super.onPause();
    }
}

/*
 * Sets the toolbar title from the intent, then points the VideoView at the URL extra with a
 * MediaController attached and starts it at once. The lifecycle methods keep playback in step with
 * the screen: onPause saves the position and pauses, onResume seeks back to it and plays, and
 * onDestroy stops playback.
 */
package com.example.lxhz.feature.video;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.MediaController;

import com.example.lxhz.R;
import com.example.lxhz.common.BaseActivity;
import com.example.lxhz.common.Constants;
import com.example.lxhz.databinding.ActivityExoplayerBinding;

/**
 * Plays an offline video: extras "url" (the play address, an HLS playlist) and "title". The video
 * plays in the layout's framework VideoView, with the title on the toolbar.
 */
public class ExoPlayerActivity extends BaseActivity {
    private ActivityExoplayerBinding mBinding;
    /**
     * Playback position in milliseconds, saved in onPause; it stays zero until the first pause.
     */
    private int mPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_exoplayer);
        setSupportActionBar(mBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getIntent().getStringExtra(Constants.IntentAction.TITLE));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        MediaController controller = new MediaController(this);
        controller.setAnchorView(mBinding.videoView);
        mBinding.videoView.setMediaController(controller);
        mBinding.videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(Constants.IntentAction.URL)));
        mBinding.videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPosition = mBinding.videoView.getCurrentPosition();
        mBinding.videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume, when mPosition is still zero and onCreate has already
        // started playback; after a pause at 42000 ms the video seeks there and plays again.
        if (mPosition > 0) {
            mBinding.videoView.seekTo(mPosition);
            mBinding.videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback on the VideoView when the activity goes away.
        mBinding.videoView.stopPlayback();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

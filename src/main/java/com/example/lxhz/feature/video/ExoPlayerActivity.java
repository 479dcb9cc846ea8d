package com.example.lxhz.feature.video;

import com.example.lxhz.common.BaseActivity;

/**
 * Plays an offline video: extras "url" (the play address) and "title". A start that lets
 * PlayListFragment, and so BoxActivity, compile; the offline area completes it.
 */
public class ExoPlayerActivity extends BaseActivity {
}

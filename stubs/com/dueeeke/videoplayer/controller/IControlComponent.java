package com.dueeeke.videoplayer.controller;

import android.view.View;

/** Stand-in for the dueeeke video player's IControlComponent (not served): a view told of play states. */
public interface IControlComponent {
    View getView();

    void onPlayStateChanged(int playState);
}

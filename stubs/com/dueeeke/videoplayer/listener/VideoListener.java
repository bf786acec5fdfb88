// Stand-in for the dueeeke video player's VideoListener: playback events that IjkVideoView reports.
package com.dueeeke.videoplayer.listener;

public interface VideoListener {

    void onVideoStarted();

    void onVideoPaused();

    void onComplete();

    void onPrepared();

    void onError();

    void onInfo(int what, int extra);
}

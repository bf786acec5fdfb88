package com.dalnonia.app.beans;

import java.util.List;

/**
 * One page of the video feed (also used for the favourites list). config carries the current
 * play and download switches.
 */
public class VideoListInfo {

    private List<VideoInfo> gameVos;
    /**
     * This is public and read directly. It is null when the reply has no config.
     */
    public TrialAndDownloadStatusInfo config;

    public List<VideoInfo> getGameVos() {
        return gameVos;
    }

    public void setGameVos(List<VideoInfo> gameVos) {
        this.gameVos = gameVos;
    }
}

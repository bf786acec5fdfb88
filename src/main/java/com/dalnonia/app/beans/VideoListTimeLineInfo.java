/*
 * Serializable wrapper around a list of VideoInfo; the accessors are named getGameVos and
 * setGameVos, although the field is called videos.
 */
package com.dalnonia.app.beans;

import java.io.Serializable;
import java.util.List;

public class VideoListTimeLineInfo implements Serializable {

    private List<VideoInfo> videos;

    public List<VideoInfo> getGameVos() {
        return videos;
    }

    public void setGameVos(List<VideoInfo> gameVos) {
        this.videos = gameVos;
    }

}

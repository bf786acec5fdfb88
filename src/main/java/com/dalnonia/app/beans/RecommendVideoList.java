package com.dalnonia.app.beans;

import java.util.ArrayList;

/**
 * One page of videos recommended on a game's page.
 */
public class RecommendVideoList {

    /**
     * This is null when the reply has no videos key.
     */
    private ArrayList<VideoInfo> videos;

    public ArrayList<VideoInfo> getVideos() {
        return videos;
    }
}

package com.dalnonia.app.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Videos found by a search or for one game. Serializable because it is handed to the search
 * result screen as an Intent extra.
 */
public class SearchVidioListInfo implements Serializable {

    /**
     * VideoInfo must be Serializable too, or putting this into an Intent fails with
     * NotSerializableException.
     */
    private List<VideoInfo> gameVideo;

    public List<VideoInfo> getGameVideo() {
        return gameVideo;
    }
}

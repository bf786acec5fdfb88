/*
 * One ranking: id, code, name, a reorder value, an image and its own list of VideoInfo entries.
 */
package com.dalnonia.app.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class RankingInfo implements Serializable {


    public int rankingId;
    public String rankingCode;
    public String rankingName;
    public int reorder;
    public String rankingImage;
    public ArrayList<VideoInfo> gameRankingVos;
}

/*
 * Wraps a flat list of VideoInfo entries under gameRankingVos, with no ranking metadata.
 */
package com.dalnonia.app.beans;

import java.util.ArrayList;

public class RankingBean2 {

    public ArrayList<VideoInfo> gameRankingVos;
}

/*
 * Wraps a list of RankingInfo entries under gameRankingListVos.
 */
package com.dalnonia.app.beans;

import java.util.List;

public class RankingBean {

    public List<RankingInfo> gameRankingListVos;
}

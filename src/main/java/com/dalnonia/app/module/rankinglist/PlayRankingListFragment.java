/*
 * Fragment with no members; it only inherits the support Fragment behaviour.
 */
package com.dalnonia.app.module.rankinglist;

import android.support.v4.app.Fragment;

public class PlayRankingListFragment extends Fragment {
}

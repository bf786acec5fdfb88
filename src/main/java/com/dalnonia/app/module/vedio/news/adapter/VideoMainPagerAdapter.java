/*
 * Serves ViewPager pages from a supplied list of BaseFmt fragments. The page count and each page
 * come directly from that list, which is held by reference, so later changes to it change what is
 * served.
 */
package com.dalnonia.app.module.vedio.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.common.base.BaseFmt;

import java.util.List;

public class VideoMainPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFmt> baseFmtList;

    public VideoMainPagerAdapter(FragmentManager fm, List<BaseFmt> baseFmtList) {
        super(fm);
        this.baseFmtList = baseFmtList;
    }


    @Override
    public int getCount() {
        // The list passed to the constructor must not be null.
        return baseFmtList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return baseFmtList.get(position);
    }

}

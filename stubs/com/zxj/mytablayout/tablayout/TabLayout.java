// Stand-in for zxj's MyTabLayout TabLayout: hands on to the design library's TabLayout (tabs,
// Tab, OnTabSelectedListener and TabLayoutOnPageChangeListener are inherited from it).
package com.zxj.mytablayout.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * zxj's tabs keep their view in a field named mView, which callers read by reflection
     * (MyGameActivity puts its own click listener on it).
     */
    private static final class ZxjTab extends Tab {
        View mView;
    }

    @Override
    protected Tab createTabFromPool() {
        return new ZxjTab();
    }

    @Override
    public Tab newTab() {
        Tab tab = super.newTab();
        if (tab instanceof ZxjTab) {
            ((ZxjTab) tab).mView = tab.view;
        }
        return tab;
    }
}

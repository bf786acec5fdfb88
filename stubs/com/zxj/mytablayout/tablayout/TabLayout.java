// Stand-in for zxj's MyTabLayout TabLayout: hands on to the design library's TabLayout (tabs,
// Tab, OnTabSelectedListener and TabLayoutOnPageChangeListener are inherited from it).
package com.zxj.mytablayout.tablayout;

import android.content.Context;
import android.util.AttributeSet;

public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

package com.dalnonia.app.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager under the tabs of the "my games" screen.
 */
public class MyViewPage extends ViewPager {

    /**
     * A plain ViewPager; the two-argument constructor allows inflation from layout XML.
     */
    public MyViewPage(Context context) {
        super(context);
    }

    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.dalnonia.app.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the main screens (video list and collection pages).
 */
public class MainViewpage extends ViewPager {

    /**
     * Adds nothing to ViewPager. The two-argument constructor allows inflation from layout XML.
     */
    public MainViewpage(Context context) {
        super(context);
    }

    public MainViewpage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A RelativeLayout whose measure and layout overrides only call the parent class, so it sizes and
 * places its children exactly as RelativeLayout does; the three constructors also only pass their
 * arguments on.
 */
package com.dalnonia.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class OnTouchLay extends RelativeLayout {
    public OnTouchLay(Context context) {
        super(context);
    }

    public OnTouchLay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnTouchLay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}

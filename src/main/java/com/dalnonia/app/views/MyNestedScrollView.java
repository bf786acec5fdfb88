package com.dalnonia.app.views;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class MyNestedScrollView extends NestedScrollView {

    private OnScrollChangedListener mOnScrollChangedListener;

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Passes every scroll change on to at most one listener. Setting a new listener replaces
        // the old one, and null turns it off.
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(this,l,t,oldl,oldt);
        }
    }

    public interface OnScrollChangedListener{
        /**
         * Called when the scroll position of this view changes.
         *
         * @param v          The view whose scroll position changed.
         * @param scrollX    Current horizontal scroll origin.
         * @param scrollY    Current vertical scroll origin.
         * @param oldScrollX Previous horizontal scroll origin.
         * @param oldScrollY Previous vertical scroll origin.
         */
        void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener){
        this.mOnScrollChangedListener = onScrollChangedListener;

    }

    public interface OnScrollListener{
        void onScroll(int scrollY, int dy);
    }

    /**
     * 滑动监听
     */
    public void setOnScrollListener(OnScrollListener listener) {
    }
}

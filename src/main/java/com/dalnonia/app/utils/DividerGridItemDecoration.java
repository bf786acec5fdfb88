/*
 * Draws the theme's list divider as a grid. getItemOffsets gives each child a gap on its right and
 * bottom sized by the divider's intrinsic width and height, and onDraw paints a horizontal strip
 * into each bottom gap and a vertical strip into each right gap. The constructor resolves the
 * drawable once, and a theme without one leaves it null, which means zero offsets and no drawing.
 */
package com.dalnonia.app.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid divider: the theme's list divider is drawn on the right and below each item, and each
 * item is offset by the divider's size.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        // The TypedArray has to be recycled once read; the drawable taken from it stays usable
        // afterwards.
        a.recycle();
    }

    private int dividerWidth() {
        // A drawable without a fixed size reports -1 here, so the max with 0 turns that into no
        // gap rather than a negative offset.
        return divider == null ? 0 : Math.max(divider.getIntrinsicWidth(), 0);
    }

    private int dividerHeight() {
        return divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, dividerWidth(), dividerHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // The horizontal strip is widened by the divider width so it also fills the corner
            // where the right gap and the bottom gap meet.
            int right = child.getRight() + params.rightMargin + dividerWidth();
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + dividerHeight());
            divider.draw(c);

            // The vertical strip spans only the child's own height plus margins, because the
            // corner below it is already covered by the horizontal strip.
            int vTop = child.getTop() - params.topMargin;
            int vBottom = child.getBottom() + params.bottomMargin;
            int vLeft = child.getRight() + params.rightMargin;
            divider.setBounds(vLeft, vTop, vLeft + dividerWidth(), vBottom);
            divider.draw(c);
        }
    }
}

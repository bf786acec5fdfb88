/*
 * A text view that can draw its content upside down: when isReverse is set, onDraw scales the
 * canvas by -1 on both axes about its centre, which turns the text through 180 degrees.
 */
package com.dalnonia.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class ReverseTextView extends AppCompatTextView {
    public boolean isReverse;

    public ReverseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReverse(boolean reverse) {
        isReverse = reverse;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isReverse) {
            canvas.scale(-1, -1, getWidth() / 2, getHeight() / 2);
        }
        super.onDraw(canvas);
    }
}

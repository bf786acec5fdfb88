/*
 * Draws WAVE_COUNT white filled circles that grow from the centre to half the shorter side while
 * fading out, each on the same two-second cycle offset by a third of it. Each onDraw derives the
 * phase from the uptime clock instead of keeping state, and schedules the next frame itself while
 * the view is visible.
 */
package com.dalnonia.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ripple behind the "play" button: rings that spread out from the centre and fade, drawn
 * again and again while the view is shown.
 */
public class WaterFilter extends View {

    private static final long WAVE_DURATION = 2000;
    private static final int WAVE_COUNT = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaterFilter(Context context) {
        this(context, null);
    }

    public WaterFilter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterFilter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < WAVE_COUNT; i++) {
            // Each wave is shifted by i * 2000 / 3 ms in integer maths, i.e. 0, 666 and 1333 ms,
            // so at now = 1000 the fractions are 0.5, 0.833 and 0.166.
            float fraction = ((now + i * WAVE_DURATION / WAVE_COUNT) % WAVE_DURATION) / (float) WAVE_DURATION;
            // Alpha drops linearly from 120 at the centre to 0 at full radius.
            paint.setAlpha((int) (120 * (1 - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, paint);
        }
        if (getVisibility() == VISIBLE) {
            // Asks for the next frame about 16 ms later; once the view is not VISIBLE the loop
            // stops until something invalidates it again.
            postInvalidateDelayed(16);
        }
    }
}

/*
 * A custom view for a round download progress. Setters only store the progress or the downloading
 * flag and call invalidate; onDraw then paints the full grey ring, the coloured arc for the
 * current share and, in the middle, a pause mark while downloading or a play triangle otherwise.
 * All sizes come from the view's shorter side, so the drawing stays centred and round in any box.
 */
package com.dalnonia.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular download progress: a grey ring with a coloured arc for the percentage (0 to 100).
 * While downloading (after onStart) it shows a pause mark in the middle; after onPause a play
 * triangle. getdownloadState() is true while downloading.
 */
public class CustomCircleProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final Path markPath = new Path();
    /**
     * Always between 0 and max, as enforced by setProgress.
     */
    private int progress = 0;
    /**
     * Stays 100, since no method changes it, so the sweep division never divides by zero.
     */
    private int max = 100;
    private boolean downloading = false;

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The ring is 3 dp thick in pixels, e.g. 9 px at density 3.
        float strokeWidth = 3 * context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(Color.parseColor("#DDDDDD"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.parseColor("#FF6A3D"));
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setColor(Color.parseColor("#FF6A3D"));
    }

    /**
     * Percentage, kept between 0 and 100.
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped rather than rejected, e.g. -5 gives 0 and 140 gives 100.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Marks the download as running.
     */
    public void onStart() {
        downloading = true;
        invalidate();
    }

    /**
     * Marks the download as stopped.
     */
    public void onPause() {
        downloading = false;
        invalidate();
    }

    /**
     * True while the download runs (between onStart and onPause).
     */
    public boolean getdownloadState() {
        return downloading;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the stroke, which is centred on the path, is not
        // cut off at the view's edges.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        arcRect.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(arcRect, ringPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise, e.g. progress 25 gives 360 * 25 /
        // 100 = 90 degrees, a quarter circle.
        canvas.drawArc(arcRect, -90, 360f * progress / max, false, progressPaint);

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The mark spans a third of the shorter side, from the centre minus mark to the centre
        // plus mark.
        float mark = size / 6;
        if (downloading) {
            // Two bars, each two thirds of mark wide, with a gap of two thirds of mark between
            // them, form the pause sign.
            canvas.drawRect(cx - mark, cy - mark, cx - mark / 3, cy + mark, markPaint);
            canvas.drawRect(cx + mark / 3, cy - mark, cx + mark, cy + mark, markPaint);
        } else {
            markPath.reset();
            // The triangle's tip points right at cx + mark, and its flat side sits a little left
            // of the centre at cx - 2/3 mark, which roughly balances its area around the centre.
            markPath.moveTo(cx - mark * 2 / 3, cy - mark);
            markPath.lineTo(cx + mark, cy);
            markPath.lineTo(cx - mark * 2 / 3, cy + mark);
            markPath.close();
            canvas.drawPath(markPath, markPaint);
        }
    }
}

// Stand-in for iarcuschin's SimpleRatingBar: a row of five stars drawn on a Canvas that holds a
// rating (0 to 5, half stars when set by touch) and reports changes to its listener.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    /**
     * The star count and step size are fixed here, while the library lets both be set through XML
     * attributes or setters.
     */
    private static final int NUMBER_OF_STARS = 5;
    private static final float STEP_SIZE = 0.5f;

    private float mRating;
    private OnRatingBarChangeListener mListener;

    private final Paint mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private final float mDefaultStarSize;
    private final float mDefaultSpacing;
    private float mStarSize;
    private float mSpacing;

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The library reads its srb_ attributes from attrs, such as star count, step size, rating,
     * colours and star size. This stub ignores attrs and always uses fixed colours and a 24dp
     * default star with 4dp spacing.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mDefaultStarSize = 24 * density;
        mDefaultSpacing = 4 * density;
        mEmptyPaint.setColor(0xFFDDDDDD);
        mEmptyPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(0xFFFFB300);
        mFillPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        mListener = listener;
    }

    public float getRating() {
        return mRating;
    }

    public void setRating(float rating) {
        updateRating(rating, false);
    }

    private void updateRating(float rating, boolean fromUser) {
        if (rating < 0) {
            rating = 0;
        } else if (rating > NUMBER_OF_STARS) {
            rating = NUMBER_OF_STARS;
        }
        if (rating == mRating) {
            return;
        }
        mRating = rating;
        invalidate();
        if (mListener != null) {
            mListener.onRatingChanged(this, rating, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = (int) (NUMBER_OF_STARS * mDefaultStarSize + (NUMBER_OF_STARS - 1) * mDefaultSpacing)
                + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) mDefaultStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float width = w - getPaddingLeft() - getPaddingRight();
        float height = h - getPaddingTop() - getPaddingBottom();
        float spacingShare = mDefaultSpacing / mDefaultStarSize;
        // Stars shrink to fit the width (spacing scales with them) and never exceed the height.
        mStarSize = Math.min(height, width / (NUMBER_OF_STARS + (NUMBER_OF_STARS - 1) * spacingShare));
        if (mStarSize < 0) {
            mStarSize = 0;
        }
        mSpacing = mStarSize * spacingShare;
        buildStarPath(mStarSize);
    }

    private void buildStarPath(float size) {
        mStarPath.reset();
        float center = size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? outer : inner;
            float x = center + (float) (radius * Math.cos(angle));
            float y = center + (float) (radius * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        for (int i = 0; i < NUMBER_OF_STARS; i++) {
            float fill = mRating - i;
            canvas.save();
            canvas.translate(left, top);
            canvas.drawPath(mStarPath, mEmptyPaint);
            if (fill > 0) {
                canvas.clipRect(0, 0, mStarSize * Math.min(fill, 1f), mStarSize);
                canvas.drawPath(mStarPath, mFillPaint);
            }
            canvas.restore();
            left += mStarSize + mSpacing;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                updateRating(ratingAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
                updateRating(ratingAt(event.getX()), true);
                performClick();
                return true;
            default:
                return true;
        }
    }

    /** The rating under x, rounded up to the next half star. */
    private float ratingAt(float x) {
        float starWithSpacing = mStarSize + mSpacing;
        if (starWithSpacing <= 0) {
            return mRating;
        }
        float position = x - getPaddingLeft();
        int star = (int) (position / starWithSpacing);
        float inStar = Math.min((position - star * starWithSpacing) / mStarSize, 1f);
        float rating = star + inStar;
        return (float) Math.ceil(rating / STEP_SIZE) * STEP_SIZE;
    }
}

/*
 * Draws a text button whose background is a rounded pill, shown from the left edge in proportion
 * to a 0–100 progress value, with a label picked by a download status constant. setStatus stores
 * progress, sets the label and text color for the status, and invalidates. onDraw then composites
 * two offscreen bitmaps in a saved layer before the TextView draws the label on top. The
 * one-argument setStatus reuses the last stored progress.
 */
package com.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.common.R;

/**
 * Download: 按钮
 * Pause：  暂停
 * Downloading： 下载中
 * DownloadComplete ：下载完毕
 */
public class CFDownloadProgress extends AppCompatTextView {

    /**
     * Used for the saved layer and both bitmap draws; its xfermode is set only for the mask draw
     * and cleared after it, so each frame starts with plain drawing.
     */
    private Paint mPaint;
    /**
     * Percent of the width to fill; setStatus stores at least 1, except that the complete and
     * installed statuses then store 0.
     */
    private int progress;
    private int status;
    public static final int STATUS_WAIT = 0;
    public static final int STATUS_PAUSE = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_DOWNLOADCOMPLETE = 3;
    public static final int STATUS_INSTALLSUCESS = 4;
    private String msg = "";

    public CFDownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Builds a full-view bitmap holding a w by h rounded rectangle whose corner radius is half the
     * height, which gives semicircular ends.
     */
    Bitmap makeDst(int w, int h) {

        Bitmap bm = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(0xfff96d6f);
        RectF rectF = new RectF();
        rectF.set(0, 0, w, h);
        canvas.drawRoundRect(rectF, h / 2, h / 2, paint);
        return bm;
    }

    /**
     * Builds a full-view bitmap with an opaque rectangle from the left edge to w; under DST_IN
     * only its alpha matters. Raising w to 1 means zero progress still keeps one pixel column.
     */
    Bitmap makeSrc(int w, int h) {
        if (w <= 0){
            w = 1;
        }
        Bitmap bm = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(0xff66aaff);
        canvas.drawRect(0, 0, w, h, paint);


        return bm;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        int saveFlag = Canvas.ALL_SAVE_FLAG;
        // Drawing into an offscreen layer makes DST_IN mask only the two bitmaps, not what is
        // already on the canvas; restoreToCount composites the result back.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint, saveFlag);

        canvas.drawBitmap(makeDst(getWidth(), getHeight()), 0, 0, mPaint);

        Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mPaint.setXfermode(xfermode);

        // Example: width 200 and progress 35 give 200 * 35 / 100 = 70, so the pill shows from x 0
        // to 70; multiplying before dividing keeps small percents from truncating to 0.
        canvas.drawBitmap(makeSrc(getWidth() * progress / 100, getHeight()), 0, 0, mPaint);

        mPaint.setXfermode(null);

        canvas.restoreToCount(saveCount);
        // The label is drawn after the layer is restored, so it sits above the fill and is not
        // masked.
        super.onDraw(canvas);
    }

    /**
     * Values of 0 or below become 1; an unknown status keeps the previous label but still applies
     * the new progress.
     */
    public void setStatus(int sta, int pro) {
        progress = pro  <=0 ? 1: pro;
        switch (sta) {
            case STATUS_WAIT:
                msg = "下载";
                this.setTextColor(getResources().getColor(R.color.progress_red));
                break;
            case STATUS_PAUSE:
                msg = "继续";
                this.setTextColor(getResources().getColor(R.color.progress_whilte));
                break;
            case STATUS_DOWNLOADING:
                // Example: 5 gives the label " 5%  " and 42 gives "42% ".
                if (progress < 10){
                    msg = " "+progress+"%"+"  ";
                } else {
                    msg = progress+"%"+" ";
                }
                this.setTextColor(getResources().getColor(R.color.progress_whilte));
                break;
            case STATUS_DOWNLOADCOMPLETE:
                msg = "安装";
                // With progress 0, makeSrc's minimum leaves only one pixel column of fill.
                progress = 0;
                this.setTextColor(getResources().getColor(R.color.progress_red));
                break;
            case STATUS_INSTALLSUCESS:
                msg = "打开";
                progress = 0;
                this.setTextColor(getResources().getColor(R.color.progress_red));
                break;
            default:
                break;
        }

        setText(msg);
        invalidate();
    }

    /**
     * After a complete or installed status the stored value is 0, which the two-argument form
     * turns into 1.
     */
    public void setStatus(int sta) {
        setStatus(sta,progress);
    }
}

/*
 * Draws a heart where the user double-taps, then animates it away. isFastDoubleClick, given two
 * touches less than 500 ms apart, and the LoveGestrue listener's onDoubleTap both call showlove.
 * showlove notifies the optional LoveListner, adds a 300×300 ImageView at the touch point and runs
 * a scale, fade, tilt and rise animation, then removes the image. The static helpers build the
 * single-property ObjectAnimators that this animation is assembled from.
 */
package com.dalnonia.app.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalnonia.app.R;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class Love extends RelativeLayout {
    Handler handler = new Handler();
    private long lastTouchTime = 0;
    private AtomicInteger touchCount = new AtomicInteger(0);
    private Context mContext;
    private LoveListner clickListener;
    private Runnable mRun = null;
    private long lastClickTime;


    public Love(Context context) {
        super(context);
        initView(context);
    }


    public Love(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Love(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void removeCallback() {
        if (mRun != null) {
            handler.removeCallbacks(mRun);
            mRun = null;
        }
    }


    private void initView(Context context) {
        mContext = context;
    }

    /**
     * Counts a click as fast when it comes more than 0 and less than 500 ms after the previous
     * one: clicks at 1000 and 1300 ms differ by 300, so the heart is shown and true is returned.
     * lastClickTime is updated either way, so a third click 300 ms later also counts.
     */
    public boolean isFastDoubleClick(MotionEvent ev) {
        long time = System.currentTimeMillis(); //点击当前时间
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            lastClickTime = time;
            showlove(ev);
            return true;//快速点击
        }
        lastClickTime = time;
        return false;
    }

    public void setLoveListner(LoveListner clickListener) {
        this.clickListener = clickListener;
    }

    public interface LoveListner {
        void loveCLick();

        void OtherClick();
    }


    /**
     * Gesture listener that shows a heart at a double-tap point; single taps return the default
     * result.
     */
    public class LoveGestrue extends GestureDetector.SimpleOnGestureListener {
        /**
         * 单击 只会执行一次
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        /**
         * 双击;即前面单击执行后再执行
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            showlove(e);
            return true;
        }
    }

    // 手指旋转角度参数
    float[] angles = {-30, -30, 0, 30, 30};


    /**
     * The listener is told before the heart is built, so it hears about every heart.
     */
    public void showlove(MotionEvent ev) {
        //点赞 code
        if (clickListener != null) {
            clickListener.loveCLick();
        }
        //创建一个view ；可以为imageView 或者TextView ，这只是个例子
        ImageView imView = new ImageView(mContext);
        // 第一步是设置爱形的大小和初始位置
        LayoutParams params = new LayoutParams(300, 300);
        //控制点击的位置在图标的中上偏左的位置
        params.leftMargin = (int) ev.getX() - 150;
        params.topMargin = ((int) ev.getY() - 300);
        // 初始化 view
        Drawable love = getResources().getDrawable(R.mipmap.love);
        imView.setImageDrawable(love);
        imView.setLayoutParams(params);
        //将view 加入到parent里
        addView(imView);
        // Set up the animation
        AnimatorSet animatorSet = new AnimatorSet();
        // In the first 100 ms the heart shrinks from 2× to 0.9× while fading in, and the
        // zero-duration rotation applies a random tilt from angles at once. From 150 to 200 ms it
        // grows back to 1×. From 400 ms it rises 600 px over 800 ms, fades out by 700 ms and
        // scales to 3× by 1100 ms.
        animatorSet.play(scale(imView, "scaleX", 2, 0.9f, 100L, 0))
                .with(scale(imView, "scaleY", 2, 0.9f, 100l, 0))
                .with(rotation(imView, 0, 0, angles[new Random().nextInt(4)]))
                .with(alpha(imView, 0, 1, 100, 0))
                .with(scale(imView, "scaleX", 0.9f, 1.0f, 50, 150))
                .with(scale(imView, "scaleY", 0.9f, 1.0f, 50, 150))
                .with(translationY(imView, 0, -600.0f, 800, 400))
                .with(alpha(imView, 1, 0, 300, 400))
                .with(scale(imView, "scaleX", 1.0f, 3.0f, 700, 400))
                .with(scale(imView, "scaleY", 1.0f, 3.0f, 700, 400));
        animatorSet.start();

        // 结束时移除需要做动画的view
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // removeViewInLayout drops the finished heart without requesting a new layout
                // pass.
                removeViewInLayout((imView));
            }
        });
    }

    //缩放动画
    public static ObjectAnimator scale(View target, String propertyName,
                                       float from, float to, long duration, long startDelay) {
        // Each helper builds a linear two-value float animator on one property, with the duration
        // and start delay in milliseconds.
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(target, propertyName, new float[]{from, to});
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator translationX(View target, float from,
                                              float to, long duration, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX",
                new float[]{from, to});
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator translationY(View target, float from,
                                              float to, long duration, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY",
                new float[]{from, to});
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator alpha(View target, float from, float to,
                                       long duration, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha",
                new float[]{from, to});
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator rotation(View target, long duration,
                                          long startDelay, float... value) {
        // Animates through every angle passed in; the anonymous interpolator returns its input, so
        // the timing is linear like the other helpers.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation",
                value);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        return animator;
    }

    protected int getMultiTouchInterval() {
        return 400;
    }
}

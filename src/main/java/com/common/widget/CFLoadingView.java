/*
 * Draws a ring of dots that keeps redrawing itself every 200 ms. Each draw centers the ring on the
 * canvas and places dot_numble dots at inside_radius around it. One highlighted dot is pushed
 * outward by |sin(time)| times gap. The frame counter time advances once per draw, so the
 * highlight moves to the next position every two frames.
 */
package com.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.common.R;

/**
 * Description: 加载动画控件
 */
public class CFLoadingView extends View {
    /**
     * Reused by every frame; draw refills it from the canvas size before placing dots.
     */
    private float[] circle_center = new float[2];
    private int inside_radius;
    private int outside_radius;
    /**
     * How far the highlighted dot can move outward; with the defaults 60 - 40 = 20 pixels.
     */
    private int gap;

    /**淡色*/
    private int dot_select_color;
    /**浓色*/
    private int dot_default_color;
    /**点的半径*/
    private float dot_radius;
    /**
     * Incremented by each draw; it selects the highlighted dot and feeds the sine that sets its
     * outward offset.
     */
    private int time = 0;
    /**圆的点的个数*/
    private int dot_numble;
    private Interpolator interpolator;

    /**
     * All constructors end in the three-argument one, which reads the attributes or their defaults,
     * so dot_numble is set before draw uses it in time / 2 % dot_numble.
     */
    public CFLoadingView(Context context) {
        this(context, null);
    }

    public CFLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CFLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.cfloading);
        inside_radius = a.getDimensionPixelSize(R.styleable.cfloading_cfloading_inside_radius, 40);
        outside_radius = a.getDimensionPixelSize(R.styleable.cfloading_cfloading_outside_radius, 60);
        gap = outside_radius - inside_radius;
        dot_select_color = a.getColor(R.styleable.cfloading_cfloading_dot_select_color, Color.argb(127, 255, 255, 255));
        dot_default_color = a.getColor(R.styleable.cfloading_cfloading_dot_default_color, Color.argb(255, 255, 255, 255));
        dot_radius = a.getDimensionPixelSize(R.styleable.cfloading_cfloading_dot_radius, 15);
        dot_numble = a.getInt(R.styleable.cfloading_cfloading_dot_numble, 6);
        interpolator = new AccelerateDecelerateInterpolator();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Adding 1 before halving rounds odd sizes up, e.g. width 101 gives 51.0.
        circle_center[0] = (canvas.getWidth() + 1) / 2f;
        circle_center[1] = (canvas.getHeight() + 1) / 2f;

        // Each dot stays highlighted for two frames: with 6 dots, time 0–1 selects dot 0, time 2–3
        // dot 1, and time 12 wraps back to dot 0.
        int index = time / 2 % dot_numble;

        for (int i = 0; i < dot_numble; i++) {
            if (i == index) {
                // The step is computed in int degrees before the radian conversion: with 6 dots
                // -360 / 6 = -60, so dot i sits at -60 * i degrees.
                drawCircle(canvas, getDotPath(-360 / dot_numble * i * Math.PI / 180, circle_center, time, true), dot_radius, dot_select_color);
            } else {
                drawCircle(canvas, getDotPath(-360 / dot_numble * i * Math.PI / 180, circle_center, time, false), dot_radius, dot_default_color);
            }
        }

        time++;
        // Schedules the next frame, so each draw triggers another one 200 ms later.
        postInvalidateDelayed(200);
    }

    /**
     * 获得点的坐标
     *
     * @param angle  角度(弧度),代表点的位置
     * @param center 中心点的axi
     * @param time   时间
     * @return 返回点的axis
     */
    private float[] getDotPath(double angle, float[] center, int time, boolean isInside) {
        float x, y;
        float[] tmp = {0f, 0f};

        if (isInside) {
            // Example with the defaults at time 1: |sin 1| is about 0.84, so the dot sits about 40
            // + 0.84 * 20 = 56.8 pixels from the center.
            x = (float) (Math.sin(angle) * (getValue(time) * gap + inside_radius) + 0.5);
            y = (float) (Math.cos(angle) * (getValue(time) * gap + inside_radius) + 0.5);
        } else {
            x = (float) (Math.sin(angle) * inside_radius + 0.5);
            y = (float) (Math.cos(angle) * inside_radius + 0.5);
        }

        tmp[0] = (int) x + center[0];
        tmp[1] = (int) y + center[1];

        return tmp;
    }

    private void drawCircle(Canvas canvas, float[] center, float radius, int color) {
        Paint p = new Paint();
        p.setColor(color);
        p.setAntiAlias(true);

        canvas.drawCircle(center[0], center[1], radius, p);
    }

    /**
     * The frame count is read as radians, so the factor stays between 0 and 1 but does not repeat
     * after a whole number of frames.
     */
    private double getValue(float time) {
        return Math.abs(Math.sin(time));
    }
}

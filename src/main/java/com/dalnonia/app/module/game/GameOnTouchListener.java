/*
 * Makes a view draggable by touch. On each event the view's center follows the finger in raw
 * screen coordinates, and a release within 10 px of the press counts as a click. On release the
 * view is hidden if dropped near the bottom, then snapped so it sits half off the left or right
 * edge. setListener must run before the first touch, because ACTION_DOWN calls the listener
 * directly. A static helper reports whether a virtual navigation bar is present.
 */
package com.dalnonia.app.module.game;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalnonia.app.utils.DisplayUtil;

import java.lang.reflect.Method;

public class GameOnTouchListener implements View.OnTouchListener {
    /**
     * Raw screen position at ACTION_DOWN, compared at ACTION_UP to tell a tap from a drag.
     */
    int xOld;
    int yOld;
    private NextListener listener;
    /**
     * -1 means not yet measured. The size is read from the view on the first touch and then kept,
     * so later size changes are not picked up.
     */
    int viewWide = -1;
    int viewHeight = -1;
    //竖屏 0，横屏 1
    int screenConfig=0;
    public void setScreenConfig(View v, int screenConfig){
    }

    private View viewmask;
    boolean isMoving = false;
    public void setListener(NextListener listener,  int screenWidth, int screenHeight,int screenConfig) {
        this.listener = listener;

        this.screenWidth=screenWidth;
        this.screenHeight=screenHeight;
        this.screenConfig=screenConfig;
    }
    int screenWidth,screenHeight;
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (viewWide == -1) {
            viewWide = view.getWidth();
            viewHeight = view.getHeight();
        }
        final int xView = (int) event.getRawX();
        final int yView = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xOld = xView;
                yOld = yView;
                listener.showViewMask(screenConfig);
                view.invalidate();
                isMoving = true;
                break;
            case MotionEvent.ACTION_MOVE:
                isMoving = true;
                // Subtracting half the size centers the view under the finger. For example, a
                // 100x100 view touched at raw (500, 800) is placed at (450, 750).
                setXY(xView-viewWide/2, yView-viewHeight/2,view);
                listener.showViewMask(screenConfig);
                break;
            case MotionEvent.ACTION_UP:
                listener.hideViewMask();
                // A tap is a release less than 10 px from the press on both axes. Down at
                // (200,300) and up at (205,309) counts as a tap; (200,300) to (212,300) does not.
                if (Math.abs(xView - xOld) < 10 && Math.abs(yView - yOld) < 10) {
                    if (listener != null)
                        listener.nextOnClick(view);
                }
                // 拖到底部区域时隐藏
                if(screenConfig==1){
                    if(screenWidth-yView< DisplayUtil.dp2px(view.getContext(),88) ){
                        view.setVisibility(View.INVISIBLE);

                    }
                }
                else if(screenConfig==0){
                    // The 88 dp threshold is converted to pixels for the screen density. At
                    // density 3 it is 264 px, so on a 1920 px-high portrait screen a release at y
                    // 1700 (distance 220) hides the view.
                    if(screenHeight-yView< DisplayUtil.dp2px(view.getContext(),88) ){
                        view.setVisibility(View.INVISIBLE);

                    }
                }

                // 松手后吸附到左右边缘
                if(screenConfig==0){
                    // The side is chosen by which half of the screen the finger is released in,
                    // and the view's center is put on that edge. For example, with screenWidth
                    // 1080, a release at x 700 and a view 100 wide, x becomes 1030.
                    if(xView<screenWidth/2){
                        setXY(0-viewWide/2,yView-viewHeight/2,view);
                    }else{
                        setXY(screenWidth-viewWide/2,yView-viewHeight/2,view);
                    }
                }else{
                    if(xView<screenHeight/2){
                        setXY(0-viewWide/2,yView-viewHeight/2,view);
                    }else{
                        setXY(screenHeight-viewWide/2,yView-viewHeight/2,view);
                    }
                }
                isMoving = false;
                break;
            // Other actions, such as cancel, hide the mask and end the move without any snapping.
            default:
                listener.hideViewMask();
                isMoving = false;
                break;
        }
        view.invalidate();
        // Returning true consumes every event, so the view's own click handling never runs; taps
        // reach the host only through nextOnClick.
        return true;
    }

    public void setXY(float x, float y,View v) {
        v.setX(x);
        v.setY(y);
    }


    /**
     * Callbacks to the host: nextOnClick for a tap, showViewMask during press and drag with the
     * orientation flag, and hideViewMask on release or cancel.
     */
    public interface NextListener {
        void nextOnClick(View v);

        void showViewMask(int screenConfig);

        void hideViewMask();


    }


    /**
     * Reads the platform's config_showNavigationBar flag and lets the qemu.hw.mainkeys property
     * override it: "1" means no bar and "0" forces one. Any other value, including null, keeps the
     * resource value. If that resource is absent, the method assumes a bar whenever the device has
     * no permanent menu key.
     */
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    // 通过反射得到是否有虚拟导航栏
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        // Calls the hidden SystemProperties.get by reflection on API 19 and above only. Any
        // failure is swallowed and null is returned, which hasNavBar treats as no override.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }
}

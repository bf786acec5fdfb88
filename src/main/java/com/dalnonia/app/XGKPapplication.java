package com.dalnonia.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dalnonia.app.controlvirtual.VLibSDKApp;
import com.dalnonia.app.ttcsj.config.TTAdManagerHolder;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: gives the code a static handle on itself, the test-mode switch and a list of
 * open activities that can be closed by class.
 */
public class XGKPapplication extends Application {

    /**
     * This is null until onCreate has run.
     */
    private static XGKPapplication instance;

    /**
     * Test mode, switched on from the hidden test entry of the main screens.
     */
    public static boolean isOpenTest = false;

    private final List<Activity> activityList = new ArrayList<>();

    public static XGKPapplication instance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The virtual engine starts here, before onCreate, so it is in place before any other
        // initialisation.
        VLibSDKApp.getInstance().attachStartup(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set first so the init calls below can use instance().
        instance = this;
        VLibSDKApp.getInstance().init(this);
        FileDownloader.setup(this);
        TTAdManagerHolder.init(this);
    }

    /**
     * Adds an activity to the list (activities add themselves when created).
     */
    public void addAc(Activity activity) {
        // An activity is listed at most once.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeAc(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every listed activity of exactly this class and drops it from the list.
     */
    public void colseClass(Class<?> cls) {
        // The matches are collected first so the list is not changed while it is iterated, which
        // would throw ConcurrentModificationException.
        List<Activity> toClose = new ArrayList<>();
        for (Activity activity : activityList) {
            // This is an exact class match: subclasses of cls are not closed.
            if (activity.getClass().equals(cls)) {
                toClose.add(activity);
            }
        }
        for (Activity activity : toClose) {
            activityList.remove(activity);
            // An activity that is already finishing is only dropped from the list.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}

package com.ixnotia.admediation.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The app's Activity, the ad parent layout laid over its content, and the main thread.
 */
public class DGAdUtils {
    private static Activity sActivity;
    private static RelativeLayout sAdParentLayout;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void setActivity(Activity activity) {
        if (sActivity != activity) {
            sAdParentLayout = null;
        }
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static Context getContext() {
        return sActivity == null ? null : sActivity.getApplicationContext();
    }

    /**
     * A full-size layout over the activity's content, made on first use; null without an activity.
     */
    public static RelativeLayout getAdParentLayout() {
        if (sAdParentLayout == null && sActivity != null) {
            sAdParentLayout = new RelativeLayout(sActivity);
            sActivity.addContentView(sAdParentLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return sAdParentLayout;
    }

    public static Point getAdParentSize() {
        RelativeLayout layout = getAdParentLayout();
        return new Point(layout.getWidth(), layout.getHeight());
    }

    /**
     * Adds the child to the parent, taking it off any old parent first.
     */
    public static void addView(ViewGroup parent, View child) {
        ViewGroup oldParent = (ViewGroup) child.getParent();
        if (oldParent != null) {
            oldParent.removeView(child);
        }
        parent.addView(child);
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    public static void runOnUIThread(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }
}

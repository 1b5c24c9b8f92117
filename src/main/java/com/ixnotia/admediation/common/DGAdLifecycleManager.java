/*
 * One shared instance keeps an ordered list of DGAdLifecycleListenerDef objects. addListener
 * appends to the list, and each activity resume calls every listener's onResume in the order the
 * listeners were added, passing whichever activity resumed. Every other lifecycle event is
 * ignored. Supports.init must have registered this instance with the application, or no resume
 * reaches the listeners.
 */
package com.ixnotia.admediation.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's activity lifecycle callbacks (registered by Supports.init); hands each activity
 * resume to its listeners.
 */
public class DGAdLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static final DGAdLifecycleManager sInstance = new DGAdLifecycleManager();
    /**
     * Listeners are only ever appended, never removed, so a listener added twice gets each resume
     * twice.
     */
    private final List<DGAdLifecycleListenerDef> mListeners = new ArrayList<>();

    public static DGAdLifecycleManager getInstance() {
        return sInstance;
    }

    public void addListener(DGAdLifecycleListenerDef listener) {
        mListeners.add(listener);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        for (DGAdLifecycleListenerDef listener : mListeners) {
            listener.onResume(activity);
        }
    }

    /**
     * The remaining callbacks are empty because the interface requires them, but only resume is
     * handed on.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}

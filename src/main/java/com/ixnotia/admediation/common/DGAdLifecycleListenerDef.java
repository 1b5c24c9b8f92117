package com.ixnotia.admediation.common;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * Activity lifecycle events handed on by DGAdLifecycleManager; each does nothing by default.
 */
public class DGAdLifecycleListenerDef {

    public void onResume(@NonNull Activity activity) {
    }
}

/*
 * Points the library at the given activity, hooks DGAdLifecycleManager into the application's
 * lifecycle callbacks, and then starts the Xiaomi SDK. The SDK's result sets the public
 * isInitSuccess flag.
 */
package com.ixnotia.admediation;

import android.app.Activity;

import com.ixnotia.admediation.common.DGAdLifecycleManager;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdUtils;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

/**
 * Joins the library to the app's Activity and starts the Xiaomi SDK.
 */
public class Supports {
    /**
     * Written only by the init listener. It stays false until onSuccess runs, and a later failed
     * init sets it back to false.
     */
    public static boolean isInitSuccess = false;

    public static void init(Activity activity, String appId) {
        // This must come first: DGAdUtils.getContext, which DGAdRemoteConfig reads preferences
        // through, returns null until an activity is set.
        DGAdUtils.setActivity(activity);
        activity.getApplication().registerActivityLifecycleCallbacks(DGAdLifecycleManager.getInstance());
        MMAdSdk.init(activity.getApplicationContext(), appId, new MMAdSdk.InitListener() {
            @Override
            public void onSuccess() {
                isInitSuccess = true;
            }

            @Override
            public void onFailed(MMAdError error) {
                DGAdLog.e("Supports init failed %s", error);
                isInitSuccess = false;
            }
        });
    }
}

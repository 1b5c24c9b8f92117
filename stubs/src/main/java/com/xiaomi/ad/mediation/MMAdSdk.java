// Stand-in for the Xiaomi mediation ad SDK's start, which no registry serves.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MMAdSdk {

    public interface InitListener {
        void onSuccess();

        void onFailed(MMAdError error);
    }

    /**
     * Answers on the main looper: fails for an empty app id, else succeeds.
     */
    public static void init(Context context, String appId, InitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onFailed(new MMAdError(MMAdError.INVALID_ID, "empty app id"));
            } else {
                listener.onSuccess();
            }
        });
    }
}

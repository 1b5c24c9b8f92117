// Stand-in for the Xiaomi mediation ad SDK's interstitial loader, which no registry serves.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    private static int sLoadedCount = 0;
    private final String mTagId;

    public MMAdFullScreenInterstitial(Context context, String tagId) {
        mTagId = tagId;
    }

    public void onCreate() {
    }

    /**
     * Answers on the main looper with one ad of its own id, or a load error for an empty tag id.
     */
    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mTagId == null || mTagId.isEmpty()) {
                listener.onFullScreenInterstitialAdLoadError(new MMAdError(MMAdError.INVALID_ID, "empty tag id"));
            } else {
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(mTagId + "-" + ++sLoadedCount));
            }
        });
    }
}

/*
 * Loads and shows one Xiaomi full-screen interstitial at a time and reports fill, impression,
 * click, dismissal and show failures to mListener. loadAd acts as a gate: it cancels any pending
 * timer, then returns while an ad is on screen, already loaded or still loading; otherwise a new
 * MMAdFullScreenInterstitial requests an ad with this object as load listener. showAD takes the
 * cached ad, marks it on screen, starts a DGAdTimer (set up with 60000) that calls loadAd, and
 * registers this object for interaction callbacks. Closing the ad, an activity resume while an ad
 * is on screen, or a render failure opens loading again, and load errors retry after
 * remote-configured intervals.
 */
package com.ixnotia.admediation.placement.xiaomi;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.DGAdMediationManager;
import com.ixnotia.admediation.DGAdRemoteConfig;
import com.ixnotia.admediation.Supports;
import com.ixnotia.admediation.common.DGAdLifecycleListenerDef;
import com.ixnotia.admediation.common.DGAdLifecycleManager;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdTimer;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.concurrent.TimeUnit;

/**
 * Xiaomi full-screen interstitial placement. isVideoClose is false from show until
 * closeAndLoadVideo() or a render failure, and loads are blocked during that span.
 */
public class DGXiaomiInterstitialPlacement implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener, MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {

    /**
     * A new loader is built for every request.
     */
    private MMAdFullScreenInterstitial mInterstitialAd;
    /**
     * Last delivered ad, kept after showing so buildAdInfo can still report its id.
     */
    private MMFullScreenInterstitialAd mmFullScreenInterstitialAd;
    private MMAdConfig adConfig;
    private String Tag = "DGAdInterstitialPlacement +%s";
    private DGAdTimer mTimeOutTimer;
    /**
     * True from a fill until showAD takes the ad.
     */
    private boolean isLoaded = false;
    private boolean isLoading = false;
    /**
     * Load errors since the last fill; it picks the retry delay.
     */
    private int retryAttempt = 0;
    private boolean isVideoClose = true;
    /**
     * The unitId and isPreload constructor arguments are not stored.
     */
    private String mAdUnitId;
    protected DGAdMediationManager.DGAdListener mListener = null;

    /**
     * No load starts here. The listener waits 1000 ms after any activity resume while an ad is on
     * screen, then treats the ad as dismissed. closeAndLoadVideo's own check keeps a later
     * onAdClosed from reporting a second time.
     */
    public DGXiaomiInterstitialPlacement(String unitId, String adUnitId, boolean isPreload) {
        mAdUnitId = adUnitId;
        init();
        DGAdLifecycleManager.getInstance().addListener(new DGAdLifecycleListenerDef() {
            @Override
            public void onResume(@NonNull Activity activity) {
                if (!isVideoClose) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeAndLoadVideo();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Does nothing while a timer is pending. loadAd, which the timer calls, stops the timer as its
     * first step.
     */
    private void startTimeOutTimer() {
        if (mTimeOutTimer == null) {
            mTimeOutTimer = new DGAdTimer(new DGAdTimer.TimerRunnable() {
                @Override
                public void run(DGAdTimer timer) {
                    loadAd();
                }
            }, 60000, false);
            mTimeOutTimer.scheduleNow();
        }
    }

    private void stopTimeOutTimer() {
        if (mTimeOutTimer != null) {
            mTimeOutTimer.invalidate();
            mTimeOutTimer = null;
        }
    }

    /**
     * Portrait 1080 by 1920 sizes. The insert activity is the one current when the object is
     * built.
     */
    private void init() {
        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(DGAdUtils.getActivity());

    }

    /**
     * Both are needed, because showAD clears isLoaded but keeps the ad object.
     */
    public boolean hasCached() {
        return mmFullScreenInterstitialAd != null && isLoaded;
    }


    // 外部调用展示
    public void showADByPlatforms(long delay) {
        // delay is not read; the ad shows at once with isPlayback false.
        showAD(false);
    }

    /**
     * isPlayback is not read. Flags are changed before showAd so any load attempted during display
     * returns early.
     */
    public void showAD(boolean isPlayback) {
        DGAdLog.d(Tag, "showAD");
        if (hasCached()) {
            isLoaded = false;
            isVideoClose = false;
            startTimeOutTimer();
            mmFullScreenInterstitialAd.showAd(DGAdUtils.getActivity());
            mmFullScreenInterstitialAd.setInteractionListener(this);
        } else if (getListener() != null) {
            // No load is started when nothing is cached.
            getListener().onPlacementFailedToShow(buildAdInfo());
        }
    }

    /**
     * The activity argument is not used.
     */
    public void loadAd(Activity activity) {
        DGAdLog.d(Tag, "loadAd");
        loadAd();
    }

    private void loadAd() {
        // Runs before every guard, so even a call that returns early cancels the pending timer.
        stopTimeOutTimer();
        if (!isVideoClose) {
            return;
        }
        if (!Supports.isInitSuccess) {
            // A null error makes the handler skip logging and only schedule a retry.
            onFullScreenInterstitialAdLoadError(null);
            return;
        }

        if (isLoaded) {
            return;
        }
        if (isLoading) {
            return;
        }
        // Set before the request so calls made while it is in flight return early.
        isLoading = true;

        mInterstitialAd = new MMAdFullScreenInterstitial(DGAdUtils.getActivity(), mAdUnitId);
        mInterstitialAd.onCreate();
        mInterstitialAd.load(adConfig, this);

    }

    public DGAdInfo buildAdInfo() {
        DGAdInfo info = new DGAdInfo();
        info.setmPlatform(DGAdPlatform.XiaoMI);
        info.setmAdType(DGAdType.Interstitial);
        info.setmPlatformId(mAdUnitId);
        // no SDK ad yet when showing fails before the first fill
        if (mmFullScreenInterstitialAd != null) {
            info.setmSdkPlacementId(mmFullScreenInterstitialAd.getAdId());
        }
        info.setmIsSubs(false);
        info.setmGrade(DGAdCacheGroupGrade.High);
        return info;
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        retryAttempt = 0;
        isLoaded = true;
        isLoading = false;
        this.mmFullScreenInterstitialAd = mmFullScreenInterstitialAd;
        if (getListener() != null) {
            getListener().onPlacementFilled(buildAdInfo());
        }

    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
        if (mmAdError != null)
            DGAdLog.d(Tag, "onInterstitialFullLoadFail" + mmAdError.toString());

        retryAttempt++;
        isLoading = false;

        long delayMillis;
        if (getIntervals().length > 0) {
            int index = Math.min(retryAttempt - 1, getIntervals().length - 1);
            delayMillis = TimeUnit.SECONDS.toMillis(getIntervals()[index]);
        } else {
            long delaySec = (long) Math.max(6.0, Math.pow(2.0, Math.min(6, retryAttempt)));
            delayMillis = TimeUnit.SECONDS.toMillis(delaySec);
        }

        // If an ad is on screen when the retry runs, loadAd returns, and loading resumes only
        // after the ad is closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        if (getListener() != null) {
            getListener().onPlacementImpression(buildAdInfo(), null);
        }
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        DGAdLog.d(Tag, "onAdClicked");
        if (getListener() != null) {
            getListener().onPlacementClick(buildAdInfo(), null);
        }
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        DGAdLog.d(Tag, "onAdVideoComplete");
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        DGAdLog.d(Tag, "onAdClosed");
        closeAndLoadVideo();
    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        DGAdLog.d(Tag, "onAdVideoSkipped");
    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String message) {
        DGAdLog.d(Tag, "onVideoError" + message + code);
        if (getListener() != null) {
            getListener().onPlacementFailedToShow(buildAdInfo());
        }
        isVideoClose = true;
        loadAd();
    }

    /**
     * The flag makes this act only once per show, whether reached through onAdClosed or the resume
     * listener: it reports the dismissal, then starts a new load.
     */
    public void closeAndLoadVideo() {
        if (!isVideoClose) {
            if (getListener() != null) {
                getListener().onPlacementDismissed(buildAdInfo());
            }
            isVideoClose = true;
            loadAd(DGAdUtils.getActivity());
        }
    }

    /**
     * A separate cache from the banner class, read from the same remote key on the first call.
     */
    private static int[] intervals;

    /**
     * Remote values are truncated to whole seconds. Later config changes are not picked up once
     * cached.
     */
    public static int[] getIntervals() {
        if (intervals == null) {
            float[] fl = DGAdRemoteConfig.getInstance().getFloatArrayForKey("MAX_intervals", new float[]{10.0f, 20.0f, 30.0f, 40.0f, 50.0f});
            intervals = new int[fl.length];
            for (int i = 0; i < fl.length; i++) {
                intervals[i] = (int) fl[i];
            }
        }
        return intervals;
    }

    public DGAdMediationManager.DGAdListener getListener() {
        return mListener;
    }

    public void setListener(DGAdMediationManager.DGAdListener listener) {
        mListener = listener;
    }

}

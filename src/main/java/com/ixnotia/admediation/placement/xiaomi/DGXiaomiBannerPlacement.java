/*
 * Keeps one Xiaomi banner in a banner view that is attached to the app's ad parent layout. showAD
 * either starts a one-shot DGAdTimer (set up with 30000) whose expiry calls loadAd, or calls
 * loadAd at once, depending on isDelay. loadAd builds an MMAdBanner that renders into
 * mInternalView, the FrameLayout handed to the SDK through adConfig. On fill, that frame is placed
 * in the banner view, and scaleBanner fits its parent to the configured banner height on layout
 * changes and on impression. Load errors retry after remote-configured intervals, and a dismissal
 * undoes the scaling, destroys the ad and restarts the timer, with isLoad, isLoading, mShown,
 * isDelay and the timer together deciding which path runs.
 */
package com.ixnotia.admediation.placement.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixnotia.admediation.DGAdBannerView;
import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.DGAdMediationManager;
import com.ixnotia.admediation.DGAdRemoteConfig;
import com.ixnotia.admediation.Supports;
import com.ixnotia.admediation.common.DGAdDips;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdTimer;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DGXiaomiBannerPlacement implements MMAdBanner.BannerAdListener {


    private MMAdConfig adConfig;
    private MMAdBanner mAdBanner;
    private MMBannerAd mBannerAd;
    private DGAdBannerView mBannerView = null;
    private DGAdTimer mTimeOutTimer;

    private String TAG = "DGXiaomiBannerPlacement %s";
    private boolean mShown = false;
    /**
     * True from a fill until a load error or deStoryView; while true, loadAd returns without
     * requesting.
     */
    private boolean isLoad;
    /**
     * While true, showAD starts the timer instead of loading. stopTimeOutTimer clears it and
     * onAdDismissed sets it again.
     */
    private boolean isDelay = true;

    /**
     * Count of load errors since the last fill; it picks the retry delay in onBannerAdLoadError.
     */
    private int retryAttempt;
    private boolean isLoading = false;
    /**
     * Set once scaleBanner has applied a size or scale, and reset on dismissal so the next banner
     * is measured again.
     */
    private boolean isAlreadyScale = false;

    /**
     * Holds the placementName argument, which is used as the SDK ad unit and as the reported
     * platform id; the unitId argument is not stored.
     */
    private String mUnitId;

    /**
     * The SDK renders into this frame. Its parent, the banner view, is what scaleBanner resizes or
     * scales.
     */
    private FrameLayout mInternalView;
    /**
     * Kept so the next fill can remove this listener before adding its own.
     */
    private View.OnLayoutChangeListener mLayoutListener;
    /**
     * Target banner height divided by the parent's current height; for example 150 / 300 gives
     * 0.5.
     */
    private float scaleYRatio;
    private float defaultWidth;
    protected DGAdMediationManager.DGAdListener mListener = null;

    /**
     * Used with getBannerLayoutParams to anchor the banner to the bottom, horizontally centred.
     */
    private int mLayoutV = RelativeLayout.ALIGN_PARENT_BOTTOM;
    private int mLayoutH = RelativeLayout.CENTER_HORIZONTAL;

    private Activity mActivity;
    /**
     * Pixel width of the shorter screen side, so the banner has the same width in portrait and
     * landscape.
     */
    private float realWidth;

    /**
     * The order matters: realWidth must exist before prepareLayout sizes the frame, and
     * mBannerView and mInternalView must exist before init uses them.
     */
    public DGXiaomiBannerPlacement(String unitId, String placementName) {
        mUnitId = placementName;
        mActivity = DGAdUtils.getActivity();
        // For a 392 by 850 dip screen, the shorter side of 392 dips is converted to pixels.
        realWidth = DGAdDips.dipsToIntPixels(
                Math.min(DGAdDips.screenWidthAsIntDips(mActivity), DGAdDips.screenHeightAsIntDips(mActivity)),
                mActivity);

        mBannerView = getBannerView();
        prepareLayout(mActivity);
        init();
    }

    /**
     * The config tells the SDK to render into mInternalView for the current activity. The view and
     * image sizes are passed as they stand.
     */
    private void init() {
        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 20;
        adConfig.imageHeight = 20;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        adConfig.setBannerContainer(mInternalView);
        adConfig.setBannerActivity(DGAdUtils.getActivity());
        // Clears the banner view so nothing shows before the first fill adds the frame.
        mBannerView.removeAllViews();
    }

    /**
     * Does nothing if a timer is already pending, so repeated calls never stack timers.
     */
    private void startTimeOutTimer() {
        if (mTimeOutTimer == null) {
            mTimeOutTimer = new DGAdTimer(new DGAdTimer.TimerRunnable() {
                @Override
                public void run(DGAdTimer timer) {
                    // Must come before loadAd, because loadAd returns early while mTimeOutTimer is
                    // non-null. It also clears isDelay, so later shows load at once.
                    stopTimeOutTimer();
                    loadAd();
                }
            }, 30000, false);
            mTimeOutTimer.scheduleNow();
        }
    }

    private void stopTimeOutTimer() {
        if (mTimeOutTimer != null) {
            isDelay = false;
            mTimeOutTimer.invalidate();
            mTimeOutTimer = null;
        }
    }

    /**
     * True once any banner has been delivered. deStoryView destroys the ad but does not clear this
     * field.
     */
    public boolean hasCached() {
        return mBannerAd != null;
    }

    public void hideAD() {
        if (!mShown) {
            return;
        }
        mShown = false;
        getBannerView().setVisibility(View.GONE);
        // pauseRefreshTimer only sets the banner view to GONE again; no timer is involved.
        pauseRefreshTimer();
    }

    public void pauseRefreshTimer() {
        mBannerView.setVisibility(View.GONE);
    }

    /**
     * Makes the view visible only when it is shown and a banner has already loaded.
     */
    public void resumeRefreshTimer() {
        if (!mShown) {
            return;
        }
        if (mBannerAd != null && isLoad) {
            getBannerView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the banner view visible regardless of mShown or load state.
     */
    public void stopRefreshTimer() {
        getBannerView().setVisibility(View.VISIBLE);
    }

    /**
     * showByAppov is not read. Repeat calls while shown return at once, and the view is made
     * visible before loading so a later fill appears without another call.
     */
    public void showAD(boolean showByAppov) {
        if (mShown) {
            return;
        }
        mBannerView.setVisibility(View.VISIBLE);
        mShown = true;
        if (isDelay){
            startTimeOutTimer();
        }else {
            loadAd();
        }
        resumeRefreshTimer();
    }

    /**
     * Guards run in order. A failed SDK init is treated as a load error so a retry gets scheduled.
     * A loaded banner, a request in flight, or a pending timer returns, since the timer will call
     * back later.
     */
    public void loadAd() {
        DGAdLog.d(TAG,"loadAd");
        if (!Supports.isInitSuccess) {
            onBannerAdLoadError(null);
            return;
        }
        if (isLoad) {
            return;
        }
        if (isLoading) {
            return;
        }
        if (mTimeOutTimer != null)
            return;
        // Destroys the previous banner object before a new request; the field is replaced only on
        // the next fill.
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        if (mAdBanner != null)
            mAdBanner = null;
        // Set before the request so calls made while it is in flight return early.
        isLoading = true;

        mAdBanner = new MMAdBanner(mActivity, mUnitId);
        mAdBanner.onCreate();
        mAdBanner.load(adConfig, this);
    }


    @Override
    public void onBannerAdLoaded(List<MMBannerAd> list) {
        DGAdLog.d(TAG,"onBannerAdLoaded");
        if (null == list || list.size() <= 0)
            return;
        isLoad = true;
        retryAttempt = 0;
        isLoading = false;
        mBannerAd = list.get(0);
        if (null != mListener) {
            mListener.onPlacementFilled(buildAdInfo());
        }
        // If showAD has not been called yet, the view keeps its current visibility.
        if (mShown){
            getBannerView().setVisibility(View.VISIBLE);
        }
        // Swaps the banner view's contents for the frame the SDK renders into.
        getBannerView().removeAllViews();
        DGAdUtils.addView(getBannerView(),mInternalView);
        // The height is 0 until layout happens, so scaling is retried on each layout change once
        // the container has a height. The previous banner's listener is replaced.
        mInternalView.removeOnLayoutChangeListener(mLayoutListener);
        mInternalView.addOnLayoutChangeListener(mLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (view.getHeight() > 0){
                    DGAdUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            scaleBanner();
                        }
                    });
                }
            }
        });
        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                // Scales before reporting the impression, both on the UI thread.
                DGAdUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        scaleBanner();
                        if (mListener != null){
                            mListener.onPlacementImpression(buildAdInfo(), null);
                        }
                    }
                });
            }

            @Override
            public void onAdClicked() {
                if (null != mListener) {
                    mListener.onPlacementClick(buildAdInfo(), null);
                }
            }

            // Undoes scaling: resets the flags, scale, layout params and background, then destroys
            // the ad. Setting isDelay and starting the timer makes the next load wait for the
            // timer. Exceptions are ignored.
            @Override
            public void onAdDismissed() {
                DGAdUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mInternalView != null){
                                View parent = (View) mInternalView.getParent();
                                isAlreadyScale = false;
                                scaleYRatio = 0f;
                                if (parent != null){
                                    mInternalView.setScaleX(1.0f);
                                    parent.setScaleY(1f);
                                    parent.setLayoutParams(getBannerLayoutParams());
                                    parent.setBackgroundColor(Color.TRANSPARENT);
                                }
                            }
                            deStoryView();
                            isDelay = true;
                            startTimeOutTimer();
                        } catch (Exception e) {

                        }
                    }
                });
            }

            @Override
            public void onAdRenderFail(int code, String message) {
                // Only logs; no retry or listener call follows.
                DGAdLog.d(TAG,"onAdRenderFail" + message);

            }
        });
    }

    @Override
    public void onBannerAdLoadError(MMAdError mmAdError) {
        if (mmAdError != null)
            DGAdLog.d(TAG,"onAdFailed"+mmAdError.toString());

        isLoad = false;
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

        // A no-argument Handler posts to the calling thread's Looper. The retry goes through
        // loadAd's guards, so it does nothing if a load or timer is already pending.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, delayMillis);
    }

    /**
     * Clears both flags so the next loadAd proceeds.
     */
    public void deStoryView() {
        isLoading = false;
        isLoad = false;
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
    }

    public DGAdInfo buildAdInfo() {
        DGAdInfo info = new DGAdInfo();
        info.setmPlatform(DGAdPlatform.XiaoMI);
        info.setmAdType(DGAdType.Banner);
        info.setmIsSubs(false);
        info.setmPlatformId(mUnitId);
        info.setmGrade(DGAdCacheGroupGrade.High);
        return info;
    }

    /**
     * Creates the view lazily. Each call resets its layout params to wrap content at bottom
     * centre, which replaces any height scaleBanner set, and attaches it to the ad parent layout
     * if detached.
     */
    public DGAdBannerView getBannerView() {
        if (mBannerView == null) {
            Context context = DGAdUtils.getContext();
            mBannerView = new DGAdBannerView(context);
        }
        mBannerView.setLayoutParams(getBannerLayoutParams());
        if (mBannerView.getParent() == null) {
            RelativeLayout parentLayout = DGAdUtils.getAdParentLayout();
            if (parentLayout != null) {
                parentLayout.addView(mBannerView);
            } else {
                DGAdLog.e("adParentLayout is null!");
            }
        }
        return mBannerView;
    }

    /**
     * Cache shared by all instances of this class, filled on the first getIntervals call.
     */
    private static int[] intervals;

    /**
     * Remote values are seconds, truncated to int (12.7 becomes 12). Config changes after the
     * first call are not seen.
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

    /**
     * ratio = target height / parent height. Ratio 1 or more grows the parent: a 100 px parent
     * with a 150 px target gets height 150 and padding (150 - frame height) / 2, so 25 for a 100
     * px frame. A smaller ratio shrinks it: a 300 px parent gets scaleY 0.5, pivoted at its
     * bottom.
     */
    public void scaleBanner() {
        try {
            // fit the banner container to the configured banner height
            if(mInternalView != null){
                final ViewGroup parent = (ViewGroup) mInternalView.getParent();
                if (parent == null){
                    return ;
                }
                float curHeight = parent.getHeight();
                float curRatio = parent.getScaleY();
                if(curHeight > 0){
                    scaleYRatio = DGAdBannerView.getBannerHeightInPixels() / curHeight;

                    // Skips when this ratio is already applied, or when the height is within 5 px
                    // of the target.
                    if (isAlreadyScale && curRatio == scaleYRatio){
                        return;
                    }else if (Math.abs(curHeight - DGAdBannerView.getBannerHeightInPixels()) < 5){
                        return;
                    }

                    isAlreadyScale  = true;
                    if (scaleYRatio >= 1){
                        // Posted so the change runs after the current layout pass.
                        mInternalView.post(new Runnable() {
                            @Override
                            public void run() {
                                RelativeLayout.LayoutParams layoutParams = getBannerLayoutParams();
                                layoutParams.height = DGAdBannerView.getBannerHeightInPixels();
                                layoutParams.width = (int) realWidth;
                                int currentHeight = mInternalView.getHeight();
                                // Uses the frame height read when the runnable runs, not
                                // curHeight.
                                int padding = (DGAdBannerView.getBannerHeightInPixels() - currentHeight)/2;
                                parent.setLayoutParams(layoutParams);
                                parent.setPadding(0,padding,0,padding);
                                parent.setBackgroundColor(Color.WHITE);
                            }
                        });
                    }else {
                        mInternalView.post(new Runnable() {
                            @Override
                            public void run() {
                                parent.setScaleY(scaleYRatio);
                                parent.setPadding(0,0,0,0);
                                // A bottom pivot keeps the scaled banner attached to the bottom
                                // edge.
                                parent.setPivotY(parent.getHeight());
                                parent.setBackgroundColor(Color.WHITE);
                            }
                        });
                    }
                }

            }

        } catch (Exception e) {

        }

    }


    /**
     * Returns fresh params on each call: wrap content, with the mLayoutV rule against the parent
     * and the mLayoutH rule set to TRUE.
     */
    protected RelativeLayout.LayoutParams getBannerLayoutParams() {
        RelativeLayout.LayoutParams adViewLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adViewLayout.addRule(mLayoutV);
        adViewLayout.addRule(mLayoutH, RelativeLayout.TRUE);
        return adViewLayout;
    }

    private void prepareLayout(Context context) {
        // Width is realWidth and height follows the rendered ad.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) realWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        mInternalView = new FrameLayout(context);
        mInternalView.setLayoutParams(params);
        mInternalView.setBackgroundColor(Color.WHITE);
    }


}

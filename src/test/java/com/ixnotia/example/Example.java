/*
 * Runs the app-side sequence in one test, printing each step with the virtual seconds since
 * sStart. The splash finishes after 1 s. init runs with MAX_intervals "5,15". A banner fills after
 * its 30 s timer and is clicked and closed. An interstitial is loaded, shown, clicked and closed.
 * Last, a banner with an empty tag id loads, and its logged attempts show the retry timing. The
 * listener prints every report with all six DGAdInfo fields.
 */
package com.ixnotia.example;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.DGAdMediationManager;
import com.ixnotia.admediation.Supports;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.placement.xiaomi.DGXiaomiBannerPlacement;
import com.ixnotia.admediation.placement.xiaomi.DGXiaomiInterstitialPlacement;
import com.ixnotia.android.TestSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The app's part, run under Robolectric: `mvn -B test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Reset before the failing banner, so that its log times start at 0.
     */
    private static long sStart;

    private static void print(String line) {
        // uptimeMillis follows Robolectric's virtual clock, so t is the advanced time in seconds
        // with one decimal; 30 000 ms after sStart, for example, prints t= 30.0.
        System.out.printf("[example t=%5.1f s] %s%n", (SystemClock.uptimeMillis() - sStart) / 1000.0, line);
    }

    private static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static String describe(DGAdInfo info) {
        return info.getmPlatform() + " " + info.getmAdType() + " placement=" + info.getmPlatformId()
                + " sdkId=" + info.getmSdkPlacementId() + " grade=" + info.getmGrade() + " subs=" + info.ismIsSubs();
    }

    private final DGAdMediationManager.DGAdListener listener = new DGAdMediationManager.DGAdListener() {
        @Override
        public void onPlacementFilled(DGAdInfo info) {
            print("onPlacementFilled " + describe(info));
        }

        @Override
        public void onPlacementImpression(DGAdInfo info, String extra) {
            print("onPlacementImpression " + describe(info));
        }

        @Override
        public void onPlacementClick(DGAdInfo info, String extra) {
            print("onPlacementClick " + describe(info));
        }

        @Override
        public void onPlacementFailedToShow(DGAdInfo info) {
            print("onPlacementFailedToShow " + describe(info));
        }

        @Override
        public void onPlacementDismissed(DGAdInfo info) {
            print("onPlacementDismissed " + describe(info));
        }
    };

    @Test
    public void run() {
        sStart = SystemClock.uptimeMillis();
        // The splash only shows its layout and its 1 s finish; the ads use the separate plain
        // Activity built below.
        TestSplashActivity splash = Robolectric.buildActivity(TestSplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        print("splash shows " + content.getChildAt(0).getClass().getSimpleName() + ", finishing: " + splash.isFinishing());
        advance(1_000);
        print("splash finishing: " + splash.isFinishing());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Stored before the placements exist, so a failed load is followed by gaps of 5 s and then
        // 15 s, as "3,7" gives 3 s then 7 s in the banner test.
        activity.getSharedPreferences("DGAdRemoteConfig", Context.MODE_PRIVATE)
                .edit().putString("MAX_intervals", "5,15").commit();
        Supports.init(activity, "example-app");
        // advance(0) lets pending main-thread work from init run before isInitSuccess is printed.
        advance(0);
        print("Supports.isInitSuccess: " + Supports.isInitSuccess);

        DGXiaomiBannerPlacement banner = new DGXiaomiBannerPlacement("banner", "example-banner");
        banner.setListener(listener);
        banner.showAD(false);
        print("banner shown, waiting for its 30 s timer");
        // By 30 s the first banner ad has filled, so the view chain below exists to be read.
        advance(30_000);
        ViewGroup bannerView = (ViewGroup) DGAdUtils.getAdParentLayout().getChildAt(0);
        ViewGroup bannerContainer = (ViewGroup) bannerView.getChildAt(0);
        ViewGroup bannerAd = (ViewGroup) bannerContainer.getChildAt(0);
        print("banner view " + bannerView.getWidth() + "x" + bannerView.getHeight() + " px, scaleY " + bannerView.getScaleY());
        // Clicking the ad reports a click; clicking its first child closes it, which leaves the
        // container empty.
        bannerAd.performClick();
        bannerAd.getChildAt(0).performClick();
        advance(0);
        print("banner closed, ads left in its container: " + bannerContainer.getChildCount());
        // hideAD sets the banner view to GONE while the placement keeps its state.
        banner.hideAD();

        DGXiaomiInterstitialPlacement interstitial = new DGXiaomiInterstitialPlacement("interstitial", "example-interstitial", true);
        interstitial.setListener(listener);
        interstitial.loadAd(activity);
        advance(0);
        print("interstitial hasCached: " + interstitial.hasCached());
        interstitial.showAD(false);
        advance(0);
        ViewGroup interstitialAd = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        interstitialAd.performClick();
        interstitialAd.getChildAt(0).performClick();
        advance(0);

        print("banner with an empty tag id; its loads and errors as logged (MAX_intervals 5,15):");
        // Routing Robolectric's log to stdout makes each DGAdLog line from the failing loads
        // appear between the printed markers; it is set back to null at the end.
        ShadowLog.stream = System.out;
        DGXiaomiBannerPlacement failing = new DGXiaomiBannerPlacement("banner", "");
        sStart = SystemClock.uptimeMillis();
        failing.loadAd();
        // Each pass advances 5 s (0 on the first pass) and prints a separator, so every logged
        // attempt falls between the markers of the 5-second window it happened in.
        for (int second = 0; second <= 20; second += 5) {
            advance(second == 0 ? 0 : 5_000);
            print("--");
        }
        ShadowLog.stream = null;
    }
}

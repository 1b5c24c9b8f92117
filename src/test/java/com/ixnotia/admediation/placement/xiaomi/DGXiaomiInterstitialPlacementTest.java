/*
 * Exercises DGXiaomiInterstitialPlacement's load, show and dismissal on Robolectric's virtual
 * clock, checking the reports through RecordingListener and the dialog that was shown. In these
 * tests, each close or failed show is followed at once by a new load, which appears as a further
 * "filled" with hasCached true again.
 */
package com.ixnotia.admediation.placement.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.ixnotia.admediation.Supports;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DGXiaomiInterstitialPlacementTest {
    private final RecordingListener listener = new RecordingListener();
    /**
     * Kept so that tests can pause, resume and finish the activity.
     */
    private ActivityController<Activity> controller;
    private DGXiaomiInterstitialPlacement placement;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // an empty list selects the max(6, 2^n) s retry schedule
        activity.getSharedPreferences("DGAdRemoteConfig", Context.MODE_PRIVATE)
                .edit().putString("MAX_intervals", "").commit();
        Supports.init(activity, "app-id");
        ShadowLooper.idleMainLooper();
        placement = new DGXiaomiInterstitialPlacement("unit", "interstitial-tag", true);
        placement.setListener(listener);
    }

    private static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private ViewGroup loadAndShow() {
        placement.loadAd(controller.get());
        advance(0);
        // After one idle the ad is cached; showAD takes it, so hasCached turns false, and the ad
        // view is read from the content of the latest dialog.
        assertTrue(placement.hasCached());
        placement.showAD(false);
        advance(0);
        assertFalse(placement.hasCached());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void showsReportsAClickAndLoadsTheNextAdOnClose() {
        ViewGroup ad = loadAndShow();
        // Clicking the ad reports a click. Clicking its first child closes it, which reports
        // dismissal and loads the next ad straight away.
        ad.performClick();
        ad.getChildAt(0).performClick();
        advance(0);
        assertEquals(List.of("filled Interstitial", "impression Interstitial", "click Interstitial",
                "dismissed Interstitial", "filled Interstitial"), listener.events);
        assertTrue(placement.hasCached());
    }

    @Test
    public void showWithoutAnAdReportsFailedToShow() {
        // No load was made, so showAD reports failedToShow at once, without idling the looper.
        placement.showAD(false);
        assertEquals(List.of("failedToShow Interstitial"), listener.events);
    }

    @Test
    public void activityResumedWhileOpenDismissesAfterOneSecondOnlyOnce() {
        ViewGroup ad = loadAndShow();
        // Resuming while the ad is open dismisses it after exactly 1 s. At 999 ms there are only
        // the fill and the impression; at 1 000 ms the dismissal and the next fill arrive.
        controller.pause().resume();
        advance(999);
        assertEquals(2, listener.events.size());
        advance(1);
        assertEquals(List.of("filled Interstitial", "impression Interstitial",
                "dismissed Interstitial", "filled Interstitial"), listener.events);

        // Closing the already dismissed ad must report nothing more, so the count stays at 4.
        ad.getChildAt(0).performClick();
        advance(0);
        assertEquals(4, listener.events.size());
    }

    @Test
    public void renderFailureReportsFailedToShowAndLoadsTheNextAd() {
        placement.loadAd(controller.get());
        advance(0);
        // Finishing the activity before showAD makes the show fail. The failure is reported and
        // the next ad is loaded.
        controller.get().finish();
        placement.showAD(false);
        advance(0);
        assertEquals(List.of("filled Interstitial", "failedToShow Interstitial", "filled Interstitial"),
                listener.events);
        assertTrue(placement.hasCached());
    }

    @Test
    public void loadsBeforeInitSuccessRetryOnTheFallbackSchedule() {
        Supports.init(controller.get(), "");
        advance(0);
        // With init failing, the load at 0 and the retry at 6 s both fail. init then succeeds and
        // the next retry, 6 s later at 12 s, fills: after 6 000 + 5 900 ms there is nothing, and
        // 100 ms later the fill arrives. Both gaps are 6 s because the small powers of two stay
        // under 6.
        placement.loadAd(controller.get());
        advance(6_000);
        Supports.init(controller.get(), "app-id");
        advance(5_900);
        assertEquals(List.of(), listener.events);
        advance(100);
        assertEquals(List.of("filled Interstitial"), listener.events);
    }
}

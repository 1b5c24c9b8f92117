/*
 * Drives DGXiaomiBannerPlacement's timing on Robolectric's main looper, where time moves only
 * through advance. Results are read from RecordingListener and from the view tree under the ad
 * parent layout. setUp stores MAX_intervals "3,7" before init, so the retry test runs on a known
 * schedule.
 */
package com.ixnotia.admediation.placement.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnotia.admediation.Supports;
import com.ixnotia.admediation.common.DGAdUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DGXiaomiBannerPlacementTest {
    private final RecordingListener listener = new RecordingListener();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getSharedPreferences("DGAdRemoteConfig", Context.MODE_PRIVATE)
                .edit().putString("MAX_intervals", "3,7").commit();
        Supports.init(activity, "app-id");
        // Idling lets pending main-thread work from init run before any placement loads.
        ShadowLooper.idleMainLooper();
    }

    private DGXiaomiBannerPlacement showBanner() {
        DGXiaomiBannerPlacement placement = new DGXiaomiBannerPlacement("unit", "banner-tag");
        placement.setListener(listener);
        placement.showAD(false);
        return placement;
    }

    private static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Walks from the parent layout to the banner view (its first child), then to the banner's
     * container, then to the shown ad. The ad's own first child is the control the dismissal test
     * clicks to close it.
     */
    private static ViewGroup shownAd() {
        ViewGroup bannerView = (ViewGroup) DGAdUtils.getAdParentLayout().getChildAt(0);
        return (ViewGroup) ((ViewGroup) bannerView.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void firstLoadWaitsThirtySecondsThenFillsShowsScaledAndReportsClicks() {
        showBanner();
        // At 29 999 ms there are no events, and by 30 999 ms the banner has filled and shown, so
        // the first load comes 30 s after showAD, not at once.
        advance(29_999);
        assertEquals(List.of(), listener.events);

        advance(1_000);
        assertEquals(List.of("filled Banner", "impression Banner"), listener.events);
        View bannerView = DGAdUtils.getAdParentLayout().getChildAt(0);
        assertEquals(View.VISIBLE, bannerView.getVisibility());
        // scaled to the 50 dip banner height (density 1)
        assertTrue(bannerView.getHeight() > 50);
        // height times scaleY must land within half a pixel of 50, so the banner fits by scaling
        // while its laid-out height stays larger.
        assertEquals(50, bannerView.getHeight() * bannerView.getScaleY(), 0.5f);

        shownAd().performClick();
        assertEquals("click Banner", listener.events.get(2));
    }

    @Test
    public void dismissalRemovesTheBannerAndWaitsThirtySecondsForTheNext() {
        showBanner();
        advance(31_000);
        ViewGroup ad = shownAd();
        ViewGroup container = (ViewGroup) ad.getParent();
        // Clicking the ad's first child dismisses it: the container is emptied and the banner's
        // scale goes back to 1.
        ad.getChildAt(0).performClick();
        advance(100);
        assertEquals(0, container.getChildCount());
        assertEquals(1f, ((View) container.getParent()).getScaleY(), 0f);

        // Timed from the close, 100 + 29 800 = 29 900 ms brings no new events and 30 100 ms brings
        // the second fill, so the next load comes 30 s after dismissal.
        advance(29_800);
        assertEquals(2, listener.events.size());
        advance(200);
        assertEquals(List.of("filled Banner", "impression Banner", "filled Banner", "impression Banner"), listener.events);
    }

    @Test
    public void hideAndShowAgainKeepTheLoadedBanner() {
        DGXiaomiBannerPlacement placement = showBanner();
        advance(31_000);
        View bannerView = DGAdUtils.getAdParentLayout().getChildAt(0);
        // hideAD sets the view to GONE; showAD brings the same view back, and no further fill or
        // impression is reported.
        placement.hideAD();
        assertEquals(View.GONE, bannerView.getVisibility());
        placement.showAD(false);
        advance(100);
        assertEquals(View.VISIBLE, bannerView.getVisibility());
        assertEquals(2, listener.events.size());
    }

    @Test
    public void loadsBeforeInitSuccessRetryAfterTheConfiguredIntervals() {
        // An empty app id leaves init failing. The load at 30 s fails and so does the 3 s retry at
        // 33 s. init then succeeds, and the 7 s retry fills at 40 s: after 33 000 + 6 900 ms there
        // are still no events, and 100 ms later the fill arrives.
        Supports.init(activity, "");
        ShadowLooper.idleMainLooper();
        showBanner();
        advance(33_000);
        Supports.init(activity, "app-id");
        advance(6_900);
        assertEquals(List.of(), listener.events);
        advance(100);
        assertEquals("filled Banner", listener.events.get(0));
    }
}

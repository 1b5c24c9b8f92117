/*
 * Checks DGAdBannerView's size, anchoring and frame logic under Robolectric at xhdpi, where
 * density is 2, so every dip size doubles in pixels. The banner size is static state shared by all
 * tests, so tearDown puts back 320x50, the size the first assertions expect.
 */
package com.ixnotia.admediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdAnchor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class DGAdBannerViewTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Supports.init sets DGAdUtils' activity; without it, getAdParentLayout returns null.
        Supports.init(activity, "app-id");
    }

    @After
    public void tearDown() {
        DGAdBannerView.setBannerSize(new Point(320, 50));
    }

    @Test
    public void bannerSizeInPixelsFollowsTheDensity() {
        assertEquals(640, DGAdBannerView.getBannerWidthInPixels());
        assertEquals(100, DGAdBannerView.getBannerHeightInPixels());

        DGAdBannerView.setBannerSize(new Point(300, 250));
        // A null size is ignored, so the earlier 300x250 stays, which gives 600x500 pixels at
        // density 2.
        DGAdBannerView.setBannerSize(null);
        assertEquals(new Point(300, 250), DGAdBannerView.getBannerSize());
        assertEquals(600, DGAdBannerView.getBannerWidthInPixels());
        assertEquals(500, DGAdBannerView.getBannerHeightInPixels());
    }

    @Test
    public void setPositionAlignsToTheEdgeAndAnchor() {
        DGAdBannerView view = new DGAdBannerView(activity);

        // Bottom with Left must give ALIGN_PARENT_BOTTOM and ALIGN_PARENT_LEFT, left-aligned,
        // vertically centred gravity, and the 320x50 banner in pixels, 640x100, as the layout
        // size.
        view.setPosition(true, DGAdAnchor.Left);
        assertRules(view, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT);
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, view.getGravity());
        assertEquals(640, view.getLayoutParams().width);
        assertEquals(100, view.getLayoutParams().height);

        // Each call must replace the earlier rules, not add to them; a leftover BOTTOM or LEFT
        // rule would push the count in assertRules past two.
        view.setPosition(false, DGAdAnchor.Center);
        assertRules(view, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_IN_PARENT);
        assertEquals(Gravity.CENTER, view.getGravity());

        view.setPosition(false, DGAdAnchor.Right);
        assertRules(view, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT);
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, view.getGravity());
    }

    private static void assertRules(View view, int vertical, int horizontal) {
        int[] rules = ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules();
        // This counts the non-zero entries in the rule array, so any rule beyond the expected
        // vertical and horizontal pair fails the check.
        int set = 0;
        for (int rule : rules) {
            set += rule == 0 ? 0 : 1;
        }
        assertEquals(2, set);
        assertEquals(RelativeLayout.TRUE, rules[vertical]);
        assertEquals(RelativeLayout.TRUE, rules[horizontal]);
    }

    @Test
    public void setFrameMeasuresYFromTheTopOrTheBottom() {
        DGAdBannerView view = new DGAdBannerView(activity);
        DGAdUtils.getAdParentLayout();
        // Creating the parent layout and idling the looper lets a layout pass run, so the content
        // view has a real height instead of 0.
        ShadowLooper.idleMainLooper();
        int parentHeight = activity.findViewById(android.R.id.content).getHeight();
        assertTrue(parentHeight > 0);

        // With fromBottom false, the values go straight into the params: x and y become the left
        // and top margins, and width and height are used as given.
        view.setFrame(10, 20, 300, 100, false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(300, params.width);
        assertEquals(100, params.height);
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);

        // With fromBottom true, y counts up from the bottom edge, so topMargin is parentHeight -
        // 20 - 100; a 1000-pixel parent, for example, gives 880.
        view.setFrame(10, 20, 300, 100, true);
        assertEquals(parentHeight - 20 - 100, ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin);
    }
}

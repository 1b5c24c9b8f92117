/*
 * Checks that TestSplashActivity puts a RelativeLayout first in its content and starts finishing
 * one second after setup: at 900 ms it is not finishing, and at 1 000 ms it is. The class check is
 * exact, so a subclass of RelativeLayout would fail it.
 */
package com.ixnotia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TestSplashActivityTest {

    @Test
    public void showsItsLayoutAndFinishesAfterOneSecond() {
        TestSplashActivity activity = Robolectric.buildActivity(TestSplashActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(RelativeLayout.class, content.getChildAt(0).getClass());

        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }
}

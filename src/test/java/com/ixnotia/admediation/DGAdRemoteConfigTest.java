/*
 * Walks one key through each branch of getFloatArrayForKey against the real preferences file. An
 * absent key gives the defaults, and "1.5, 2,3" parses with the spaces trimmed. An empty string
 * gives an empty array, not the defaults. A single bad entry, as in "5,soon", throws the whole
 * list away for the defaults.
 */
package com.ixnotia.admediation;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DGAdRemoteConfigTest {

    @Test
    public void readsCommaSeparatedNumbersOrFallsBackToTheDefault() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init must run first, because the config reaches preferences through
        // DGAdUtils.getContext.
        Supports.init(activity, "app-id");
        SharedPreferences prefs = activity.getSharedPreferences("DGAdRemoteConfig", Context.MODE_PRIVATE);
        DGAdRemoteConfig config = DGAdRemoteConfig.getInstance();
        float[] defaults = {10f, 20f};

        assertArrayEquals(defaults, config.getFloatArrayForKey("MAX_intervals", defaults), 0f);
        prefs.edit().putString("MAX_intervals", "1.5, 2,3").commit();
        assertArrayEquals(new float[]{1.5f, 2f, 3f}, config.getFloatArrayForKey("MAX_intervals", defaults), 0f);
        prefs.edit().putString("MAX_intervals", "").commit();
        assertArrayEquals(new float[0], config.getFloatArrayForKey("MAX_intervals", defaults), 0f);
        prefs.edit().putString("MAX_intervals", "5,soon").commit();
        assertArrayEquals(defaults, config.getFloatArrayForKey("MAX_intervals", defaults), 0f);
    }
}

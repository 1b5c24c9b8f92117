/*
 * Shows the test splash layout, then schedules a task through DGAdUtils that finishes this
 * activity when it runs, unless the activity is by then destroyed.
 */
package com.ixnotia.android;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.platforms.supports.R;

public class TestSplashActivity extends Activity {

    /**
     * Set to this instance in onCreate. The delayed task reads it to decide whether finishing is
     * still needed.
     */
    private Activity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        setContentView(R.layout.test_splash_activity);

        // Close the splash screen after one second unless it is already destroyed.
        DGAdUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (TestSplashActivity.this.activity == null || TestSplashActivity.this.activity.isDestroyed()) {
                    return;
                }
                TestSplashActivity.this.finish();
            }
        }, 1000);
    }
}

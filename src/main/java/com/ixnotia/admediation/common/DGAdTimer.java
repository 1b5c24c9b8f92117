/*
 * Scheduling and ticks share one main-looper Handler and one Runnable, so removeCallbacks cancels
 * whatever tick is pending. scheduleNow restarts the countdown from the full interval instead of
 * running at once, and calling it twice never leaves two ticks queued.
 */
package com.ixnotia.admediation.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs its TimerRunnable on the main looper after the interval, and again each interval when it
 * repeats, until invalidated.
 */
public class DGAdTimer {

    public interface TimerRunnable {
        void run(DGAdTimer timer);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TimerRunnable mRunnable;
    private final long mIntervalMillis;
    private final boolean mRepeats;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mRepeats) {
                // The next tick is posted before the runnable is called, so a runnable that calls
                // invalidate on the timer it is passed cancels that fresh post and stops the
                // repeats.
                mHandler.postDelayed(this, mIntervalMillis);
            }
            mRunnable.run(DGAdTimer.this);
        }
    };

    public DGAdTimer(TimerRunnable runnable, long intervalMillis, boolean repeats) {
        mRunnable = runnable;
        mIntervalMillis = intervalMillis;
        mRepeats = repeats;
    }

    public void scheduleNow() {
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, mIntervalMillis);
    }

    public void invalidate() {
        mHandler.removeCallbacks(mTick);
    }
}

// Stand-in for the Xiaomi mediation ad SDK's banner, which no registry serves: a plain ad view
// with a close control, put into the config's banner container.
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }

    private final MMAdConfig mConfig;
    private FrameLayout mAdView;

    MMBannerAd(MMAdConfig config) {
        mConfig = config;
    }

    public void show(AdBannerActionListener listener) {
        ViewGroup container = mConfig.getBannerContainer();
        Handler handler = new Handler(Looper.getMainLooper());
        if (container == null) {
            handler.post(() -> listener.onAdRenderFail(-1, "no banner container"));
            return;
        }
        mAdView = new FrameLayout(container.getContext());
        mAdView.setBackgroundColor(Color.rgb(255, 160, 0));
        mAdView.setOnClickListener(v -> listener.onAdClicked());

        TextView close = new TextView(container.getContext());
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(v -> {
            destroy();
            listener.onAdDismissed();
        });
        int side = Math.max(1, mConfig.viewHeight / 3);
        mAdView.addView(close, new FrameLayout.LayoutParams(side, side, Gravity.END | Gravity.TOP));

        container.addView(mAdView, new ViewGroup.LayoutParams(mConfig.viewWidth, mConfig.viewHeight));
        handler.post(listener::onAdShow);
    }

    public void destroy() {
        if (mAdView != null && mAdView.getParent() != null) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
    }
}

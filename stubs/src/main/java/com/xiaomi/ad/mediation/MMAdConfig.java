// Stand-in for the Xiaomi mediation ad SDK's request settings, which no registry serves.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;

    private ViewGroup mBannerContainer;

    public void setBannerContainer(ViewGroup container) {
        mBannerContainer = container;
    }

    public ViewGroup getBannerContainer() {
        return mBannerContainer;
    }

    // The stand-in shows its ads in the container and the activity handed to showAd.
    public void setBannerActivity(Activity activity) {
    }

    public void setInsertActivity(Activity activity) {
    }
}

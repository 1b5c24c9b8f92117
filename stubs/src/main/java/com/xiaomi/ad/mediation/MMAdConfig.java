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
    private Activity mBannerActivity;
    private Activity mInsertActivity;

    public void setBannerContainer(ViewGroup container) {
        mBannerContainer = container;
    }

    public ViewGroup getBannerContainer() {
        return mBannerContainer;
    }

    public void setBannerActivity(Activity activity) {
        mBannerActivity = activity;
    }

    public void setInsertActivity(Activity activity) {
        mInsertActivity = activity;
    }
}

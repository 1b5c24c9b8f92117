/*
 * A mutable record of six properties. Each setter stores its argument without checks, so null goes
 * in as given, and unset fields read back as null or false. The placements fill it in before each
 * report to the listener.
 */
package com.ixnotia.admediation;

import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;

/**
 * What a placement reports to the DGAdListener about the ad it serves.
 */
public class DGAdInfo {
    private DGAdPlatform mPlatform;
    private DGAdType mAdType;
    private boolean mIsSubs;
    private String mPlatformId;
    private String mSdkPlacementId;
    private DGAdCacheGroupGrade mGrade;

    public DGAdPlatform getmPlatform() {
        return mPlatform;
    }

    public void setmPlatform(DGAdPlatform platform) {
        mPlatform = platform;
    }

    public DGAdType getmAdType() {
        return mAdType;
    }

    public void setmAdType(DGAdType adType) {
        mAdType = adType;
    }

    /**
     * Callers use these exact names, keeping the field's m prefix: the tests call getmAdType, and
     * the example prints through every getter and ismIsSubs. Renaming an accessor breaks those
     * callers.
     */
    public boolean ismIsSubs() {
        return mIsSubs;
    }

    public void setmIsSubs(boolean isSubs) {
        mIsSubs = isSubs;
    }

    public String getmPlatformId() {
        return mPlatformId;
    }

    public void setmPlatformId(String platformId) {
        mPlatformId = platformId;
    }

    public String getmSdkPlacementId() {
        return mSdkPlacementId;
    }

    public void setmSdkPlacementId(String sdkPlacementId) {
        mSdkPlacementId = sdkPlacementId;
    }

    public DGAdCacheGroupGrade getmGrade() {
        return mGrade;
    }

    public void setmGrade(DGAdCacheGroupGrade grade) {
        mGrade = grade;
    }
}

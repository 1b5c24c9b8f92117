/*
 * Converts between dips and pixels with DisplayMetrics.density. Pixels are dips times density, and
 * screen dips are pixels divided by density, rounded to the nearest int. At density 2, for
 * example, 50 dips give 100 pixels and a 720-pixel-wide screen is 360 dips.
 */
package com.ixnotia.admediation.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Dip and pixel conversions from the display density.
 */
public class DGAdDips {

    public static float asFloatPixels(float dips, Context context) {
        return dips * context.getResources().getDisplayMetrics().density;
    }

    public static int dipsToIntPixels(float dips, Context context) {
        return Math.round(asFloatPixels(dips, context));
    }

    public static int screenWidthAsIntDips(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(metrics.widthPixels / metrics.density);
    }

    public static int screenHeightAsIntDips(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(metrics.heightPixels / metrics.density);
    }
}

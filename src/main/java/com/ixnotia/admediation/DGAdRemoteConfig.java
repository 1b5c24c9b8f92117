package com.ixnotia.admediation;

import android.content.Context;

import com.ixnotia.admediation.common.DGAdUtils;

/**
 * Settings read from the app's SharedPreferences named "DGAdRemoteConfig".
 */
public class DGAdRemoteConfig {
    private static final DGAdRemoteConfig sInstance = new DGAdRemoteConfig();

    public static DGAdRemoteConfig getInstance() {
        return sInstance;
    }

    /**
     * A comma-separated list of numbers under the key; an empty string gives an empty array, and
     * an absent key or a value that is not numbers gives the default.
     */
    public float[] getFloatArrayForKey(String key, float[] defaultValue) {
        String value = DGAdUtils.getContext()
                .getSharedPreferences("DGAdRemoteConfig", Context.MODE_PRIVATE)
                .getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        if (value.trim().isEmpty()) {
            return new float[0];
        }
        String[] parts = value.split(",");
        float[] result = new float[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                result[i] = Float.parseFloat(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        return result;
    }
}

// Stand-in for the Xiaomi mediation ad SDK's error, which no registry serves.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int INVALID_ID = -100;

    public final int errorCode;
    public final String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{code=" + errorCode + ", message=" + errorMessage + "}";
    }
}

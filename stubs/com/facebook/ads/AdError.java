/* Stand-in for Facebook Audience Network (an ad service, not served here): no ad ever loads. */
package com.facebook.ads;

public final class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int mCode;
    private final String mMessage;

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getErrorCode() {
        return mCode;
    }

    public String getErrorMessage() {
        return mMessage;
    }
}

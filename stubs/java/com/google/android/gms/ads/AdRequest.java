/*
 * Stand-in for the ad SDK, which is not rebuilt: a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /**
     * The error code of an ad that no one filled.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

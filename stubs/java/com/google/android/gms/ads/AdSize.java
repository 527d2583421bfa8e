/*
 * Stand-in for the ad SDK, which is not rebuilt.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}

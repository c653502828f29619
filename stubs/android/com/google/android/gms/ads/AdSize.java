package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdSize, which is not served here. */
public class AdSize {

    /**
     * Carries no dimensions, unlike the real BANNER, which is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();
}

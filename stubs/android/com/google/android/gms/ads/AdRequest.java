package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdRequest, which is not served here: it carries nothing. */
public class AdRequest {

    public static class Builder {

        /**
         * Ignores the device id, unlike the real Builder, which records it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

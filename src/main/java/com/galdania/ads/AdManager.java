/*
 * Loads Google Mobile Ads units whose ids come from AdPreferences and attaches them to the screen.
 * showInterstitial builds an interstitial, registers a listener that shows it once loading
 * completes, and starts the load. showBanner initializes the ads SDK, adds a standard-size banner
 * to the given container, and hides that container when loading fails. Both methods do nothing
 * when the matching id has never been stored. Both catch NullPointerException, so a null context
 * or an unreadable preference store does not reach the caller.
 */
package com.galdania.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdManager {
    public static void showInterstitial(Context context) {
        try {
            AdPreferences preferences = new AdPreferences(context);
            String interstitialId = preferences.getAdmobInterstitial();
            // A null id means setAdmobInterstitial was never called, because the getter defaults
            // to null, so no ad is requested.
            if (interstitialId != null) {
                final InterstitialAd interstitial = new InterstitialAd(context);
                interstitial.setAdUnitId(interstitialId);
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdLoaded() {
                        // onAdLoaded fires when the request finishes, so the ad is shown from
                        // here; isLoaded guards against showing an ad that is not ready.
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        }
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                });
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("7FD9F9D11C2D0531C0D931FCD9BE0FEC789")
                        .build();
                interstitial.loadAd(adRequest);
                interstitial.show();

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    public static void showBanner(Context context, final LinearLayout adContainer) {
        try {

            AdPreferences preferences = new AdPreferences(context);
            String deviceId = preferences.getDeviceId();
            String bannerAdId = preferences.getAdmobBanner();
            // The SDK is initialized with the stored banner id on every call, and this happens
            // before the null check below.
            MobileAds.initialize(context, bannerAdId);
            if (bannerAdId != null) {
                final AdView adView = new AdView(context);
                adView.setAdUnitId(bannerAdId);
                adView.setAdSize(AdSize.BANNER);
                // The banner is added to the container before its request is sent, so it takes its
                // place in the layout straight away.
                adContainer.addView(adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice(deviceId)
                        .build();
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Hiding the whole container removes the space kept for the banner when no
                        // ad can be shown.
                        adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {

                    }


                });

            }
        } catch (NullPointerException e) {

        }


    }
}

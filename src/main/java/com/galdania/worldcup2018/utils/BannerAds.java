/*
 * Creates a banner ad view sized BANNER with the unit id from resources, adds it to the given
 * layout and requests an ad for it.
 */
package com.galdania.worldcup2018.utils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.galdania.worldcup2018.R;

public class BannerAds {

    public static void loadBanner(Activity activity, View layout_adView) {
        AdView mAdView = new AdView(activity);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(activity.getResources().getString(R.string.banner_admob_key));
        // The layout must be a LinearLayout or this cast throws; with a null layout nothing is
        // added or requested, and each call adds one more banner.
        LinearLayout layout = (LinearLayout) layout_adView;
        if (layout != null) {
            layout.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                    .build();
            mAdView.loadAd(adRequest);
        }
    }
}

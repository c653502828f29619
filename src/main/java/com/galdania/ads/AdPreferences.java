/*
 * Wraps the private "LSC" SharedPreferences file, which holds ad unit ids and a device id. Each
 * setter writes one key and commits at once, and each getter returns null for a key that was never
 * written. AdManager reads the interstitial, banner and device id values through this class.
 */
package com.galdania.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPreferences {

    SharedPreferences.Editor editor;
    Context context;
    SharedPreferences preferences;
    int mode = Context.MODE_PRIVATE;

    public AdPreferences(Context context) {
        try {
            this.context = context;
            // If context is null this throws and is caught, which leaves preferences and editor
            // null, so later getters and setters throw NullPointerException.
            preferences = this.context.getSharedPreferences("LSC", mode);
            editor = preferences.edit();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getAdmobInterstitial() {
        return preferences.getString("AdmobInterstial", null);
    }

    public void setAdmobInterstitial(String adMobInterstitialId) {
        editor.putString("AdmobInterstial", adMobInterstitialId);
        editor.commit();
    }

    public String getAdmobBanner() {
        return preferences.getString("AdmobBanner", null);
    }

    public void setAdmobVideo(String adMobVideoId) {
        editor.putString("AdmobVideo", adMobVideoId);
        editor.commit();
    }

    public String getDeviceId() {
        return preferences.getString("DeviceId", null);
    }

    public void setAdmobBanner(String adMobBannerId) {
        editor.putString("AdmobBanner", adMobBannerId);
        editor.commit();
    }

    public void setAdmobNative(String nativeAdmob) {
        editor.putString("AdmobNative", nativeAdmob);
        editor.commit();
    }
}

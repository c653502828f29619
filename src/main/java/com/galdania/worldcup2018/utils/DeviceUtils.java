/*
 * Gives a random id kept for this install in AppPreferences, and the package of the app's R class.
 */
package com.galdania.worldcup2018.utils;

import android.content.Context;

import com.galdania.worldcup2018.R;

import java.util.UUID;

/**
 * Ids of this install and of the app.
 */
public class DeviceUtils {

    /**
     * A random id made on first use and kept in AppPreferences, so it stays the same for this
     * install. Never null.
     */
    public static String getDeviceId(Context context) {
        AppPreferences preferences = new AppPreferences(context);
        // A null result means no id was stored yet. The put happens only then, so later calls
        // return the stored id.
        String id = preferences.getString("DEVICE_ID", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.putString("DEVICE_ID", id);
        }
        return id;
    }

    /**
     * The app's package, the one its R class is generated in.
     */
    public static String getPackageName() {
        // Taken from the compiled R class, so no Context is needed.
        return R.class.getPackage().getName();
    }
}

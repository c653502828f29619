/*
 * Hands the connectivity check to ApiRequestTask. NetworkRequest uses it to choose its error
 * message.
 */
package com.galdania.worldcup2018.utils;

import android.content.Context;

import com.galdania.network.request.ApiRequestTask;

/**
 * The connection check the screens make before a request; ApiRequestTask holds it.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return ApiRequestTask.isNetworkAvailable(context);
    }
}

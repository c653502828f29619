/*
 * Volley delivers the error on the main thread, after any error dialog is shown.
 */
package com.galdania.worldcup2018.network;

import com.android.volley.VolleyError;

/**
 * Receives the error of a NetworkRequest that failed.
 */
public interface NetworkErrorCallback {
    void onError(VolleyError error);
}

/*
 * Reads the current Firebase instance token and posts it through ApiService.registerDevice with
 * this class's context.
 */
package com.galdania.worldcup2018.gcm;

import android.content.Context;

import com.android.volley.VolleyError;
import com.galdania.worldcup2018.api.ApiCallback;
import com.galdania.worldcup2018.api.ApiService;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Sends this install's push token to the API server.
 */
public class PushRegistrar {

    private Context context;

    public PushRegistrar(Context context) {
        this.context = context;
    }

    public void register() {
        String token = FirebaseInstanceId.getInstance().getToken();
        // Both callbacks are empty, so the caller learns nothing of the outcome, and this class
        // never retries.
        ApiService.registerDevice(context, token, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }
}

/*
 * Defines the two results, success or a network error, that each server request reports back.
 */
package com.galdania.worldcup2018.api;

import com.android.volley.VolleyError;

import org.json.JSONException;

public interface ApiCallback<T> {
    void onSuccess(T result) throws JSONException;
    void onError(VolleyError error);
}

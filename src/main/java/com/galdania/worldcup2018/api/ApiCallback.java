package com.galdania.worldcup2018.api;

import com.a.a.r;

import org.json.JSONException;

/**
 * Receives ApiService results. A JSONException from onSuccess is only printed.
 */
public interface ApiCallback<T> {
    void onSuccess(T result) throws JSONException;
    void onError(r error);
}

/*
 * NetworkRequest passes the body as a String, typed Object here.
 */
package com.galdania.worldcup2018.network;

/**
 * Receives the body of a NetworkRequest's answer.
 */
public interface NetworkSuccessCallback {
    void onSuccess(Object response);
}

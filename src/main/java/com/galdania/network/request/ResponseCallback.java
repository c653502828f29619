/*
 * Receives a response body together with the request code given to ApiRequestTask.
 */
package com.galdania.network.request;

public interface ResponseCallback {
    void onResponse(String response, int requestCode);
}

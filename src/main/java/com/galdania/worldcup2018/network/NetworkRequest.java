/*
 * Wraps a Volley StringRequest. The constructor builds it, applies the timeout from
 * RequestSettings and adds it to one app-wide queue, so creating the object sends it. Volley
 * delivers both callbacks on the main thread. The error path may show a dialog before it calls the
 * error callback.
 */
package com.galdania.worldcup2018.network;

import android.app.AlertDialog;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.config.RequestSettings;
import com.galdania.worldcup2018.utils.NetworkUtils;

import java.util.Map;

/**
 * Sends one request as soon as it is built: a POST of params, or a GET when params is null. The
 * body goes to the success callback. A failure shows an error dialog when showErrorDialog is set,
 * then goes to the error callback.
 */
public class NetworkRequest {

    private static RequestQueue queue;

    public NetworkRequest(final Context context, String url, final Map<String, String> params, final boolean showErrorDialog,
                          final NetworkSuccessCallback successCallback, final NetworkErrorCallback errorCallback) {
        // A null params map selects GET. Any non-null map, even an empty one, makes a POST whose
        // form body comes from getParams.
        StringRequest request = new StringRequest(params == null ? Request.Method.GET : Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response body is passed on as the String Volley read.
                        successCallback.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (showErrorDialog) {
                            // The dialog shows the no_internet string when there is no connection,
                            // otherwise the error's own text. The context must be able to host a
                            // dialog.
                            new AlertDialog.Builder(context)
                                    .setMessage(NetworkUtils.isNetworkAvailable(context) ? error.toString() : context.getString(R.string.no_internet))
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                        }
                        // Runs whether or not a dialog was shown, so errorCallback must be
                        // non-null.
                        errorCallback.onError(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Volley's default retry count and backoff multiplier apply, so a slow request may be sent
        // again before it fails.
        request.setRetryPolicy(new DefaultRetryPolicy(RequestSettings.timeoutMillis,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // One queue for the whole app, made on the first request
        if (queue == null) {
            // The application context keeps the static queue from holding on to the activity that
            // made the first request.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        queue.add(request);
    }
}

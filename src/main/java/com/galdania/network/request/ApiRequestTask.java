/*
 * Runs an HTTP request through Volley, with an optional blocking progress dialog, and hands the
 * response body to a ResponseCallback. onPreExecute checks connectivity on the UI thread and
 * either shows the dialog or cancels the task. doInBackground then builds a StringRequest for the
 * URL passed to execute and queues it. Volley later calls the listeners, which pass the body on
 * with the caller's requestCode and dismiss the dialog.
 */
package com.galdania.network.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters are strings with the URL first, and the result type is String.
 */
public class ApiRequestTask extends AsyncTask<String, String, String> {
    /**
     * Created only in onPreExecute when a network is available; the Volley listeners dismiss it.
     */
    ProgressDialog progressDialog;
    StringRequest request;
    RequestQueue requestQueue;
    Context context;
    String url;
    ResponseCallback callback;
    /**
     * Passed back to the callback unchanged, so one callback can tell several requests apart.
     */
    int requestCode;
    List<Pair<String, String>> headers;
    boolean useHeaders;
    String message;
    int timeoutMs;
    /**
     * A Volley Request.Method constant such as GET or POST, handed straight to StringRequest.
     */
    int method;

    List<Pair<String, String>> params;
    public ApiRequestTask(){

    }

    /**
     * callback must implement ResponseCallback, or the cast throws ClassCastException. headers also
     * supply the body parameters.
     */
    public ApiRequestTask(String message,Context context, List<Pair<String, String>> headers, Object callback, int requestCode, int method,  boolean useHeaders,int timeoutMs) {
        this.message=message;
        this.context = context;
        this.useHeaders = useHeaders;
        this.callback = (ResponseCallback) callback;
        this.requestCode = requestCode;
        this.headers=headers;
        this.method=method;
        this.timeoutMs=timeoutMs;
    }


    /**
     * Checks Wi-Fi first, then mobile data, then whichever network is active. It returns true at
     * the first connected one and false when none reports a connection or no network info exists.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        networkInfo = connectivityManager.getActiveNetworkInfo();
        connected = networkInfo != null && networkInfo.isConnected();
        return connected;
    }


    /**
     * Only s[0] is used as the URL, so extra arguments are ignored and an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    protected String executeRequest(String... s) {


        url = s[0];
        request = new StringRequest(method,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("Responce","Api==>"+response);
                    // The callback runs before the dialog is dismissed, so the dialog is still on
                    // screen while the callback handles the body.
                    if (response != null) {
                        callback.onResponse(response, requestCode);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On an error nothing reaches the callback; the listener only dismisses the
                // dialog.
                Log.i("Responce ","Error"+error);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                // With useHeaders false no headers are sent, but getParams still puts the same
                // pairs into the body.
                if(useHeaders) {
                    for (int i=0;i<headers.size();i++) {
                        Pair<String, String> pair=headers.get(i);
                        params.put(pair.first, pair.second);
                        Log.i("Responce","Header==>"+params);
                    }
                }
                return params;
            }

            // The body parameters are built from the same pair list as the headers.
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map = new HashMap<String,String>();
                for (int i=0;i<headers.size();i++) {
                    Pair<String, String> pair=headers.get(i);
                    map.put(pair.first, pair.second);
                }
                return map;
            }
        };
        // Set before the request is queued, so the timeout applies to this request.
        request.setRetryPolicy(new DefaultRetryPolicy(
                timeoutMs,
                1,
                1.0f));

        // Each task builds its own RequestQueue from the stored context.
        requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(request);
        // The request is only queued here, so the task returns at once and onPostExecute receives
        // null; the body arrives later through onResponse.
        return null;

    }


    /**
     * Hook for subclasses, called with the value doInBackground returned, which is null.
     */
    protected void onResult(String response) {
    }


    @Override
    protected void onPostExecute(String result) {
        onResult(result);
    }

    @Override
    protected void onPreExecute() {
        // Connectivity is checked before any dialog is made; when offline the task is cancelled
        // here, so no request is queued.
        if (isNetworkAvailable(context)) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            // Back presses cannot dismiss the dialog, so it stays until a Volley listener
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    cancel(true);
                    Toast.makeText(context, "request cancelled by user!", Toast.LENGTH_LONG).show();
                }
            });
            // A message of "show", in any letter case, is replaced on screen by a no-connection
            // text; the empty check below still tests the original message.
            if (message.equalsIgnoreCase("show")) {
                progressDialog.setMessage("No internet connection");
            }
            // An empty message means the request runs without a visible dialog.
            if(!message.equalsIgnoreCase("")) {
                progressDialog.show();
            }
        } else {
            cancel(true);
        }
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        // Runs on a background thread, but the network work happens on Volley's own threads after
        // the request is queued.
        return executeRequest(strings);
    }
}

/*
 * Wraps each server endpoint in a static method that builds a parameter map, adapts the caller's
 * ApiCallback into a NetworkSuccessCallback and a NetworkErrorCallback, and hands both to a new
 * NetworkRequest with FeedUrls.apiBaseUrl plus an endpoint name. Results reach the caller only
 * through those callbacks; every method returns void and the class keeps no fields, so calls share
 * no state and need no set order. Success forwards the raw response object unchanged. Errors
 * forward the same VolleyError, at once except in getMatchDetail and getTreeView, which post it
 * after a delay.
 */
package com.galdania.worldcup2018.api;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.VolleyError;
import com.galdania.worldcup2018.config.FeedUrls;
import com.galdania.worldcup2018.network.NetworkErrorCallback;
import com.galdania.worldcup2018.network.NetworkRequest;
import com.galdania.worldcup2018.network.NetworkSuccessCallback;
import com.galdania.worldcup2018.utils.DeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/*
 * Manager for api calls.
 */

public class ApiService {


    // Get Rss Details List
    public static void getRss(Context context, final ApiCallback<Object> callback) {

        // Passes the response straight to the caller; a JSONException thrown by the caller's
        // onSuccess is printed and dropped here, so it is never turned into an onError call. The
        // same pattern repeats in every method below.
        NetworkSuccessCallback mSuccessCallback = new NetworkSuccessCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Forwards the VolleyError object unchanged, with no retry or wrapping.
        NetworkErrorCallback mErrorCallback = new NetworkErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        };

        // No parameter map is sent (null), and the error-dialog flag is fixed to false, so this
        // request takes no showErrorDialog argument from the caller. The NetworkRequest is not
        // stored; nothing here keeps a reference to it.
        new NetworkRequest(
                context, FeedUrls.apiBaseUrl + "showRss",
                null,
                false,
                mSuccessCallback,
                mErrorCallback);
    }


    /**
     * Sends the push token under gcm_id, the device id from DeviceUtils under ime and a fixed type
     * of 1; like getRss, it always passes false for the error-dialog flag.
     */
    public static void registerDevice(Context context,String gcmToken,final ApiCallback<Object> callback) {
        Map<String,String>params=new HashMap<>();
        params.put("gcm_id",gcmToken);
        params.put("ime", DeviceUtils.getDeviceId(context));
        // getDeviceId runs a second time just for this log line, so the logged value and the one
        // put in the map come from separate calls.
        Log.i("Telephone","Val==>"+DeviceUtils.getDeviceId(context));
        params.put("type","1");
        NetworkSuccessCallback mSuccessCallback = new NetworkSuccessCallback() {
            @Override
            public void onSuccess(Object response) {
                try {

                    // The success log below runs only if the caller's onSuccess returns normally;
                    // when it throws JSONException, control jumps to the catch and the log is
                    // skipped.
                    callback.onSuccess(response);
                    Log.d("GCM", "store to server success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NetworkErrorCallback mErrorCallback = new NetworkErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);

                // Logged after the caller's onError returns, so a runtime exception thrown there
                // also skips this line.
                Log.d("GCM", "store to server error");

            }
        };

        new NetworkRequest(
                context, FeedUrls.apiBaseUrl + "deviceRegister",
                params,
                false,
                mSuccessCallback,
                mErrorCallback);
    }


    /**
     * Sends the caller's nor value as the only parameter; a null nor still goes into the map,
     * since HashMap accepts null values.
     */
    public static void getDashboard(Context context,String nor,boolean showErrorDialog,final ApiCallback<Object> callback) {
        Map<String,String> params = new HashMap<>();
        params.put("nor",nor);

        NetworkSuccessCallback mSuccessCallback = new NetworkSuccessCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NetworkErrorCallback mErrorCallback = new NetworkErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        };

        new NetworkRequest(
                context, FeedUrls.apiBaseUrl + "showDashboard",
                params,
                showErrorDialog,
                mSuccessCallback,
                mErrorCallback);
    }

    /**
     * Identifies the device only by the ime parameter, the same device id that registerDevice and
     * updateDeviceSetting send.
     */
    public static void getDeviceSetting(Context context, boolean showErrorDialog,final ApiCallback<Object> callback) {

        Map<String,String> params = new HashMap<>();
        params.put("ime", DeviceUtils.getDeviceId(context));
        Log.i("Value","ID==>"+DeviceUtils.getDeviceId(context));
        NetworkSuccessCallback mSuccessCallback = new NetworkSuccessCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    // toString runs before the callback, so a null response raises a
                    // NullPointerException here, which the JSONException catch below does not
                    // handle.
                    Log.i("Value","Responce==>"+response.toString());
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NetworkErrorCallback mErrorCallback = new NetworkErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        };

        new NetworkRequest(
                context, FeedUrls.apiBaseUrl + "showDeviceSetting",
                params,
                showErrorDialog,
                mSuccessCallback,
                mErrorCallback);
    }

    /**
     * Sends the subscription flag, the chosen clubs and the device id in one request. The clubs
     * list must be non-null, because size() and the loop call into it directly.
     */
    public static void updateDeviceSetting(Context context, boolean subscribe, List<String> clubs, boolean showErrorDialog,final ApiCallback<Object> callback) {

        //Prepare Club Id String
        String ids = ",";
        // ids starts with a comma and each id adds itself plus a trailing comma, so every id sits
        // between commas: clubs ["3", "7"] give ",3,7,". An empty list skips the loop and leaves
        // just ",", which is still sent.
        if(clubs.size()>0){

            for(String clubId : clubs){
                ids = ids+clubId+",";
            }

        }

        Log.d("euro",ids);
        Map<String,String> params = new HashMap<>();
        // The boolean is sent as the string 1 when subscribing and 0 otherwise.
        if(subscribe){
            params.put("status","1");
        }else{
            params.put("status","0");
        }
        params.put("clubId",ids);
        params.put("ime",DeviceUtils.getDeviceId(context));

        NetworkSuccessCallback mSuccessCallback = new NetworkSuccessCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NetworkErrorCallback mErrorCallback = new NetworkErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        };

        new NetworkRequest(
                context, FeedUrls.apiBaseUrl + "updateDeviceSetting",
                params,
                showErrorDialog,
                mSuccessCallback,
                mErrorCallback);
    }

    /**
     * Takes the match id before the context, unlike most methods here; it is sent under the key
     * id, as in getLineup and getEvents.
     */
    public static void getMatchDetail(String matchId,Context context,boolean showErrorDialog,final ApiCallback<Object> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("id", matchId);

        NetworkSuccessCallback mSuccessCallback = new NetworkSuccessCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NetworkErrorCallback mErrorCallback = new NetworkErrorCallback() {
            @Override
            public void onError(VolleyError error) {


                // The error is posted to a Handler created on the current thread's Looper and
                // reaches the caller 1000 ms later. Handler() with no arguments throws if that
                // thread has no Looper, and the anonymous Runnable can use error only because it
                // is effectively final.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        callback.onError(error);

                    }
                }, 1000);

            }
        };

        new NetworkRequest(
                context, FeedUrls.apiBaseUrl + "showMatchDetail",
                params,
                showErrorDialog,
                mSuccessCallback,
                mErrorCallback);

    }

    /**
     * Sends no parameters; unlike getRss, the caller's showErrorDialog flag is passed through.
     */
    public static void getClubList(Context context, boolean showErrorDialog,final ApiCallback<Object> callback) {


        NetworkSuccessCallback mSuccessCallback = new NetworkSuccessCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NetworkErrorCallback mErrorCallback = new NetworkErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        };

        new NetworkRequest(
                context, FeedUrls.apiBaseUrl + "showClubList",
                null,
                showErrorDialog,
                mSuccessCallback,
                mErrorCallback);

    }

    /**
     * Uses the same groupId key as getGroupStanding but asks a different endpoint; the id string
     * is sent as given.
     */
    public static void getMatchListByGroup(String groupId, Context context, boolean showErrorDialog,final ApiCallback<Object> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);

        NetworkSuccessCallback mSuccessCallback = new NetworkSuccessCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NetworkErrorCallback mErrorCallback = new NetworkErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        };

        new NetworkRequest(
                context, FeedUrls.apiBaseUrl + "showMatchListByGroup",
                params,
                showErrorDialog,
                mSuccessCallback,
                mErrorCallback);

    }

    /**
     * Fetches app settings with a null parameter map; the response is handed over untouched for
     * the caller to parse.
     */
    public static void getAppSetting(Context context, boolean showErrorDialog,final ApiCallback<Object> callback) {

        NetworkSuccessCallback mSuccessCallback = new NetworkSuccessCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NetworkErrorCallback mErrorCallback = new NetworkErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        };

        new NetworkRequest(
                context, FeedUrls.apiBaseUrl + "settingApp",
                null,
                showErrorDialog,
                mSuccessCallback,
                mErrorCallback);

    }

    /**
     * Here clubId carries a single id as given, whereas updateDeviceSetting sends a comma-wrapped
     * list under the same key.
     */
    public static void getMatchListByClub(String clubId, Context context, boolean showErrorDialog,final ApiCallback<Object> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("clubId", clubId);

        NetworkSuccessCallback mSuccessCallback = new NetworkSuccessCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NetworkErrorCallback mErrorCallback = new NetworkErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        };

        new NetworkRequest(
                context, FeedUrls.apiBaseUrl + "showMatchListByClub",
                params,
                showErrorDialog,
                mSuccessCallback,
                mErrorCallback);

    }

    /**
     * Calls the same showDashboard endpoint as getDashboard but sends no nor parameter, and logs
     * the full URL before the request is built.
     */
    public static void getDashboardWithLog(Context context, boolean showErrorDialog,final ApiCallback<Object> callback) {

        Log.i("URL ==> ",FeedUrls.apiBaseUrl + "showDashboard");
        NetworkSuccessCallback mSuccessCallback = new NetworkSuccessCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NetworkErrorCallback mErrorCallback = new NetworkErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        };

        new NetworkRequest(
                context, FeedUrls.apiBaseUrl + "showDashboard",
                null,
                showErrorDialog,
                mSuccessCallback,
                mErrorCallback);

    }

    /**
     * Sends one groupId; the standings come back as the raw response object for the caller to
     * parse.
     */
    public static void getGroupStanding(String groupId, Context context, boolean showErrorDialog,final ApiCallback<Object> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);

        NetworkSuccessCallback mSuccessCallback = new NetworkSuccessCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NetworkErrorCallback mErrorCallback = new NetworkErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        };

        new NetworkRequest(
                context, FeedUrls.apiBaseUrl + "showGroupStanding",
                params,
                showErrorDialog,
                mSuccessCallback,
                mErrorCallback);

    }

    /**
     * Requests the match list with no parameters; filtered lists come from getMatchListByGroup and
     * getMatchListByClub.
     */
    public static void getMatchList(Context context, boolean showErrorDialog,final ApiCallback<Object> callback) {
        NetworkSuccessCallback mSuccessCallback = new NetworkSuccessCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NetworkErrorCallback mErrorCallback = new NetworkErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        };

        new NetworkRequest(
                context, FeedUrls.apiBaseUrl + "showMatchList",
                null,
                showErrorDialog,
                mSuccessCallback,
                mErrorCallback);
    }

    /**
     * Sends the match id under key id; a null id is put into the map unchecked.
     */
    public static void getLineup(String matchId, Context context, boolean showErrorDialog, final ApiCallback<Object> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("id", matchId);

        NetworkSuccessCallback mSuccessCallback = new NetworkSuccessCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NetworkErrorCallback mErrorCallback = new NetworkErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        };

        new NetworkRequest(
                context, FeedUrls.apiBaseUrl + "showLineup",
                params,
                showErrorDialog,
                mSuccessCallback,
                mErrorCallback);
    }

    /**
     * The endpoint name is showGroup, not showGroupList; requests carry no parameters.
     */
    public static void getGroupList(Context context, boolean showErrorDialog, final ApiCallback<Object> callback) {

        NetworkSuccessCallback mSuccessCallback = new NetworkSuccessCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NetworkErrorCallback mErrorCallback = new NetworkErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        };

        new NetworkRequest(
                context, FeedUrls.apiBaseUrl + "showGroup",
                null,
                showErrorDialog,
                mSuccessCallback,
                mErrorCallback);

    }

    /**
     * Sends the match id under key id, the same request shape as getLineup against the showEvents
     * endpoint.
     */
    public static void getEvents(String matchId, Context context, boolean showErrorDialog,final ApiCallback<Object> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("id", matchId);

        NetworkSuccessCallback mSuccessCallback = new NetworkSuccessCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NetworkErrorCallback mErrorCallback = new NetworkErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        };

        new NetworkRequest(
                context, FeedUrls.apiBaseUrl + "showEvents",
                params,
                showErrorDialog,
                mSuccessCallback,
                mErrorCallback);


    }

    /**
     * Requests the top-scores list with no parameters; errors are forwarded at once, unlike
     * getTreeView below.
     */
    public static void getTopScores(Context context, boolean showErrorDialog,final ApiCallback<Object> callback) {

        NetworkSuccessCallback mSuccessCallback = new NetworkSuccessCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NetworkErrorCallback mErrorCallback = new NetworkErrorCallback() {
            @Override
            public void onError(VolleyError error) { callback.onError(error);

            }
        };

        new NetworkRequest(
                context, FeedUrls.apiBaseUrl + "showTopScores",
                null,
                showErrorDialog,
                mSuccessCallback,
                mErrorCallback);


    }

    public static void getTreeView(Context context, boolean showErrorDialog,final ApiCallback<Object> callback) {

        NetworkSuccessCallback mSuccessCallback = new NetworkSuccessCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NetworkErrorCallback mErrorCallback = new NetworkErrorCallback() {
            @Override
            public void onError(VolleyError error) {

                // Same deferred error delivery as getMatchDetail, but with a 1500 ms delay, and
                // subject to the same Looper requirement of the no-argument Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        callback.onError(error);

                    }
                }, 1500);




            }
        };

        // No parameters are sent; the caller's showErrorDialog flag is passed through unchanged.
        new NetworkRequest(
                context, FeedUrls.apiBaseUrl + "showTreeView",
                null,
                showErrorDialog,
                mSuccessCallback,
                mErrorCallback);

    }


}

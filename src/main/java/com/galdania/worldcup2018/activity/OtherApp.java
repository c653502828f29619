/*
 * Lists other apps. onCreate checks connectivity and, if online, starts an ApiRequestTask for the
 * apps feed with this activity as its callback. onResponse parses the returned JSON array into
 * AdConfig items, storing the name as key, the download link as value and the image URL as label.
 * It shows the items through OtherAppAdapter and opens an item's link when it is tapped.
 */
package com.galdania.worldcup2018.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdania.model.AdConfig;
import com.galdania.network.request.ApiRequestTask;
import com.galdania.network.request.ResponseCallback;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.adapter.OtherAppAdapter;
import com.galdania.worldcup2018.config.FeedUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherApp extends Activity implements ResponseCallback {
    private RelativeLayout toolbarLayout;
    private ListView appListView;
    private List<AdConfig> apps;
    private TextView toolbarTitle;
    private LinearLayout adLayout;

    /**
     * Static check that also shows a toast when offline, so callers need no message of their own.
     * getActiveNetworkInfo returns null when there is no active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isNetwork = false;

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            isNetwork = true;
        } else {
            Toast.makeText(context, "Please Start Internet Connection", Toast.LENGTH_LONG).show();
        }
        return isNetwork;
    }

    @Override
    public void onResponse(String response, int requestCode) {
        JSONObject json;
        JSONArray array;

        Log.i("Responce", "MoreApp==>" + response);

        try {
            // An empty body skips parsing and leaves the list empty.
            if (!response.equals("")) {
                array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    json = array.getJSONObject(i);
                    AdConfig app = new AdConfig();
                    // A missing field throws JSONException, which the catch below logs. Items
                    // added before it stay in the list and remain shown, because the adapter is
                    // set after each add.
                    app.setKey(json.getString("name"));
                    app.setValue(json.getString("downloadLink"));
                    app.setLabel(json.getString("imageUrl"));
                    apps.add(app);
                    appListView.setAdapter(new OtherAppAdapter(OtherApp.this, apps));
                    appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Opens the stored download link with ACTION_VIEW, and a null link
                            // does nothing.
                            if (apps.get(position).getValue() != null) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getValue()));
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Result", "Exception" + e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreapp);
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbarlayout);
        appListView = (ListView) findViewById(R.id.lvOtherApps);
        // Must exist before the request starts, because onResponse appends to it.
        apps = new ArrayList<>();
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherApp.this.onBackPressed();
            }
        });
        adLayout = (LinearLayout) findViewById(R.id.AdLayout);
        if (isNetworkAvailable(getApplicationContext())) {
            // Sends an empty parameter list with request code 0. The activity is passed as the
            // ResponseCallback, so the reply arrives in onResponse.
            new ApiRequestTask("Wait...!", OtherApp.this, new ArrayList<Pair<String, String>>(), OtherApp.this, 0, 0, false, 5000).execute(new String[]{FeedUrls.allAppsFeedUrl});
        }

    }
}

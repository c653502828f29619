/*
 * Launch screen that asks the server for app settings when online and stores the returned user id
 * when the response reports success. Whatever the outcome, whether success, error or no network,
 * MainActivity opens after a one-second delay. The splash then finishes so it does not stay on the
 * back stack.
 */
package com.galdania.worldcup2018.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.api.ApiCallback;
import com.galdania.worldcup2018.api.ApiService;
import com.galdania.worldcup2018.api.ResponseParser;
import com.galdania.worldcup2018.utils.AppPreferences;
import com.galdania.worldcup2018.utils.NetworkUtils;

public class SplashActivity extends AppCompatActivity {
    private void openMain() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
        // Finishing here means pressing back in MainActivity does not return to the splash.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ApiCallback getAppSettingApiCallback = new ApiCallback<Object>() {
            @Override
            public void onError(VolleyError error) {
                // Errors are not shown, and the app simply continues to the main screen after the
                // same one-second delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openMain();
                    }
                }, 1000);
            }

            @Override
            public void onSuccess(Object response) {
                // Only a successful response changes the stored user id. Otherwise any earlier
                // value stays in preferences.
                if(ResponseParser.isSuccess(response)){
                    String upId = ResponseParser.parseUserId(response);
                    AppPreferences.getInstance(SplashActivity.this).setUserId(upId);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openMain();
                    }
                }, 1000);
            }
        };

        // When offline, the settings request is skipped entirely and only the delayed openMain
        // runs.
        if(NetworkUtils.isNetworkAvailable(SplashActivity.this)){
            ApiService.getAppSetting(SplashActivity.this, true, getAppSettingApiCallback);
        }else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openMain();
                }
            }, 1000);
        }
    }
}

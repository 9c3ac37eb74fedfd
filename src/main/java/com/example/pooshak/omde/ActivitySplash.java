/*
 * Routes the app at startup. It resets the cached wallet sum to "0" and drops INVOICENUMBER, then
 * checks connectivity and the APPLICATION flag in shared preferences. When connected with
 * APPLICATION equal to "ACTIVE", it goes straight to ActivitySelectShop. When connected with no
 * flag, it waits one second and opens ActivityRegister. When offline, it shows a blinking message
 * and a refresh icon that reruns the same two checks. A connected device with any other
 * APPLICATION value reaches neither screen.
 */
package com.example.pooshak.omde;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivitySplash extends AppCompatActivity {
    public SharedPreferences prefs;
    public TextView connectionText;
    public SharedPreferences.Editor editor;
    public ImageView refreshImage;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        prefs = getSharedPreferences("shared preferences", MODE_PRIVATE);
        editor = prefs.edit();
        // The sum is overwritten and the invoice number removed on every launch, before any
        // routing, so later screens start from these values.
        editor.putString("SUMWALLET", "0");
        editor.apply();
       prefs.edit().remove("INVOICENUMBER").apply();

        connectionText=(TextView) findViewById(R.id.textconnection);
        refreshImage=(ImageView) findViewById(R.id.ImageViewRefresh);
        // The null check runs before equals, so a missing flag short-circuits instead of calling
        // equals on null. This branch and the next cannot both be true, so at most one screen
        // opens.
        if(isConnected() && prefs.getString("APPLICATION",null) !=null && prefs.getString("APPLICATION",null).equals("ACTIVE")) {
            Intent intent = new Intent(ActivitySplash.this, ActivitySelectShop.class);
            startActivity(intent);
            finish();
            AppHelper.afterStartActivity(ActivitySplash.this);
        }
        if(isConnected() && prefs.getString("APPLICATION",null) ==null) {
            refreshImage.setVisibility(View.INVISIBLE);
            connectionText.setVisibility(View.INVISIBLE);
            // A Handler made with no arguments posts to the current thread's looper, here the main
            // thread. The register screen opens after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ActivitySplash.this, ActivityRegister.class);
                    startActivity(intent);
                    finish();
                    AppHelper.afterStartActivity(ActivitySplash.this);
                }
            }, 1000);
        }
        if(!isConnected()) {
            refreshImage.setVisibility(View.VISIBLE);
            connectionText.setVisibility(View.VISIBLE);
            // The alpha goes from 1 to 0 over 800 ms, then reverses forever, so one full
            // fade-out-and-back cycle takes 1600 ms.
            AlphaAnimation anim = new AlphaAnimation(1, 0);
            anim.setDuration(800);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            connectionText.startAnimation(anim);
        }
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh icon repeats the startup checks but opens the register screen
                // immediately, without the one-second delay.
                if(isConnected() && prefs.getString("APPLICATION",null) !=null && prefs.getString("APPLICATION",null).equals("ACTIVE")) {
                    Intent intent = new Intent(ActivitySplash.this, ActivitySelectShop.class);
                    startActivity(intent);
                    finish();
                    AppHelper.afterStartActivity(ActivitySplash.this);
                }
                if(isConnected() && prefs.getString("APPLICATION",null) ==null) {
                    Intent intent = new Intent(ActivitySplash.this, ActivityRegister.class);
                    startActivity(intent);
                    finish();
                    AppHelper.afterStartActivity(ActivitySplash.this);
                }
            }
        });
    }
    /**
     * This tries the Wi-Fi network, then mobile, then whatever network is active, and returns true
     * as soon as any of them reports connected.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}

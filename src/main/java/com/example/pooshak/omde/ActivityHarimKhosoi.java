/*
 * Shows a text screen whose content is requested from the showabout endpoint. onCreate loads a
 * font from the app's assets and applies it to the TextViewHarimKhososi view, which is kept in a
 * public field. It then queues a HarimKhosoiRequest whose listeners receive this activity. The
 * back arrow and the system back key both finish the activity and then call
 * AppHelper.afterFinishActivity. attachBaseContext wraps the context with Calligraphy before any
 * view is inflated.
 */
package com.example.pooshak.omde;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.mitadex.net.HarimKhosoiErrorListener;
import app.mitadex.net.HarimKhosoiRequest;
import app.mitadex.net.HarimKhosoiResponseListener;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityHarimKhosoi extends AppCompatActivity {

    public TextView harimText;
    public Typeface font;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harim_khosoi);
        getSupportActionBar().hide();

        // createFromAsset throws a RuntimeException if no asset has exactly this path, so the file
        // name must match character for character.
        font = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");

        prefs = getSharedPreferences("shared preferences", MODE_PRIVATE);


        // The typeface is set here, before the request below is queued.
        harimText = findViewById(R.id.TextViewHarimKhososi);
        harimText.setTypeface(font);

        ImageView backButton = findViewById(R.id.ImageViewBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHarimKhosoi.this.finish();
                AppHelper.afterFinishActivity(ActivityHarimKhosoi.this);

            }
        });

        // Method 1 is Volley's POST; the listeners are built on this activity.
        HarimKhosoiRequest harimKhosoiRequest = new HarimKhosoiRequest(this, 1, "https://api.shop.example/showabout.php", new HarimKhosoiResponseListener(this), new HarimKhosoiErrorListener(this));
        AppHelper.getRequestQueue(this).add(harimKhosoiRequest);

    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        finish();
        AppHelper.afterFinishActivity(this);

    }


}

/*
 * Shows a help screen. onCreate loads the layout, keeps the TextViewHelp view in a public field,
 * and queues a GuideRequest to the showhelp endpoint. The GuideResponseListener and
 * GuideErrorListener receive this activity, so they can reach that field. The back arrow finishes
 * the activity and then calls AppHelper.afterFinishActivity. The Calligraphy wrapper in
 * attachBaseContext applies to every view inflated here.
 */
package com.example.pooshak.omde;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.mitadex.net.GuideErrorListener;
import app.mitadex.net.GuideRequest;
import app.mitadex.net.GuideResponseListener;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityGuide extends AppCompatActivity {

    public ImageView backButton;
    public TextView helpText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        getSupportActionBar().hide();

        helpText = findViewById(R.id.TextViewHelp);

        backButton = findViewById(R.id.ImageViewBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityGuide.this.finish();
                AppHelper.afterFinishActivity(ActivityGuide.this);

            }
        });


        // Method 1 is Volley's POST; the listeners receive this activity, so the request must be
        // queued after helpText is set.
        GuideRequest guideRequest = new GuideRequest(this, 1, "https://api.shop.example/showhelp.php", new GuideResponseListener(this), new GuideErrorListener(this));
        AppHelper.getRequestQueue(this).add(guideRequest);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}

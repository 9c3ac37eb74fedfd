package com.example.pooshak.omde;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.mitadex.net.GuideErrorListener;
import app.mitadex.net.GuideRequest;
import app.mitadex.net.GuideResponseListener;

import b.b.a.AppCompatActivity;
import b.w.x;

import com.example.pooshak.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityGuide extends AppCompatActivity {

    public ImageView backButton;
    public TextView helpText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        s().f();

        helpText = findViewById(R.id.TextViewHelp);

        backButton = findViewById(R.id.ImageViewBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityGuide.this.finish();
                x.l(ActivityGuide.this);

            }
        });


        GuideRequest guideRequest = new GuideRequest(this, 1, "http://api.shop.example/showhelp.php", new GuideResponseListener(this), new GuideErrorListener(this));
        x.L(this).a(guideRequest);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}

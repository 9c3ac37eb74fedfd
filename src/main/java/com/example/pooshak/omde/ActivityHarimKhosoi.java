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

import b.b.a.AppCompatActivity;
import b.w.x;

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
        s().f();

        font = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");

        prefs = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor myEdit = prefs.edit();
        String nv = prefs.getString("SHOP_SELECT", null);


        harimText = findViewById(R.id.TextViewHarimKhososi);
        harimText.setTypeface(font);

        ImageView backButton = findViewById(R.id.ImageViewBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHarimKhosoi.this.finish();
                x.l(ActivityHarimKhosoi.this);

            }
        });

        HarimKhosoiRequest harimKhosoiRequest = new HarimKhosoiRequest(this, 1, "http://api.shop.example/showabout.php", new HarimKhosoiResponseListener(this), new HarimKhosoiErrorListener(this));
        x.L(this).a(harimKhosoiRequest);

    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        finish();
        x.l(this);

    }


}

/*
 * Collects a mobile number, checks its format, and starts registration with the server. A valid
 * number disables the field, queues a POST-style RegisterRequest whose listeners get this
 * activity, opens the code-entry screen and closes this one. The number is saved to the shared
 * preferences before the format check. The privacy link opens a separate page screen.
 */
package com.example.pooshak.omde;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import co.ronash.pushe.Pushe;

import com.example.pooshak.R;

import app.mitadex.net.RegisterStringListener;
import app.mitadex.net.RegisterErrorListener;
import app.mitadex.net.RegisterRequest;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityRegister extends AppCompatActivity {

    public EditText phoneInput;
    public CardView sendCard;
    public Typeface typeface;
    public String mobile , pusheId;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getSupportActionBar().hide();
        // All view setup is inside the try. If any step throws, the exception is only printed and
        // the remaining listeners are never attached.
        try {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
            preferences = getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
            editor = preferences.edit();
            phoneInput=(EditText)findViewById(R.id.Edittextphone);
            sendCard =(CardView)findViewById(R.id.CardViewSend);
            // The device's Pushe id is read once when the screen is created.
            pusheId = Pushe.getPusheId(this);

            TextView privacyText = (TextView) findViewById(R.id.TextViewHarimKhososi);
            privacyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // PAGE selects which content ActivityHarimKhosoi shows. This link always
                    // passes "AMOZESH".
                    Intent intent = new Intent(ActivityRegister.this, ActivityHarimKhosoi.class);
                    intent.putExtra("PAGE", "AMOZESH");
                    startActivity(intent);
                    AppHelper.afterStartActivity(ActivityRegister.this);
                }
            });

            phoneInput.setTypeface(typeface);
            sendCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // MOBILE is written before the check below, so an invalid entry still replaces
                    // the stored number. MOBILE2 is reset to "0" on every tap.
                    mobile = phoneInput.getText().toString();
                    editor.putString("MOBILE", mobile);
                    editor.putString("MOBILE2", "0");
                    editor.apply();
                    // Allows an optional +98 or 0 prefix, then 9 and exactly nine more digits.
                    // "09123456789", "+989123456789" and "9123456789" pass, but "0912345678" fails
                    // because only eight digits follow the 9.
                    if (!mobile.matches("(\\+98|0)?9\\d{9}")) {
                        AppHelper.showMessage("شماره موبایل نامعتبرست...", ActivityRegister.this);
                    } else {
                        // Disabling the field stops the number from being edited while the request
                        // is pending.
                        phoneInput.setEnabled(false);
                        RegisterRequest regRequest = new RegisterRequest(ActivityRegister.this,
                                1,
                                "https://shop.example/regfinal.php",
                                new RegisterStringListener(ActivityRegister.this), new RegisterErrorListener(ActivityRegister.this));
                        AppHelper.getRequestQueue(ActivityRegister.this).add(regRequest);
                        // The code screen opens right after the request is queued, without waiting
                        // for the server's reply. This screen then finishes and leaves the back
                        // stack.
                        Intent intent = new Intent(ActivityRegister.this, ActivityCodeSend.class);
                        startActivity(intent);
                        AppHelper.afterStartActivity(ActivityRegister.this);
                        finish();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

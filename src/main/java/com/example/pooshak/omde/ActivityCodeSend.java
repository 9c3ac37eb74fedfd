/*
 * Collects a verification code typed by the user and posts it to the SMS-verify endpoint. The
 * stored MOBILE value and the entered code sit in public fields, and the CodeVerifyRequest
 * receives this activity. CodeSendResponseListener handles the reply, and ToastErrorListener
 * handles network failures.
 */
package com.example.pooshak.omde;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;

import app.mitadex.net.CodeSendResponseListener;
import app.mitadex.net.CodeVerifyRequest;
import app.mitadex.net.ToastErrorListener;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityCodeSend extends AppCompatActivity {

    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public Typeface typeface;
    public String code, mobile;
    public EditText codeInput;
    public CardView sendCard;


    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_send);

        getSupportActionBar().hide();

        // The code field gets the Persian-numeral font loaded from assets, so digits show in that
        // script.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");

        preferences = getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        mobile = preferences.getString("MOBILE",null);


        codeInput = (EditText) findViewById(R.id.EditTextsend);
        sendCard = (CardView) findViewById(R.id.CardViewSend);

        codeInput.setTypeface(typeface);


        sendCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The code is read at tap time, so each tap sends the current text.
                code = codeInput.getText().toString();
                // An empty code only shows a message and sends no request. Whitespace is not
                // trimmed, so a code of spaces passes this check.
                if (code.isEmpty()){ AppHelper.showMessage("کد را وارد کنید",ActivityCodeSend.this); }
                else {
                    // Method 1 is Volley's POST.
                    final CodeVerifyRequest verifyRequest = new CodeVerifyRequest(ActivityCodeSend.this, 1, "https://api.store.example/codesmsverify.php",new CodeSendResponseListener(ActivityCodeSend.this),
                            new ToastErrorListener(ActivityCodeSend.this) );
                    AppHelper.getRequestQueue(ActivityCodeSend.this).add(verifyRequest);
                }
            }
        });



    }

    @Override
    public void onStop() { super.onStop(); }
}

/*
 * Sends an invoice to the Sadad payment page inside a WebView. onCreate takes the invoice number
 * and amount from the Intent, URL-encodes them as form fields, and POSTs them with the WebView.
 * The page's own navigation then runs inside the view. The back icon opens ActivitySendFactor, and
 * system back simply finishes this screen.
 */
package com.example.pooshak.omde;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;

import org.apache.http.util.EncodingUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivitySadad extends AppCompatActivity {

    public String priceFactor, invoiceNumber;
    public SharedPreferences preferences;
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        finish();
        AppHelper.afterFinishActivity(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sadad);
        getSupportActionBar().hide();
        ImageView imageViewBack = (ImageView) findViewById(R.id.ImageViewBack);
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon starts ActivitySendFactor as a new screen. It does not finish this
                // one the way system back does.
                Intent intent = new Intent(ActivitySadad.this, ActivitySendFactor.class);
                startActivity(intent);
                AppHelper.afterFinishActivity(ActivitySadad.this);
            }
        });
        preferences = getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        // Both extras are read as Strings. A missing one reaches encodeParam as null.
        invoiceNumber = getIntent().getExtras().getString("INVOICENUMBER");
        priceFactor = getIntent().getExtras().getString("PRICE_FACTOR");
        WebView webview = (WebView) findViewById(R.id.WebView);
        // Builds an application/x-www-form-urlencoded body. For example, price "250000" and
        // invoice "17" give "price=250000&INVOICENUMBER=17".
        String postData = "price=" + encodeParam(priceFactor) + "&INVOICENUMBER=" + encodeParam(invoiceNumber);
        webview.postUrl("https://shop.example/sadad/send.php", EncodingUtils.getBytes(postData, "base64"));
    }

    /**
     * String.valueOf turns null into the text "null", so a missing value is sent as that word.
     * UTF-8 is always available on the platform, so the catch exists only to satisfy the checked
     * exception.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Screen for the web payment status step. onCreate loads the user, shop, wallet, product and
 * invoice values from shared preferences into fields. onResume queues a status request to the
 * final order endpoint, with handlers that receive this activity. Because onResume follows
 * onCreate and runs again each time the screen comes back to the foreground, the status request is
 * sent on first display and again on every return.
 */
package com.example.pooshak.omde;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;

import app.mitadex.net.ParsianWebErrorHandler;
import app.mitadex.net.ParsianWebPaymentHandler;
import app.mitadex.net.ParsianWebStatusRequest;
import app.data.db.OrderStore;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityParsianWeb extends AppCompatActivity {
    //
    //**********************************************************************************************
    // Class members
    //**********************************************************************************************
    //
    //----------------------------------------------------------------------------------------------
    // User interface
    //----------------------------------------------------------------------------------------------
    public ImageView backButton;
    //
    //----------------------------------------------------------------------------------------------
    // Internal state
    //----------------------------------------------------------------------------------------------
    public OrderStore dbHelper;
    public SharedPreferences preferences;
    public String shopName;
    public String name;
    public String mobile;
    public String mobileShop;
    public String sumWallet;
    public String productId;
    /**
     * Starts as null and is replaced in onCreate by the stored INVOICENUMBER value, which is also
     * null if it was never saved.
     */
    public String invoiceNumber=null;
    //
    //----------------------------------------------------------------------------------------------
    // Event handling
    //----------------------------------------------------------------------------------------------
    //
    @Override
    public void onResume() {
        super.onResume();

        // The method argument 1 is Volley's Request.Method.POST value, the same constant the other
        // screens pass by name.
        ParsianWebStatusRequest parsianWebStatusRequest=new ParsianWebStatusRequest(this,
                1,
                "https://store.example/orderfinal2.php", new ParsianWebPaymentHandler(this),
                new ParsianWebErrorHandler(this));
        // Added to AppHelper's request queue. The payment handler gets the response and the error
        // handler gets any failure.
        AppHelper.getRequestQueue(this).add(parsianWebStatusRequest);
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


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parsian_web);
        getSupportActionBar().hide();
        dbHelper=new OrderStore(this);
        preferences=getSharedPreferences("shared preferences",MODE_PRIVATE);
        // back button image view
        backButton=(ImageView)findViewById(R.id.ImageViewBack);
        // The on-screen back arrow opens ActivitySendFactor without calling finish, while the
        // system back key in onBackPressed finishes this screen instead.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityParsianWeb.this, ActivitySendFactor.class);
                startActivity(intent);
                AppHelper.afterFinishActivity(ActivityParsianWeb.this);
            }
        });
        // These are read in onCreate, before the first onResume, so the fields are filled before
        // the status request is created.
        mobile=preferences.getString("MOBILE",null);
        mobileShop=preferences.getString("MOBILE_SHOP",null);
        sumWallet=preferences.getString("SUMWALLET",null);
        shopName=preferences.getString("SHOPNAME",null);
        name=preferences.getString("NAME", null);
        productId=preferences.getString("PID",null);
        invoiceNumber=preferences.getString("INVOICENUMBER",null);




    }
}

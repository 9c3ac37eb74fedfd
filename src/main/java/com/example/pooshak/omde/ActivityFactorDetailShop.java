/*
 * Shows the detail of one sales invoice. The customer name, mobile, address and total price come
 * from Intent extras and are rendered as labelled text. The invoice's item rows are requested by a
 * FactorDetailRequest posted to the sales endpoint, with FactorDetailResponseHandler and
 * FactorDetailErrorHandler both given this activity. The progress bar is made visible just before
 * the request is queued. The extras INVOICE_NUMBER, NAMECUSTOMER, MOBILECUSTOMER, ADDRESSCUSTOMER
 * and PRICE are all read in onCreate.
 */
package com.example.pooshak.omde;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.android.volley.Request;
import com.example.pooshak.R;

import app.util.AppUtils;

import app.mitadex.net.FactorDetailErrorHandler;
import app.mitadex.net.FactorDetailRequest;
import app.mitadex.net.FactorDetailResponseHandler;
import app.data.model.ProductItem;

import java.text.NumberFormat;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityFactorDetailShop extends AppCompatActivity {

    public TextView addressView;
    public TextView customerNameView;
    public TextView priceView;
    public TextView mobileView;
    public RecyclerView itemsRecycler;
    public ProgressBar progressBar;
    public ImageView backButton;
    public String customerName;
    public String customerMobile;
    public String address;
    public String price;
    /**
     * Taken from the INVOICE_NUMBER extra; public like the other fields, so objects holding this
     * activity can read it.
     */
    public String invoiceNumber;
    /**
     * Never assigned in this class.
     */
    public List<ProductItem> items;
    public SharedPreferences prefs;
    public Typeface font;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factor_detail_shop);
        getSupportActionBar().hide();
        // The asset font is loaded once and later applied only to the mobile, price and address
        // views.
        font = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
        prefs = getSharedPreferences("shared preferences", MODE_PRIVATE);
        Bundle extras = getIntent().getExtras();
        invoiceNumber = extras.getString("INVOICE_NUMBER");
        progressBar = findViewById(R.id.progressBar);
        itemsRecycler = findViewById(R.id.RecyclerView);
        itemsRecycler.setLayoutManager(new GridLayoutManager(this, 1));
        backButton = findViewById(R.id.ImageViewBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AppHelper.afterFinishActivity(ActivityFactorDetailShop.this);
            }
        });
        addressView = findViewById(R.id.TextViewAddress);
        customerNameView = findViewById(R.id.TextViewNameCustomer);
        mobileView = findViewById(R.id.TextViewMobile);
        priceView = findViewById(R.id.TextViewPriceFinal);
        customerName = extras.getString("NAMECUSTOMER");
        customerMobile = extras.getString("MOBILECUSTOMER");
        address = extras.getString("ADDRESSCUSTOMER");
        price = extras.getString("PRICE");
        // Each text view shows a fixed label followed by the extra's value, built through
        // AppUtils.
        AppUtils.appendAndSetText(AppUtils.builderOf("آدرس: "), address, addressView);
        AppUtils.appendAndSetText(AppUtils.builderOf("موبایل: "), customerMobile, mobileView);
        AppUtils.appendAndSetText(AppUtils.builderOf("خریدار: "), customerName, customerNameView);
        // PRICE must parse as an int; otherwise Integer.valueOf throws NumberFormatException. For
        // example, "125000" is formatted with the default locale's grouping, giving "125,000"
        // followed by the currency word in an English locale.
        priceView.setText(NumberFormat.getIntegerInstance().format(Integer.valueOf(price)) + " تومان");

        mobileView.setTypeface(font);
        priceView.setTypeface(font);
        addressView.setTypeface(font);
        // A scrolling movement method lets a long address scroll inside its TextView instead of
        // being clipped.
        addressView.setMovementMethod(new ScrollingMovementMethod());

        // Made visible before the request is queued, so the spinner shows while the items load.
        progressBar.setVisibility(View.VISIBLE);

        // The same activity is passed as the request context and to both handlers.
        FactorDetailRequest request = new FactorDetailRequest
                (ActivityFactorDetailShop.this, Request.Method.POST, "https://shop-api.example/showsale.php",
                        new FactorDetailResponseHandler(ActivityFactorDetailShop.this),
                        new FactorDetailErrorHandler(ActivityFactorDetailShop.this));

        AppHelper.getRequestQueue(ActivityFactorDetailShop.this).add(request);

    }

    @Override
    public void onBackPressed() {
        finish();
        AppHelper.afterFinishActivity(ActivityFactorDetailShop.this);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    @Override
    public void onResume() {
        // Only delegates to super; nothing is reloaded on resume.
        super.onResume();
    }
}

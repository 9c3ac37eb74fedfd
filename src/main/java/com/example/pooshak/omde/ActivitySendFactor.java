/*
 * Builds the final invoice screen: it shows the shop and the customer's delivery details from
 * shared preferences, lets the user pick one of three shipping options and, on pay, sends the cart
 * to the server. SHOP_SELECT, written by ActivitySelectShop, decides which OrderStore query and
 * which request and handler classes are used. The three radio buttons are kept mutually exclusive
 * by their own listeners, and the post option also asks the server for its charge. Request objects
 * are built with this activity, so the public fields filled just before queueing (order JSON,
 * totals, shipping label, customer data) are the state shared with them.
 */
package com.example.pooshak.omde;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.android.volley.Request;
import com.example.pooshak.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.data.db.OrderStore;
import app.mitadex.net.SendFactorEmptyRequest;
import app.mitadex.net.SendFactorErrorHandler;
import app.mitadex.net.SendFactorErrorListener;
import app.mitadex.net.SendFactorOmdeErrorListener;
import app.mitadex.net.SendFactorOmdePaymentHandler;
import app.mitadex.net.SendFactorTakPaymentHandler;
import app.mitadex.net.SendFactorPriceHandler;
import app.mitadex.net.SendFactorTakRequest;
import app.mitadex.net.SendFactorOmdeRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivitySendFactor extends AppCompatActivity {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public ArrayList<Integer> factorPriceLimits=new ArrayList<>();
    public ArrayList<Integer> postPrices=new ArrayList<>();
    public OrderStore cartLoader;
    public RadioButton radioBar;
    public RadioButton radioPost;
    public RadioButton radioTipax;
    public CardView cardPostPrice;
    public CardView cardPay;
    public CardView cardAddress;
    public TextView textPostPrice;
    public ImageView imageBack;
    public ImageView imageLogo;
    public TextView textName;
    public TextView textCustomerName;
    public TextView textProvince;
    public TextView textCity;
    public TextView textAddress;
    public TextView textMobile;
    public String shopName;
    public String shopMobile;
    public String customerName;
    public String province;
    public String city;
    public String address;
    public String mobile;
    public String logoPath;
    public String factorPrice;
    public String shopSelect;
    public String orderJson;
    public String shippingMethod;
    public String message;
    public String invoiceNumber;
    public Typeface typeface;
    /**
     * Invoice total parsed from PRICE_FACTOR; set again on every pay tap and reset when the post
     * option fires its listener.
     */
    public int totalPrice=0;
    /**
     * Extra cost for the post option; starts at 0 and is zeroed by the Bar and Tipax pay branches.
     * No line of this class sets it above 0; the Post total adds whatever value it holds when pay
     * is tapped.
     */
    public int postCharge=0;
    /**
     * Assigned in onCreate to the most recently created instance and never cleared in this class.
     */
    public static ActivitySendFactor instance;

    @Override
    public void attachBaseContext(Context newBase){
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_factor);

        getSupportActionBar().hide();
        instance = this;
        // All setup sits in one try, so an exception at any step is only printed and every view
        // set up after that step stays without text or listeners.
        try {
            typeface= Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
            preferences=getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
            this.editor=this.preferences.edit();
            this.cartLoader=new OrderStore(this);

            this.logoPath=this.preferences.getString("IMAGE" ,null);
            this.shopName=this.preferences.getString("SHOPNAME" ,null);
            this.shopSelect=this.preferences.getString("SHOP_SELECT" ,null);
            this.customerName=this.preferences.getString("NAME" , null);
            this.province=this.preferences.getString("OSTAN" , null);
            this.city=this.preferences.getString("SHAHR" , null);
            this.address=this.preferences.getString("ADDRESS" , null);
            this.mobile=this.preferences.getString("MOBILE" , null);
            // PRICE_FACTOR must hold a plain integer string, because the pay and post listeners
            // parse it with Integer.valueOf.
            this.factorPrice=this.preferences.getString("PRICE_FACTOR" , null);
            // MOBILE_SHOP picks which shop's cart rows OrderStore returns on pay.
            this.shopMobile=this.preferences.getString("MOBILE_SHOP" , null);

            radioBar=(RadioButton) findViewById(R.id.RadioButtonBar);
            radioPost=(RadioButton) findViewById(R.id.RadioButtonPost);
            radioTipax=(RadioButton) findViewById(R.id.RadioButtonTipax);

            cardPostPrice=(CardView) findViewById(R.id.CardViewPricePost);
            // The post-price card starts hidden; only the post radio listener makes it visible.
            cardPostPrice.setVisibility(View.INVISIBLE);

            textName=(TextView) findViewById(R.id.TextViewName);
            textPostPrice=(TextView)findViewById(R.id.TextViewPricePost);
            textPostPrice.setTypeface(typeface);

            imageLogo=(ImageView) findViewById(R.id.ImageViewLogo);
            textName.setText(shopName);
            // The placeholder shows until the logo arrives; DiskCacheStrategy.ALL keeps both the
            // downloaded and the resized image in Glide's disk cache.
            Glide.with(this).load("https://store.example/images/" + this.logoPath).placeholder(R.mipmap.logo).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageLogo);

            this.textCustomerName=(TextView)findViewById(R.id.TextViewNameCustomer);
            this.textCity=(TextView)findViewById(R.id.TextViewShahr);
            this.textProvince=(TextView)findViewById(R.id.TextViewOstan);
            this.textAddress=(TextView)findViewById(R.id.TextViewAddress);
            this.textMobile=(TextView)findViewById(R.id.TextViewMobile);

            this.textAddress.setTypeface(this.typeface);
            this.textMobile.setTypeface(this.typeface);

            this.textCustomerName.setText(this.customerName);
            this.textProvince.setText(this.province);
            this.textCity.setText(this.city);
            this.textAddress.setText(this.address);
            this.textMobile.setText(this.mobile);

            this.imageBack=(ImageView) findViewById(R.id.ImageViewBack);
            this.imageBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same exit steps as onBackPressed.
                    ActivitySendFactor.this.finish();
                    AppHelper.afterFinishActivity(ActivitySendFactor.this);
                }
            });

            this.cardPay=(CardView)findViewById(R.id.CardViewPay);
            this.cardPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until one shipping option is checked, pay only shows a toast and sends
                    // nothing.
                    if (ActivitySendFactor.this.radioBar.isChecked() || ActivitySendFactor.this.radioPost.isChecked() || ActivitySendFactor.this.radioTipax.isChecked()) {
                        // The three checks are separate ifs; the listeners keep at most one radio
                        // checked, so one branch runs. Example: PRICE_FACTOR "150000" with post
                        // chosen and postCharge 0 gives totalPrice 150000.
                        if (ActivitySendFactor.this.radioBar.isChecked()){
                            // The shipping label is stored as display text in shippingMethod, not
                            // as a code.
                            ActivitySendFactor.this.shippingMethod = "باربری";
                            ActivitySendFactor.this.totalPrice = Integer.valueOf(ActivitySendFactor.this.factorPrice);
                            ActivitySendFactor.this.postCharge = 0;
                        }
                        if (ActivitySendFactor.this.radioPost.isChecked()) {
                            ActivitySendFactor.this.shippingMethod = "پست";
                            ActivitySendFactor.this.totalPrice = Integer.valueOf(ActivitySendFactor.this.factorPrice) + postCharge ;

                        }

                        if (ActivitySendFactor.this.radioTipax.isChecked()) {
                            ActivitySendFactor.this.shippingMethod = "تیپاکس";
                            ActivitySendFactor.this.totalPrice = Integer.valueOf(ActivitySendFactor.this.factorPrice);
                            ActivitySendFactor.this.postCharge = 0;

                        }

                        // Disabling pay for 2000 ms stops quick repeat taps in that window from
                        // queuing a second order request; postDelayed on the card re-enables it
                        // afterwards.
                        ActivitySendFactor.this.cardPay.setEnabled(false);
                        ActivitySendFactor.this.cardPay.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ActivitySendFactor.this.cardPay.setEnabled(true);
                            }
                        }, 2000);
                        if (ActivitySendFactor.this.shopSelect.equals("OMDE")) {
                            // Customer fields are read again here so values changed while this
                            // screen stayed open, for example in ActivityAccount opened from the
                            // address card, go into the order.
                            ActivitySendFactor.this.customerName = ActivitySendFactor.this.preferences.getString("NAME" , null);
                            ActivitySendFactor.this.province = ActivitySendFactor.this.preferences.getString("OSTAN" , null);
                            ActivitySendFactor.this.city = ActivitySendFactor.this.preferences.getString("SHAHR" , null);
                            ActivitySendFactor.this.address = ActivitySendFactor.this.preferences.getString("ADDRESS" , null);
                            ActivitySendFactor.this.mobile = ActivitySendFactor.this.preferences.getString("MOBILE" , null);

                            // Rows for this shop's mobile are mapped from the store's upper-case
                            // column names to the lower-case keys of the order JSON; an empty cart
                            // gives "[]".
                            JSONArray orders=ActivitySendFactor.this.cartLoader.getOrders(ActivitySendFactor.this.shopMobile);
                            JSONArray jsonArray=null;
                            try{
                                jsonArray=new JSONArray();
                                // A row missing any listed column throws JSONException, which ends
                                // the loop; rows already added are still sent.
                                for(int i=0;i<orders.length();i++){
                                    JSONObject item=orders.getJSONObject(i);
                                    JSONObject jsonObject=new JSONObject();
                                    jsonObject.put("product_id" , item.getString("PRODUCT_ID"));
                                    jsonObject.put("product_name" , item.getString("PRODUCT_NAME"));
                                    jsonObject.put("product_price" , item.getString("PRODUCT_PRICE"));
                                    jsonObject.put("product_mount" , item.getString("PRODUCT_MOUNT"));
                                    jsonObject.put("product_image"      , item.getString("PRODUCT_IMAGE1"));
                                    jsonObject.put("product_count_jin"      , item.getString("PRODUCT_COUNT_JIN"));
                                    jsonArray.put(jsonObject);
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            // orderJson is set before the request is built, since the request
                            // receives this activity as its source.
                            ActivitySendFactor.this.orderJson=jsonArray.toString();

                            // The OMDE branch uses its own request, payment handler and error
                            // listener; the TAK branch below posts to the same endpoint with
                            // different classes.
                            AppHelper.getRequestQueue(ActivitySendFactor.this).add(new SendFactorOmdeRequest(ActivitySendFactor.this , Request.Method.POST , "https://store.example/orderfinal2.php" , new SendFactorOmdePaymentHandler(ActivitySendFactor.this) , new SendFactorOmdeErrorListener(ActivitySendFactor.this)));


                        }

                        // TAK rows carry size and color in place of the count_jin field used for
                        // OMDE.
                        if (ActivitySendFactor.this.shopSelect.equals("TAK")) {
                            ActivitySendFactor.this.customerName = ActivitySendFactor.this.preferences.getString("NAME" , null);
                            ActivitySendFactor.this.province = ActivitySendFactor.this.preferences.getString("OSTAN" , null);
                            ActivitySendFactor.this.city = ActivitySendFactor.this.preferences.getString("SHAHR" , null);
                            ActivitySendFactor.this.address = ActivitySendFactor.this.preferences.getString("ADDRESS" , null);
                            ActivitySendFactor.this.mobile = ActivitySendFactor.this.preferences.getString("MOBILE" , null);

                            // Cart rows come from getOrdersTak, a separate OrderStore query from
                            // the OMDE one.
                            JSONArray orders=ActivitySendFactor.this.cartLoader.getOrdersTak(ActivitySendFactor.this.shopMobile);
                            JSONArray jsonArray=null;
                            try{
                                jsonArray=new JSONArray();
                                for(int i=0;i<orders.length();i++){
                                    JSONObject item=orders.getJSONObject(i);
                                    JSONObject jsonObject=new JSONObject();
                                    jsonObject.put("product_id" , item.getString("PRODUCT_ID"));
                                    jsonObject.put("product_name" , item.getString("PRODUCT_NAME"));
                                    jsonObject.put("product_price" , item.getString("PRODUCT_PRICE"));
                                    jsonObject.put("product_mount" , item.getString("PRODUCT_MOUNT"));
                                    jsonObject.put("product_image"      , item.getString("PRODUCT_IMAGE1"));
                                    jsonObject.put("product_size"      , item.getString("PRODUCT_SIZE"));
                                    jsonObject.put("product_color"      , item.getString("PRODUCT_COLOR"));
                                    jsonArray.put(jsonObject);
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            ActivitySendFactor.this.orderJson=jsonArray.toString();


                            AppHelper.getRequestQueue(ActivitySendFactor.this).add(new SendFactorTakRequest(ActivitySendFactor.this , Request.Method.POST , "https://store.example/orderfinal2.php" , new SendFactorTakPaymentHandler(ActivitySendFactor.this) , new SendFactorErrorHandler(ActivitySendFactor.this)));   }

                    } else {
                        Toast.makeText(ActivitySendFactor.this, "شیوه ارسال بار را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    }
                }

            });
            this.cardAddress=(CardView)findViewById(R.id.CardViewAddress);
            this.cardAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(ActivitySendFactor.this, ActivityAccount.class);
                    ActivitySendFactor.this.startActivity(intent);
                }
            });
            // Each listener unchecks the other two by hand. Unchecking a radio fires its own
            // listener with false, so the visibility line runs last and wins: checking Bar while
            // Post was on first runs Post's listener (card shown), then this listener hides the
            // card.
            this.radioBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ActivitySendFactor.this.radioPost.setChecked(false);
                    }
                    if (isChecked) {
                        ActivitySendFactor.this.radioTipax.setChecked(false);
                    }
                    ActivitySendFactor.this.cardPostPrice.setVisibility(View.INVISIBLE);
                }
            });
            this.radioPost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ActivitySendFactor.this.radioBar.setChecked(false);
                    }
                    if (isChecked) {
                        ActivitySendFactor.this.radioTipax.setChecked(false);
                    }
                    // Runs for unchecking as well as checking, which is why the listener of the
                    // newly checked radio must hide the card again afterwards.
                    ActivitySendFactor.this.cardPostPrice.setVisibility(View.VISIBLE);
                    // Resets the total to the plain invoice price while the charge request is
                    // pending; pay recomputes it anyway.
                    ActivitySendFactor.this.totalPrice = Integer.valueOf(ActivitySendFactor.this.factorPrice);
                    // ask the server for the post charge
                    AppHelper.getRequestQueue(ActivitySendFactor.this).add(new SendFactorEmptyRequest(ActivitySendFactor.this, Request.Method.POST, "https://store.example/showpostprice.php", new SendFactorPriceHandler(ActivitySendFactor.this), new SendFactorErrorListener(ActivitySendFactor.this)));

                }
            });
            // Mirrors the Bar listener: unchecks the others and hides the post-price card.
            this.radioTipax.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ActivitySendFactor.this.radioPost.setChecked(false);
                    }
                    if (isChecked) {
                        ActivitySendFactor.this.radioBar.setChecked(false);
                    }
                    ActivitySendFactor.this.cardPostPrice.setVisibility(View.INVISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed(){
        // Finishes directly instead of calling super.onBackPressed, then runs the same AppHelper
        // step as the back icon.
        finish();
        AppHelper.afterFinishActivity(ActivitySendFactor.this);

    }
}

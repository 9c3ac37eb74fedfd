/*
 * Shows the order screen for one shop. It reads the user and shop details from shared preferences,
 * shows the shop name and logo, and decides whether the factor layout is visible. It then reads
 * the orders stored on the device for that shop and packs each order's product id and amount into
 * the JSON text held in orderJson. Finally it queues two POST requests, one for the order list and
 * one for the wallet, each built with this activity. The static instance field points at the most
 * recently created activity.
 */
package com.example.pooshak.omde;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.android.volley.Request;
import com.example.pooshak.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.mitadex.net.OrderListErrorHandler;
import app.mitadex.net.OrderListErrorListener;
import app.mitadex.net.OrderListRequest;
import app.mitadex.net.OrderListResponseListener;
import app.mitadex.net.OrderListWalletHandler;
import app.mitadex.net.OrderListWalletRequest;
import app.data.db.OrderStore;
import app.data.model.ProductItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityOrderList extends AppCompatActivity {
    /**
     * Set in onCreate to the activity being created, so it is overwritten on each creation,
     * including the restart done in onActivityResult.
     */
    public static ActivityOrderList instance;
    //
    //**********************************************************************************************
    // Class members
    //**********************************************************************************************
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public TextView nameTextView;
    public TextView warningTextView;
    public ImageView logoImageView;
    public CardView cardView;
    public ImageView backButton;
    public String shopName;
    public String mobileShop;
    public String imageUrl;
    public String mobile;
    public String secondMobile;
    /**
     * JSON array text of objects holding PRODUCT_ID and PRODUCT_MOUNT. It is built in onCreate
     * before either request is queued, and an empty store gives "[]".
     */
    public String orderJson;
    public String admin;
    public LinearLayout factorLayout;
    public JSONObject jsonObject = null;
    public RecyclerView recyclerView;
    public ProductItem selectedItem;
    public OrderStore dbHelper;
    public ProgressBar progressBar;
    public ArrayList<ProductItem> items = new ArrayList<>();
    //
    //----------------------------------------------------------------------------------------------
    // Event handling
    //----------------------------------------------------------------------------------------------
    //
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        getSupportActionBar().hide();
        // instance of class
        instance = this;
        //********************************************** widget references *********************************************
        //share preference references
        preferences=getSharedPreferences("shared preferences",MODE_PRIVATE);
        editor=preferences.edit();

        // intrduce database object
        dbHelper = new OrderStore(this);

        // read stored values
        mobile=preferences.getString("MOBILE",null);
        secondMobile=preferences.getString("MOBILE2",null);
        mobileShop=preferences.getString("MOBILE_SHOP",null);
        admin=preferences.getString("ADMIN",null);
        imageUrl=preferences.getString("IMAGE",null);
        shopName=preferences.getString("SHOPNAME",null);
        // load shop logo
        logoImageView=(ImageView) findViewById(R.id.ImageViewLogo);
        progressBar=(ProgressBar)findViewById(R.id.ProgressBar);
        // The image file name from preferences is appended to the images base URL, and the mipmap
        // logo is shown while the image loads.
        Glide.with(this).load("https://store.example/images/" + imageUrl)
                .placeholder(R.mipmap.logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(logoImageView);

        // cardview
        cardView=(CardView)findViewById(R.id.CardView);

        // warning text view
        warningTextView=(TextView)findViewById(R.id.TextViewWarning);
        // The warning and the card start hidden; the warning is made visible below only when the
        // shop has no stored orders.
        warningTextView.setVisibility(View.INVISIBLE);
        cardView.setVisibility(View.INVISIBLE);


        //find the name text view for name of shop
        nameTextView=(TextView)findViewById(R.id.TextViewName);

        // back button image view
        backButton=(ImageView)findViewById(R.id.ImageViewBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AppHelper.afterFinishActivity(ActivityOrderList.this);
            }
        });
        // factor calculating button
        factorLayout=(LinearLayout)findViewById(R.id.LinearLayoutFactorDasti);
        factorLayout.setVisibility(View.GONE);
        nameTextView.setText(shopName);

        Glide.with(this).load("https://store.example/images/" + imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(logoImageView);


        //********************************************** ITEMS PROCESSING ************************************************

        // recycler view references
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,1);
        recyclerView.setLayoutManager(gridLayoutManager);

        // check condition seller or costumer for showing factor dasti button
        if(mobileShop.equals(mobile) || mobileShop.equals(secondMobile) || admin.equals("1")
                || mobile.equals("09000000000"))
            factorLayout.setVisibility(View.VISIBLE);



        // Orders are looked up by the shop mobile read from preferences, so only the currently
        // selected shop's orders are used.
        JSONArray storedOrders=dbHelper.getOrders(mobileShop);

        // This runs after the seller and admin check above, so an empty store hides the factor
        // layout even for a matching seller or admin.
        if(storedOrders.length()==0)
            factorLayout.setVisibility(View.GONE);


        // With nothing stored, the warning is shown and the card and progress bar stay hidden;
        // both requests below are still queued.
        if(storedOrders.length()==0){
            warningTextView.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        JSONArray jsonArray=new JSONArray();
        try {
            JSONObject storedOrder;
            // Only two fields of each stored order are copied. For example, two stored rows give
            // two objects, each with a PRODUCT_ID and a PRODUCT_MOUNT. getString turns non-string
            // values into text.
            for (int i=0;i<storedOrders.length();i++) {
                 storedOrder = storedOrders.getJSONObject(i);
                JSONObject orderLine=new JSONObject();
                orderLine.put("PRODUCT_ID",storedOrder.getString("PRODUCT_ID"));
                orderLine.put("PRODUCT_MOUNT",storedOrder.getString("PRODUCT_MOUNT"));
                jsonArray.put(orderLine);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        orderJson=jsonArray.toString();


        // list of orders
        orderListProcess();
        walletProcess();
    }

    private void walletProcess(){
        // Posts to the wallet endpoint. OrderListWalletHandler handles the response and
        // OrderListErrorHandler handles failures, and both are bound to this activity.
        OrderListWalletRequest orderListWalletRequest = new OrderListWalletRequest(this, Request.Method.POST,
                "https://store.example/showwallet.php", new OrderListWalletHandler(this),
                new OrderListErrorHandler(this));
        AppHelper.getRequestQueue(this).add(orderListWalletRequest);
    }
    private void orderListProcess(){
        OrderListRequest ordersListRequest = new OrderListRequest(this, Request.Method.POST,
                "https://store.example/mojodifinal.php", new OrderListResponseListener(this),
                new OrderListErrorListener(this));
        AppHelper.getRequestQueue(this).add(ordersListRequest);
    }
    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that the fonts it sets up apply to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1 with RESULT_OK and a RESULT extra of "1" restarts the
        // screen, so onCreate reruns and reloads the stored orders and both requests. Any other
        // result leaves the screen as it is.
        if(requestCode==1){
            if(resultCode==RESULT_OK){
                if(data.getStringExtra("RESULT").equals("1")){
                    // The intent is taken before finish so that the restarted activity receives
                    // the same extras.
                    Intent intent=getIntent();
                    finish();
                    startActivity(intent);
                }
            }
        }
    }



    @Override
    public void onBackPressed() {
        // The system back key finishes the screen the same way the back arrow does, then lets
        // AppHelper run its step after finishing.
        finish();
        AppHelper.afterFinishActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}

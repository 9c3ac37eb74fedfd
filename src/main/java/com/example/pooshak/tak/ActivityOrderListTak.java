/*
 * Builds the order screen for one shop. It reads shop and user keys from the "shared preferences"
 * store, shows the shop name and logo, and loads this shop's saved orders from OrderStore. Each
 * order is reduced to a PRODUCT_ID and PRODUCT_MOUNT pair, and the pairs are kept in productsJson.
 * Two requests are then queued, one for the order list and one for the wallet, and each listener
 * gets this activity. When a child returns RESULT_OK with RESULT "1", the screen restarts itself
 * so the list is reloaded.
 */
package com.example.pooshak.tak;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.AppHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.pooshak.R;

import app.data.db.OrderStore;
import app.data.model.ProductItem;
import app.invoice.OrderListErrorListener;
import app.invoice.OrderListRequest;
import app.invoice.OrderListResponseListener;
import app.invoice.WalletErrorListener;
import app.invoice.WalletRequest;
import app.invoice.WalletResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityOrderListTak extends AppCompatActivity  {

    public ArrayList<ProductItem> orders = new ArrayList<>();
    public ProductItem orderItem;
    public RecyclerView recyclerView;
    public ImageView backButton ,logoImage;
    public TextView nameText,warningText;
    public CardView cardView;
    /**
     * productsJson holds the JSON text of the ID and amount pairs built in onCreate, and it is
     * filled before either request is created.
     */
    public String shopName,mobileShop,mobile2,imageName,mobile,admin,productsJson;
    public ProgressBar progressBar;
    public OrderStore databaseHelper;
    public LinearLayout factorLayout;
    public JSONObject orderJson = null;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_tak);
        getSupportActionBar().hide();



        // ActivityProductDetailTak opens the same preferences file, so the two screens read the
        // same MOBILE_SHOP, IMAGE and SHOPNAME values.
        preferences = getSharedPreferences("shared preferences",MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        databaseHelper = new OrderStore(this);

        //get shopping list
        mobile = preferences.getString("MOBILE", null);
        mobile2 = preferences.getString("MOBILE2", null);
        mobileShop = preferences.getString("MOBILE_SHOP", null);
        admin = preferences.getString("ADMIN", null);
        imageName = preferences.getString("IMAGE", null);
        shopName = preferences.getString("SHOPNAME", null);





        logoImage = (ImageView)findViewById(R.id.ImageViewLogo);
        progressBar = (ProgressBar) findViewById(R.id.ProgressBar);

        // The mipmap logo is the placeholder shown until the remote image loads.
        Glide.with(ActivityOrderListTak.this) //context parameter is must
                .load("https://api.store.example/images/" + imageName)
                .placeholder(R.mipmap.logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(logoImage);
        cardView = (CardView)findViewById(R.id.CardView);

        warningText = (TextView)findViewById(R.id.TextViewWarning);
        // The warning and the card start invisible, and only the empty-list branch below makes the
        // warning visible.
        warningText.setVisibility(View.INVISIBLE);

        cardView.setVisibility(View.INVISIBLE);
        nameText = (TextView)findViewById(R.id.TextViewName);
        backButton = (ImageView)findViewById(R.id.ImageViewBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen is finished before the helper runs its after-finish step, and the
                // back key follows the same order.
                finish();
                AppHelper.afterFinishActivity(ActivityOrderListTak.this);
            }
        });
        factorLayout = (LinearLayout)findViewById(R.id.LinearLayoutFactorDasti);

        factorLayout.setVisibility(View.GONE);
        nameText.setText(shopName);
        Glide.with(ActivityOrderListTak.this) //context parameter is must
                .load("https://api.store.example/images/" + imageName)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(logoImage);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // A span count of 1 lays the items out in a single column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this,1);
        recyclerView.setLayoutManager(layoutManager);

        // equals is called on mobileShop, admin and mobile, so those preference keys must be set
        // before this screen opens. The factor layout is shown only on one of these matches.
        if(mobileShop.equals(mobile)||mobileShop.equals(mobile2)||admin.equals("1")||mobile.equals("09120000000")){
            factorLayout.setVisibility(View.VISIBLE);
        }
        JSONArray orderList = databaseHelper.getOrdersTak(mobileShop);
        // With no saved orders, the factor layout is hidden even when the check above showed it.
        if(orderList.length()==0){
            factorLayout.setVisibility(View.GONE);
        }
        if(orderList.length()==0){
            warningText.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        JSONArray jsonArray = null;
        try {

            jsonArray = new JSONArray();
            // Only two fields of each row are copied. For example, a row with PRODUCT_ID "17" and
            // PRODUCT_MOUNT "2" becomes {"PRODUCT_ID":"17","PRODUCT_MOUNT":"2"}. If a
            // JSONException is thrown, the array keeps the pairs added before the failure.
            for(int i = 0; i < orderList.length(); i++){
                JSONObject eachObj = orderList.getJSONObject(i);
                JSONObject takList = new JSONObject();
                takList.put("PRODUCT_ID", eachObj.getString("PRODUCT_ID"));
                takList.put("PRODUCT_MOUNT", eachObj.getString("PRODUCT_MOUNT"));
                jsonArray.put(takList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productsJson = jsonArray.toString();

        OrderListRequest request = new OrderListRequest(this, 1, "https://api.store.example/mojodifinaltak.php", new OrderListResponseListener(this),new OrderListErrorListener(this));
        AppHelper.getRequestQueue(ActivityOrderListTak.this).add(request);

        // The wallet request is queued on the same request queue, right after the order list
        // request.
        WalletRequest request2 = new WalletRequest(this, 1, "https://api.store.example/showwallet.php", new WalletResponseListener(this),new WalletErrorListener(this));
        AppHelper.getRequestQueue(ActivityOrderListTak.this).add(request2);



    }
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ActivityProductDetailTak sends RESULT "1" with RESULT_OK after a save. A back press
        // there gives the default cancelled result, and this branch skips it.
        if(requestCode==1&&resultCode== RESULT_OK)
        {
            String result = data.getStringExtra("RESULT");
            if(result.equals("1"))
            {
                // Starting the same intent again after finishing re-runs onCreate, which reads the
                // orders again and sends fresh requests.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        }
    }


    @Override
    public void onBackPressed() {
        finish();
        AppHelper.afterFinishActivity(ActivityOrderListTak.this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}

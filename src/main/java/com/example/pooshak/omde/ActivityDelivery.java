package com.example.pooshak.omde;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.b.a.j;
import b.w.x;

import com.example.pooshak.R;

import d.a.a.a.a_2;
import d.a.b.o;
import d.a.b.s;
import d.a.b.u.g_2;
import d.b.a.c_2;
import d.b.a.h_2;
import d.b.a.i;
import d.b.a.m.m.k;

import app.adapter.DeliveryAdapter;
import app.data.model.ProductItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityDelivery extends j {

    public TextView nameText;
    public TextView warningText;
    public String shopName;
    public ImageView logoImage;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    public List<ProductItem> deliveries;
    public RecyclerView recyclerView;
    public LayoutAnimationController layoutAnimation;
    public LinearLayout editLayout;
    public LinearLayout addDeliveryLayout;
    public ImageView backButton;
    public String mobile;
    public String mobile2;
    public String admin;
    public String shopMobile;
    public String shopImage;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);
        s().f();
        prefs = getSharedPreferences("shared preferences", MODE_PRIVATE);
        prefs.edit();
        prefs.getString("SHOP_SELECT", null);
        admin = prefs.getString("ADMIN",null);
        mobile = prefs.getString("MOBILE", null);
        mobile2 = prefs.getString("MOBILE2", null);
        shopMobile = prefs.getString("MOBILE_SHOP", null);
        shopImage = prefs.getString("IMAGE", null);
        shopName= prefs.getString("SHOPNAME", null);
        logoImage = findViewById(R.id.ImageViewLogo);
        warningText = findViewById(R.id.TextViewWarning);
        warningText.setVisibility(View.GONE);
        nameText = findViewById(R.id.TextViewName);
        nameText.setText(shopName);
        i requestManager = c_2.e(ActivityDelivery.this);
        ((h_2) ((h_2) a_2.D(a_2.p("http://shop-api.example/images/"), shopImage, requestManager).d(k.a))
                .i(R.mipmap.logo)).z(logoImage);
        progressBar = findViewById(R.id.ProgressBar);
        addDeliveryLayout = findViewById(R.id.LinearLayoutAddDelivery);
        editLayout = findViewById(R.id.LinearLayoutEdit);
        addDeliveryLayout.setVisibility(View.GONE);
        // only the shop's own numbers, admins and one fixed number may add deliveries
        if (shopMobile.equals(mobile) || shopMobile.equals(mobile2) || admin.equals("1") || mobile.equals("09120000000") ) {
            addDeliveryLayout.setVisibility(View.VISIBLE);
        }
        backButton = findViewById(R.id.ImageViewBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                x.l(ActivityDelivery.this);
            }
        });
        swipeRefresh = findViewById(R.id.Swip);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDeliveries();
            }
        });
        recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        Context context = recyclerView.getContext();
        layoutAnimation = null;
        layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_slide_from_bottom);
        addDeliveryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent register = new Intent(ActivityDelivery.this, ActivityAddDelivery.class);
                register.putExtra("FUNCTION", "REGISTER");
                register.putExtra("ID", "ID");
                startActivityForResult(register, 1);
                x.k(ActivityDelivery.this);
            }
        });
        loadDeliveries();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("RESULT");
                if (result.equals("1")) {
                    loadDeliveries();
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        finish();
        x.l(ActivityDelivery.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        editLayout.setVisibility(View.GONE);
    }

    public void loadDeliveries() {

        g_2 request = new g_2(1, "http://shop-api.example/showdelivery.php",
                new o.b_2() {
                    @Override
                    public void a(Object result) {
                        String response = (String) result;
                        String re = String.valueOf(response);
                        if (re.equals("0")) {

                        }
                        warningText.setVisibility(View.VISIBLE);
                        try {
                            swipeRefresh.setRefreshing(false);
                            JSONArray jsonArray = new JSONArray(response);

                            deliveries = new ArrayList<>();
                            if (jsonArray.length() > 0) {
                                progressBar.setVisibility(View.GONE);
                                warningText.setVisibility(View.INVISIBLE);

                                for (int k = 0; k < jsonArray.length(); k++) {
                                    ProductItem delivery = new ProductItem();
                                    JSONObject factorObject = jsonArray.getJSONObject(k);
                                    delivery.id = factorObject.getString("id");
                                    delivery.image = factorObject.getString("image");
                                    delivery.description = factorObject.getString("description");
                                    deliveries.add(delivery);
                                }
                                DeliveryAdapter adapter = new DeliveryAdapter(deliveries, ActivityDelivery.this);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutAnimation(layoutAnimation);
                                recyclerView.getAdapter().a.a();
                                recyclerView.scheduleLayoutAnimation();
                            } else progressBar.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new o.a_2() {
                    @Override
                    public void a(s error) {

                    }
                }) {
            @Override
            public Map<String, String> p() {
                Map<String, String> params = a_2.r("FUNCTION", "SHOW");
                params.put("MOBILE_SHOP", shopMobile);
                return params;
            }
        };
        x.L(ActivityDelivery.this).a(request);

    }
}

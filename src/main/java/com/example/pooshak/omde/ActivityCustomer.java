/*
 * Shows the shop's customers in a single-column list loaded from the phone endpoint. loadCustomers
 * runs on create, on a swipe to refresh, and when a child activity returns RESULT "1". Each call
 * posts FUNCTION=SHOW, parses a JSON array into ProductItem rows, and replaces the adapter.
 */
package com.example.pooshak.omde;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;

import app.util.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import app.adapter.CustomerAdapter;
import app.data.model.ProductItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityCustomer extends AppCompatActivity {

    public List<ProductItem> customers;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public TextView warningText, nameText;
    public LayoutAnimationController layoutAnimation;
    public SharedPreferences preferences;
    public String shopName;
    public ProgressBar progressBar;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);

        getSupportActionBar().hide();

        preferences = getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        shopName = preferences.getString("SHOPNAME",null);

        warningText = (TextView) findViewById(R.id.TextViewWarning);
        warningText.setVisibility(View.GONE);
        nameText = (TextView) findViewById(R.id.TextViewName);
        nameText.setText(shopName);
        progressBar = (ProgressBar) findViewById(R.id.ProgressBar);

        backButton = (ImageView) findViewById(R.id.ImageViewBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AppHelper.afterFinishActivity(ActivityCustomer.this);
            }
        });


        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.Swip);
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        // A grid with one span works as a vertical list, one customer per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() { loadCustomers();    }
        });

        // The slide-in animation is loaded once and reapplied on every successful load.
        layoutAnimation = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_slide_from_bottom);

        loadCustomers();

    }


    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 with RESULT_OK must come with an Intent that has a RESULT extra, because
        // both are dereferenced without null checks. Only "1" triggers a reload.
        if (requestCode == 1 && resultCode == RESULT_OK){

            String result = data.getStringExtra("RESULT");
            if (result.equals("1")){ loadCustomers(); }
        }
    }


    @Override
    public void onBackPressed() {
        finish();
        AppHelper.afterFinishActivity(ActivityCustomer.this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }



    public void loadCustomers() {
        final StringRequest request = new StringRequest(1, "https://api.store.example/phone.php", new Response.Listener() {
            @Override
            public void onResponse(Object responseObject) {
                String response = (String) responseObject;
                // The warning is shown first and hidden only when rows arrive, so an empty array
                // or a parse failure leaves it visible.
                warningText.setVisibility(View.VISIBLE);


                try {
                    // The refresh indicator and the progress bar are stopped before parsing, so
                    // they end even when the JSON is malformed.
                    swipeRefresh.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    JSONArray jsonarray = new JSONArray(response);
                    // The list is rebuilt from scratch on each response. A failure part way leaves
                    // the earlier adapter on screen, because setAdapter is never reached.
                    customers = new ArrayList<>();

                    if (jsonarray.length() > 0) {
                        progressBar.setVisibility(View.GONE);
                        warningText.setVisibility(View.INVISIBLE);
                        CustomerAdapter adapter;

                        for (int i = 0; i < jsonarray.length(); i++) {
                            ProductItem item = new ProductItem();
                            JSONObject jsonobject =jsonarray.getJSONObject(i);

                            // Each element needs the name, name_customer and mobile_customer keys.
                            // A missing key throws JSONException and drops the whole load.
                            item.name = jsonobject.getString("name");
                            item.customerName = jsonobject.getString("name_customer");
                            item.mobile = jsonobject.getString("mobile_customer");

                            customers.add(item);
                        }

                       // A new adapter replaces the old one on each load, and
                       // scheduleLayoutAnimation replays the slide-in for the new rows.
                       adapter = new CustomerAdapter(customers,ActivityCustomer.this);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutAnimation(layoutAnimation);
                        recyclerView.getAdapter().notifyDataSetChanged();
                        recyclerView.scheduleLayoutAnimation();
                    } else {  progressBar.setVisibility(View.GONE); }

                } catch (JSONException e) { e.printStackTrace();   }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                // On a network error the spinner and the refresh indicator stop, and the warning
                // keeps its earlier visibility.
                AppHelper.showMessage("خطا در ارتباط با سرور", ActivityCustomer.this);
            }})
        { @Override
        public Map<String, String> getParams() {
            // The only POST parameter is FUNCTION=SHOW. The shop name is not sent from here.
            return AppUtils.mapOf("FUNCTION","SHOW");
        }  };

        AppHelper.getRequestQueue(ActivityCustomer.this).add(request);
    }
}

/*
 * Lists the sales invoices for the mobile number stored in shared preferences. Each load POSTs
 * FUNCTION=FACTOR with that MOBILE and maps every JSON element into a ProductItem for
 * ShopFactorAdapter. onCreate shows the spinner and starts the first load, and swipe-to-refresh
 * repeats it. Unlike the delivery screens, every response first clears and hides the list, so
 * stale invoices never remain after a reload.
 */
package com.example.pooshak.omde;

import android.content.Context;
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import app.adapter.ShopFactorAdapter;
import app.data.model.ProductItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityFactorShop extends AppCompatActivity {

    public TextView warningText;
    public ImageView backButton;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;
    public List<ProductItem> factors;
    public LayoutAnimationController layoutAnimation;
    public RecyclerView recyclerView;
    /**
     * Read once in onCreate and sent as the MOBILE parameter on every load.
     */
    public String mobile;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factor_shop);
        getSupportActionBar().hide();
        prefs = getSharedPreferences("shared preferences", MODE_PRIVATE);
        mobile = prefs.getString("MOBILE", null);
        progressBar = findViewById(R.id.progressBar);
        warningText = findViewById(R.id.TextViewWarning);
        recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        backButton = findViewById(R.id.ImageViewBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AppHelper.afterFinishActivity(ActivityFactorShop.this);
            }
        });
        // The warning stays hidden until a response shows whether there are any invoices.
        warningText.setVisibility(View.GONE);
        layoutAnimation = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_slide_from_bottom);
        // The spinner is shown only for the first load; a swipe refresh relies on the swipe
        // indicator instead.
        progressBar.setVisibility(View.VISIBLE);
        swipeRefresh = findViewById(R.id.Swip);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFactors();
            }
        });
        loadFactors();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    @Override
    public void onBackPressed() {
        finish();
        AppHelper.afterFinishActivity(ActivityFactorShop.this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadFactors() {

        StringRequest request = new StringRequest(Request.Method.POST, "https://shop-api.example/showsale.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Old rows and the adapter are dropped and the list hidden before parsing.
                        // An empty or malformed response therefore leaves only the warning
                        // visible.
                        progressBar.setVisibility(View.GONE);
                        warningText.setVisibility(View.VISIBLE);
                        recyclerView.removeAllViewsInLayout();
                        recyclerView.setAdapter(null);
                        recyclerView.setVisibility(View.INVISIBLE);
                        try {
                            // Stopped before parsing so that a JSONException cannot leave the
                            // refresh indicator spinning.
                            swipeRefresh.setRefreshing(false);
                            JSONArray jsonArray = new JSONArray(response);
                            factors = new ArrayList<>();
                            // A two-element array hides the warning, makes the list visible again
                            // and builds two items. "[]" leaves the list hidden and the warning
                            // showing.
                            if (jsonArray.length() > 0) {
                                warningText.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ProductItem product = new ProductItem();
                                    JSONObject factorObject = jsonArray.getJSONObject(i);
                                    product.id = factorObject.getString("id");
                                    // The JSON keys differ from the field names: "mobile" goes to
                                    // mobileShop, "name" to shopName and "count" to orderCount.
                                    product.mobileShop = factorObject.getString("mobile");
                                    product.shopName = factorObject.getString("name");
                                    product.description = factorObject.getString("description");
                                    product.image = factorObject.getString("image");
                                    // Any missing key makes getString throw. The loop then stops,
                                    // and the list stays hidden for that response.
                                    product.pid = factorObject.getString("pid");
                                    product.member = factorObject.getString("member");
                                    product.orderCount = factorObject.getString("count");
                                    factors.add(product);
                                }

                                // A new adapter over the freshly built list is installed, then the
                                // slide-from-bottom animation is rescheduled.
                                ShopFactorAdapter adapter = new ShopFactorAdapter(factors, ActivityFactorShop.this);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutAnimation(layoutAnimation);
                                recyclerView.getAdapter().notifyDataSetChanged();
                                recyclerView.scheduleLayoutAnimation();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error the spinners are cleared and a fixed message
                        // is shown; the list keeps whatever state it had.
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        AppHelper.showMessage("خطا در ارتباط با سرور", ActivityFactorShop.this);
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                // The body is FUNCTION=FACTOR and MOBILE set to the stored number; it is read when
                // Volley builds the request body.
                Map<String, String> params = AppUtils.mapOf("FUNCTION", "FACTOR");
                params.put("MOBILE", mobile);
                return params;
            }
        };
        // Added to AppHelper's shared queue; Volley delivers the callbacks on the main thread,
        // which they need because they update views.
        AppHelper.getRequestQueue(ActivityFactorShop.this).add(request);

    }
}

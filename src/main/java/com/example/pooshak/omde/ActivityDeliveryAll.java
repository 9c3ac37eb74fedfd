/*
 * Lists delivery entries from every shop, with each entry also carrying a logo and a shop name.
 * The shop group comes from the SHOP_SELECT preference and is sent as FUNCTION=SHOW_ALL plus a
 * SHOP code. onCreate wires the back button, swipe-to-refresh and the list, then calls
 * loadDeliveries. Refreshing calls loadDeliveries again. Each successful non-empty response
 * rebuilds the ProductItem list and installs a new DeliveryAllAdapter, then replays the slide-in
 * animation.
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

import app.adapter.DeliveryAllAdapter;
import app.data.model.ProductItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityDeliveryAll extends AppCompatActivity {

    public ProgressBar progressBar;
    public List<ProductItem> deliveries;
    public RecyclerView recyclerView;
    public LayoutAnimationController layoutAnimation;
    public SwipeRefreshLayout swipeRefresh;
    public ImageView backButton;
    public TextView warningText;
    /**
     * Read once in onCreate; getParams uses it to decide which SHOP code to send, if any.
     */
    public String shopSelect;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_all);
        getSupportActionBar().hide();
        prefs = getSharedPreferences("shared preferences", MODE_PRIVATE);
        shopSelect = prefs.getString("SHOP_SELECT", null);
        warningText = findViewById(R.id.TextViewWarning);
        // Hidden until the first response decides whether the empty-state text is needed.
        warningText.setVisibility(View.GONE);
        progressBar = findViewById(R.id.ProgressBar);

        backButton = findViewById(R.id.ImageViewBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AppHelper.afterFinishActivity(ActivityDeliveryAll.this);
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
        // A grid with one span gives a plain single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        layoutAnimation = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_slide_from_bottom);

        loadDeliveries();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    @Override
    public void onBackPressed() {
        finish();
        AppHelper.afterFinishActivity(ActivityDeliveryAll.this);
    }

    @Override
    public void onPause() {
        // Only delegates to super; this screen has no pause-time state to reset.
        super.onPause();
    }

    public void loadDeliveries() {

        StringRequest request = new StringRequest(Request.Method.POST, "https://shop-api.example/showdelivery.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The warning is shown and the progress bar hidden before parsing. An
                        // empty array or a malformed body therefore ends with the spinner gone and
                        // the warning showing.
                        warningText.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        try {
                            // The swipe spinner is stopped ahead of parsing so that a
                            // JSONException cannot leave it running.
                            swipeRefresh.setRefreshing(false);
                            JSONArray jsonArray = new JSONArray(response);

                            deliveries = new ArrayList<>();
                            // With one element the warning turns INVISIBLE, one ProductItem is
                            // built and a single row is shown. With "[]" any earlier adapter stays
                            // on screen.
                            if (jsonArray.length() > 0) {
                                progressBar.setVisibility(View.GONE);
                                warningText.setVisibility(View.INVISIBLE);


                                for (int k = 0; k < jsonArray.length(); k++) {
                                    ProductItem delivery = new ProductItem();
                                    JSONObject deliveryObject = jsonArray.getJSONObject(k);
                                    delivery.id = deliveryObject.getString("id");
                                    delivery.image = deliveryObject.getString("image");
                                    // The JSON key "imagelogo" fills the logo field. A missing key
                                    // throws and aborts the loop, so no adapter is set for that
                                    // response.
                                    delivery.logo = deliveryObject.getString("imagelogo");
                                    delivery.description = deliveryObject.getString("description");
                                    delivery.name = deliveryObject.getString("name");
                                    deliveries.add(delivery);
                                }
                                // A fresh adapter over the new list replaces the old one, and the
                                // layout animation is then rescheduled so the rows slide in.
                                DeliveryAllAdapter adapter = new DeliveryAllAdapter(deliveries, ActivityDeliveryAll.this);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutAnimation(layoutAnimation);
                                recyclerView.getAdapter().notifyDataSetChanged();
                                recyclerView.scheduleLayoutAnimation();
                            } else progressBar.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the spinners are cleared and a fixed message is shown, and
                        // the list is left as it was.
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        AppHelper.showMessage("خطا در ارتباط با سرور", ActivityDeliveryAll.this);
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                // With SHOP_SELECT "OMDE" the body is FUNCTION=SHOW_ALL and SHOP=0, and with "TAK"
                // it is SHOP=1. Any other stored value sends only FUNCTION.
                Map<String, String> params = AppUtils.mapOf("FUNCTION", "SHOW_ALL");
                if (shopSelect.equals("OMDE")) {
                    params.put("SHOP", "0");
                }
                if (shopSelect.equals("TAK")) {
                    params.put("SHOP", "1");
                }
                return params;
            }
        };
        // Queued on AppHelper's shared request queue; the responses arrive on the main thread.
        AppHelper.getRequestQueue(ActivityDeliveryAll.this).add(request);

    }

}

/*
 * Shows the current shop's delivery entries in a single-column list. Entries are fetched by a POST
 * that sends FUNCTION=SHOW and the shop mobile read from shared preferences. onCreate reads the
 * stored identity values, loads the shop logo, shows the add button only to permitted users, then
 * calls loadDeliveries. Swipe-to-refresh calls loadDeliveries again, and so does a successful
 * return from ActivityAddDelivery. Each non-empty JSON array response is mapped to ProductItem id,
 * image and description and replaces the adapter wholesale; an empty array leaves the warning text
 * visible as the empty state.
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
import android.widget.LinearLayout;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.adapter.DeliveryAdapter;
import app.data.model.ProductItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityDelivery extends AppCompatActivity {

    public TextView nameText;
    public TextView warningText;
    public String shopName;
    public ImageView logoImage;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    /**
     * Null until the first successful response, then replaced by a fresh list on every response
     * rather than appended to.
     */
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
    /**
     * The same "shared preferences" file is opened by the other screens here to read identity and
     * selection keys.
     */
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);
        getSupportActionBar().hide();
        // These keys are read once in onCreate, so preference changes made while this screen is
        // open are not seen until it is recreated.
        prefs = getSharedPreferences("shared preferences", MODE_PRIVATE);
        admin = prefs.getString("ADMIN",null);
        mobile = prefs.getString("MOBILE", null);
        mobile2 = prefs.getString("MOBILE2", null);
        shopMobile = prefs.getString("MOBILE_SHOP", null);
        shopImage = prefs.getString("IMAGE", null);
        shopName= prefs.getString("SHOPNAME", null);
        logoImage = findViewById(R.id.ImageViewLogo);
        warningText = findViewById(R.id.TextViewWarning);
        // Stays hidden until a response arrives; onResponse shows it first and hides it again only
        // when entries are present.
        warningText.setVisibility(View.GONE);
        nameText = findViewById(R.id.TextViewName);
        nameText.setText(shopName);
        RequestManager requestManager = Glide.with(ActivityDelivery.this);
        // The image URL is the fixed images base path followed by the stored IMAGE name; the logo
        // placeholder shows while loading and whenever the load fails.
        AppUtils.appendAndLoad(AppUtils.builderOf("https://shop-api.example/images/"), shopImage, requestManager).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.logo).into(logoImage);
        progressBar = findViewById(R.id.ProgressBar);
        addDeliveryLayout = findViewById(R.id.LinearLayoutAddDelivery);
        editLayout = findViewById(R.id.LinearLayoutEdit);
        // Hidden by default so that only users who pass the check below ever see the add button.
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
                // finish is paired with afterFinishActivity here and in onBackPressed, so both
                // exit paths behave the same.
                AppHelper.afterFinishActivity(ActivityDelivery.this);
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
        // A grid with a span count of 1 lays the entries out as a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // Loaded once and reattached on every successful load so the slide-in plays each time.
        layoutAnimation = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_slide_from_bottom);
        addDeliveryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent register = new Intent(ActivityDelivery.this, ActivityAddDelivery.class);
                // ActivityAddDelivery receives FUNCTION=REGISTER, and ID is passed the literal
                // string "ID".
                register.putExtra("FUNCTION", "REGISTER");
                register.putExtra("ID", "ID");
                // Request code 1 must match the check in onActivityResult, or the list will not
                // reload after an add.
                startActivityForResult(register, 1);
                AppHelper.afterStartActivity(ActivityDelivery.this);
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
        // Only a return from the add screen with RESULT_OK and RESULT "1" reloads the list; every
        // other result is ignored.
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
        AppHelper.afterFinishActivity(ActivityDelivery.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the edit panel on pause means it is always collapsed when the user comes back to
        // this screen.
        editLayout.setVisibility(View.GONE);
    }

    public void loadDeliveries() {

        StringRequest request = new StringRequest(Request.Method.POST, "https://shop-api.example/showdelivery.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The warning is shown before parsing, so it stays visible both for an
                        // empty array and when parsing throws.
                        warningText.setVisibility(View.VISIBLE);
                        try {
                            // The refresh spinner is stopped before parsing so that it stops even
                            // if the JSON is malformed.
                            swipeRefresh.setRefreshing(false);
                            JSONArray jsonArray = new JSONArray(response);

                            deliveries = new ArrayList<>();
                            // A response of "[]" has length 0 and only hides the progress bar,
                            // leaving any adapter set earlier in place. For a three-element array
                            // the warning becomes INVISIBLE, which keeps its layout space, and
                            // three items are built.
                            if (jsonArray.length() > 0) {
                                progressBar.setVisibility(View.GONE);
                                warningText.setVisibility(View.INVISIBLE);

                                for (int k = 0; k < jsonArray.length(); k++) {
                                    ProductItem delivery = new ProductItem();
                                    JSONObject deliveryObject = jsonArray.getJSONObject(k);
                                    // getString throws JSONException when a key is missing, which
                                    // abandons the whole list, so no adapter is set for that
                                    // response.
                                    delivery.id = deliveryObject.getString("id");
                                    delivery.image = deliveryObject.getString("image");
                                    delivery.description = deliveryObject.getString("description");
                                    deliveries.add(delivery);
                                }
                                // A new adapter replaces the previous one on each load;
                                // notifyDataSetChanged and scheduleLayoutAnimation then replay the
                                // slide-from-bottom animation over the new rows.
                                DeliveryAdapter adapter = new DeliveryAdapter(deliveries, ActivityDelivery.this);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutAnimation(layoutAnimation);
                                recyclerView.getAdapter().notifyDataSetChanged();
                                recyclerView.scheduleLayoutAnimation();
                            } else progressBar.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            // On a parse failure this path only prints the trace; the progress bar
                            // is not hidden here.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error the spinners are cleared and a fixed message
                        // is shown, while the current list is left unchanged.
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        AppHelper.showMessage("خطا در ارتباط با سرور", ActivityDelivery.this);
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                // The body carries FUNCTION=SHOW plus MOBILE_SHOP. Volley calls getParams when it
                // builds the body, so it reads shopMobile at that moment.
                Map<String, String> params = AppUtils.mapOf("FUNCTION", "SHOW");
                params.put("MOBILE_SHOP", shopMobile);
                return params;
            }
        };
        // The request goes on the queue that AppHelper supplies, and Volley delivers both
        // callbacks on the main thread, so they may touch views directly.
        AppHelper.getRequestQueue(ActivityDelivery.this).add(request);

    }
}

/*
 * Lists the followers of one shop in a one-column list, fetched by POST from the showshop5
 * endpoint. onCreate reads the saved MOBILE and MOBILE_SHOP values and the REQUSET extra, decides
 * which shop to query, then calls loadFollowers. Swipe-to-refresh calls loadFollowers again.
 * getParams reads the mobileShop and requestId fields when the request is sent, so both must be
 * set before the first call. A separate FolowerSeenRequest to the same endpoint is queued after
 * the list request. The back arrow and the system back key both finish the activity and then call
 * AppHelper.afterFinishActivity.
 */
package com.example.pooshak.omde;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.mitadex.net.FolowerErrorListener;
import app.mitadex.net.FolowerResponseListener;
import app.mitadex.net.FolowerSeenRequest;
import app.adapter.FollowerAdapter;
import app.data.model.ProductItem;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityFolower extends AppCompatActivity {

    public ImageView backButton;
    public SharedPreferences prefs;
    public RecyclerView recyclerView;
    /**
     * Replaced by a new list on every successful response, so rows from an earlier load are never
     * merged with new ones.
     */
    public List<ProductItem> followers;
    public ProgressBar progressBar;
    public String mobileShop;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Sent to the server as REQUSET. The value "FIRST" also switches the listed shop to the user's
     * own MOBILE.
     */
    public String requestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flower);
        getSupportActionBar().hide();

        // MOBILE and MOBILE_SHOP are read from the preferences file with this exact name; another
        // name would yield nulls for both.
        prefs = getSharedPreferences("shared preferences", MODE_PRIVATE);

        refreshLayout = findViewById(R.id.Swip);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh items
                loadFollowers();
            }
        });

        backButton = findViewById(R.id.ImageViewBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityFolower.this.finish();
                AppHelper.afterFinishActivity(ActivityFolower.this);

            }
        });

        progressBar = findViewById(R.id.ProgressBar);
        String mobile = prefs.getString("MOBILE", null);
        mobileShop = prefs.getString("MOBILE_SHOP", null);
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras with a REQUSET string, because the equals call
        // below throws NullPointerException without it.
        requestId = extras.getString("REQUSET");
        // The start-up alert (REQUSET=FIRST) found new followers of the user's own shop (MOBILE): list that shop
        if (requestId.equals("FIRST")) {
            mobileShop = mobile;
        }

        recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        // The first load runs with the progress bar visible; both response paths hide it.
        loadFollowers();


        // Method 1 is Volley's POST.
        FolowerSeenRequest followerSeenRequest = new FolowerSeenRequest(this, 1, "https://api.shop.example/showshop5.php", new FolowerResponseListener(this), new FolowerErrorListener(this));
        AppHelper.getRequestQueue(this).add(followerSeenRequest);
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

    public void loadFollowers() {
        // Method 1 is POST; Volley form-encodes the map returned by getParams as the body.
        StringRequest stringRequest = new StringRequest(1, "https://api.shop.example/showshop5.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The spinners stop before parsing, so malformed JSON still leaves
                            // them stopped.
                            refreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                            JSONArray array = new JSONArray(response);
                            followers = new ArrayList<>();

                            // An empty array leaves the current adapter in place. For example, a
                            // refresh that returns "[]" keeps the rows from the last load on
                            // screen.
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    ProductItem item = new ProductItem();

                                    JSONObject object = array.getJSONObject(i);
                                    // Each object needs id, mobile, status and name. A missing key
                                    // throws JSONException, so nothing from that response is
                                    // shown, not even the items parsed before it.
                                    item.id = object.getString("id");
                                    item.mobile = object.getString("mobile");
                                    // The server's status value is stored in the item's follower
                                    // field.
                                    item.follower = object.getString("status");
                                    item.name = object.getString("name");
                                    followers.add(item);

                                }


                                // Each load builds a fresh adapter over the new list instead of
                                // updating the old one.
                                FollowerAdapter followerAdapter = new FollowerAdapter(followers, ActivityFolower.this);
                                recyclerView.setAdapter(followerAdapter);


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error path also stops both indicators so the screen never stays in a
                        // loading state.
                        refreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        AppHelper.showMessage("خطا در ارتباط با سرور", ActivityFolower.this);
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("MOBILE_SHOP", mobileShop);
                params.put("FUNCTION", "FOLOWER");
                params.put("REQUSET", requestId);
                return params;
            }

        };

        AppHelper.getRequestQueue(this).add(stringRequest);
    }
}

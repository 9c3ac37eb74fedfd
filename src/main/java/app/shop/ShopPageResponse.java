/*
 * Handles a paged or search shop reply: it refreshes followedMobiles from the saved pin JSON, adds
 * each parsed row to activity.shops as a ProductItem and rebinds the adapter. Only page 1 builds a
 * new adapter; other pages reuse the one already set, so activity.adapter must exist. An empty
 * reply hides the list and the progress bar, and beyond page 1 it leaves the rows as they were.
 */
package app.shop;

import android.view.View;

import com.example.pooshak.MainActivity;

import app.adapter.MainShopAdapter;
import app.data.model.ProductItem;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopPageResponse implements Response.Listener {
    public final MainActivity activity;

    public ShopPageResponse(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onResponse(Object response) {
        String r = (String) response;
        try {
            if (activity.pin != null)
                activity.followedMobiles = activity.gson.fromJson(activity.pin, activity.listType);
            JSONArray jsonArray = new JSONArray(r);
            // Page 1 starts a new query here: the old rows are dropped and a new adapter wraps the
            // same list object, now empty.
            if (activity.page == 1) {
                activity.shops.clear();
                activity.adapter = new MainShopAdapter(activity.shops, activity);
                activity.recyclerView.setAdapter(activity.adapter);
            }
            if (jsonArray.length() > 0) {
                // A retail search reply holds every match (no PAGE is sent), so it replaces what the list showed.
                activity.shops.clear();
                // tell the adapter its data changed
                activity.adapter.notifyDataSetChanged();
                activity.progressBar.setVisibility(View.GONE);
                activity.recyclerView.setVisibility(View.VISIBLE);
                // Rows go into the same list object the adapter wraps, so rebinding that adapter
                // below is enough to show them.
                for (int j = 0; j < jsonArray.length(); j++) {
                    ProductItem item = new ProductItem();
                    JSONObject o = jsonArray.getJSONObject(j);
                    // A missing key throws JSONException, which is only printed; rows added before
                    // it stay in the list.
                    item.id = o.getString("id");
                    item.mobile = o.getString("mobile");
                    item.name = o.getString("name");
                    item.description = o.getString("description");
                    item.image = o.getString("image");
                    item.pid = o.getString("pid");
                    item.member = o.getString("member");
                    item.shopType = o.getString("shoptype");
                    item.productName = o.getString("product_name");
                    item.price = o.getString("price");
                    item.count = o.getString("count");
                    item.image1 = o.getString("image1");
                    item.isNew = o.getString("new");
                    item.time = o.getString("time");
                    item.notification = o.getString("notification");
                    item.minPrice = o.getString("min_price");
                    item.status = "1";
                    activity.shops.add(item);
                }
                activity.recyclerView.setAdapter(activity.adapter);
            } else {
                activity.recyclerView.setVisibility(View.GONE);
                activity.progressBar.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

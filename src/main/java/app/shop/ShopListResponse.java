/*
 * Handles the full shop list reply: it refreshes followedMobiles from the activity's saved pin
 * JSON, parses each row into a ProductItem and binds the rows to the recycler view. The adapter is
 * first reset over the emptied list so old rows vanish at once. A non-empty reply then gets a new
 * list and adapter, while an empty one hides both the list and the progress bar.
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

public class ShopListResponse implements Response.Listener {
    public final MainActivity activity;

    public ShopListResponse(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onResponse(Object response) {
        String r = (String) response;
        try {
            // Gson decodes pin into listType only when pin is present; otherwise followedMobiles
            // keeps its earlier value.
            if (activity.pin != null)
                activity.followedMobiles = activity.gson.fromJson(activity.pin, activity.listType);
            JSONArray jsonArray = new JSONArray(r);
            // clear() needs shops to be non-null before the first reply arrives.
            activity.shops.clear();
            activity.adapter = new MainShopAdapter(activity.shops, activity);
            activity.recyclerView.setAdapter(activity.adapter);
            if (jsonArray.length() > 0) {
                activity.progressBar.setVisibility(View.GONE);
                activity.recyclerView.setVisibility(View.VISIBLE);
                // A fresh list is filled instead of the cleared one, so a second adapter has to be
                // bound after the loop.
                activity.shops = new ArrayList<>();
                for (int j = 0; j < jsonArray.length(); j++) {
                    ProductItem item = new ProductItem();
                    JSONObject o = jsonArray.getJSONObject(j);
                    // A missing key throws JSONException, which is only printed. The adapter then
                    // stays bound to the emptied list, while shops holds the rows read so far.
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
                activity.adapter = new MainShopAdapter(activity.shops, activity);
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

/*
 * Turns a JSON array of shop rows into ProductItem objects, replaces the activity's shop list with
 * them and binds a fresh MainShopAdapter to the recycler view. The activity holds all the shared
 * state: shops, adapter and recyclerView are overwritten, so any code still holding the old list
 * or adapter sees stale data.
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

/**
 * Rebuilds the list and adapter from the response and shows the list. The progress bar is left
 * untouched.
 */
public class ShopListRefresh implements Response.Listener {
    public final MainActivity activity;

    public ShopListRefresh(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onResponse(Object response) {
        String r = (String) response;
        try {
            JSONArray jsonArray = new JSONArray(r);
            // The list is replaced before parsing, so an empty array leaves an empty list, and the
            // view is still made visible showing nothing.
            activity.shops = new ArrayList<>();
            if (jsonArray.length() > 0) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    ProductItem item = new ProductItem();
                    JSONObject o = jsonArray.getJSONObject(j);
                    // getString throws JSONException when a key is missing. The catch only prints
                    // it and skips the adapter rebuild, while shops keeps the rows parsed so far.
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
                    // status does not come from the reply; every parsed row is set to "1".
                    item.status = "1";
                    activity.shops.add(item);
                }
            }
            activity.adapter = new MainShopAdapter(activity.shops, activity);
            activity.recyclerView.setAdapter(activity.adapter);
            activity.recyclerView.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Turns the factor detail reply, a JSON array of product rows, into ProductItem objects on the
 * activity and shows them through a SaleDetailAdapter.
 */
package app.mitadex.net;

import android.view.View;

import com.example.pooshak.omde.ActivityFactorDetailShop;

import app.adapter.SaleDetailAdapter;
import app.data.model.ProductItem;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FactorDetailResponseHandler implements Response.Listener
 {

public final ActivityFactorDetailShop activity;

public FactorDetailResponseHandler(ActivityFactorDetailShop activity) {
        this.activity = activity;
        }

@Override
public void onResponse(Object response) {
        // Hidden before parsing, so the spinner goes away even when the reply cannot be parsed.
        activity.progressBar.setVisibility(View.GONE);
        try {
        JSONArray jsonarray = new JSONArray((String) response);
        // The list is replaced rather than appended to. An empty array leaves the recycler's
        // previous adapter in place.
        activity.items = new ArrayList<>();
        if (jsonarray.length() > 0) {
        for (int i = 0; i < jsonarray.length(); i++) {
        ProductItem item = new ProductItem();
        JSONObject jsonobject = jsonarray.getJSONObject(i);
        item.id = jsonobject.getString("id");
        item.invoiceNumber = jsonobject.getString("invoice_num");
        // These two values are read and dropped, but getString still throws when a key is missing.
        // Every row must therefore carry product_code and category_name.
        jsonobject.getString("product_code");
        item.productName = jsonobject.getString("product_name");
        jsonobject.getString("category_name");
        item.productPrice = jsonobject.getString("product_price");
        item.productImage = jsonobject.getString("product_image");
        item.productMount = jsonobject.getString("product_mount");
        item.productCountJin = jsonobject.getString("product_count_jin");
        // If a later row fails, the rows added so far stay in items, but no adapter is set.
        activity.items.add(item);
        }
        SaleDetailAdapter adapter = new SaleDetailAdapter(activity.items, activity);
        activity.itemsRecycler.setAdapter(adapter);
        activity.itemsRecycler.setLayoutAnimation(null);
        activity.itemsRecycler.getAdapter().notifyDataSetChanged();
        activity.itemsRecycler.scheduleLayoutAnimation();
        }
        } catch (JSONException ex) {
        ex.printStackTrace();
        }
        }
        }

/*
 * Handles the order submission reply, a JSON array of objects that each carry a HOZORI flag; a
 * value of "1" clears the shop's stored orders from the order store, shows a message and finishes
 * the activity.
 */
package app.invoice.adapter;

import app.helper.AppHelper;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderResponseListener implements Response.Listener<String> {
    public final OrderAdapter adapter;

    public OrderResponseListener(OrderAdapter adapter) {
        this.adapter = adapter;
    }

    // When the server confirms the order, the shop's stored orders are removed and the screen closes.
    @Override
    public void onResponse(String response) {
        try {
            // A reply that is not a JSON array, or an object without HOZORI, throws JSONException,
            // which is only logged.
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object.getString("HOZORI").equals("1")) {
                        // The rows are fetched once and then deleted one by one by PRODUCT_ID
                        // under shopMobile.
                        JSONArray orders = adapter.database.getOrdersTak(adapter.shopMobile);
                        for (int j = 0; j < orders.length(); j++) {
                            JSONObject jo = orders.getJSONObject(j);
                            adapter.database.deleteOrderTak(jo.getString("PRODUCT_ID"), adapter.shopMobile);
                        }
                        AppHelper.showMessage("با موفقیت انجام شد", adapter.activity);
                        adapter.activity.finish();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

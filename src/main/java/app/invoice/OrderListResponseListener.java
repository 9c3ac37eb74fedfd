package app.invoice;

import com.android.volley.Response;
import android.view.View;

import app.data.model.ProductItem;
import app.invoice.adapter.OrderAdapter;

import com.example.pooshak.tak.ActivityOrderListTak;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the local tbl_order_tak cart against server stock, then rebuilds the order list from what
 * remains.
 */
public class OrderListResponseListener implements Response.Listener {
    public final ActivityOrderListTak activity;
    public OrderListResponseListener(ActivityOrderListTak activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(Object response) {
        String result = (String) response;

        try {
            final JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject object = jsonArray.getJSONObject(i);
                    // Both values must be integer text. When the requested PRODUCT_MOUNT exceeds
                    // the server COUNT (for example 5 against 3), the line is removed from the
                    // cart.
                    if (Integer.valueOf(object.getString("PRODUCT_MOUNT")) > Integer.valueOf(object.getString("COUNT"))) {
                        // Deletes by product and mobileShop, so every cart row of that product for
                        // this shop is removed.
                        activity.databaseHelper.deleteOrderTak(object.getString("PRODUCT_ID"), activity.mobileShop);
                    }
                }
            }


            // get content of cart
            final JSONArray cartItems = activity.databaseHelper.getOrdersTak(activity.mobileShop);

            // These two fields are reused as per-row scratch and are cleared before the loop.
            activity.orderJson = null;
            activity.adapter = null;

            if (cartItems.length() > 0) {

                activity.progressBar.setVisibility(View.GONE);
                activity.warningText.setVisibility(View.INVISIBLE);
                activity.cardView.setVisibility(View.VISIBLE);


                for (int i = 0; i < cartItems.length(); i++) {
                    // A JSONException here skips only this row. The other rows are still added.
                    try {

                        activity.orderJson = cartItems.getJSONObject(i);
                        activity.adapter = new ProductItem();

                        activity.adapter.id = activity.orderJson.getString("PRODUCT_ID");
                        activity.adapter.name = activity.orderJson.getString("PRODUCT_NAME");
                        activity.adapter.finalPrice = activity.orderJson.getString("PRODUCT_PRICE");
                        activity.adapter.orderCount = activity.orderJson.getString("PRODUCT_MOUNT");
                        activity.adapter.image1 = activity.orderJson.getString("PRODUCT_IMAGE1");
                        activity.adapter.image2 = activity.orderJson.getString("PRODUCT_IMAGE2");
                        activity.adapter.image3 = activity.orderJson.getString("PRODUCT_IMAGE3");
                        activity.adapter.image4 = activity.orderJson.getString("PRODUCT_IMAGE4");
                        activity.adapter.image5 = activity.orderJson.getString("PRODUCT_IMAGE5");
                        activity.adapter.material = activity.orderJson.getString("PRODUCT_MATERIAL");
                        activity.adapter.description = activity.orderJson.getString("PRODUCT_DESCRIPTION");
                        activity.adapter.size = activity.orderJson.getString("PRODUCT_SIZE");
                        activity.adapter.productCount = activity.orderJson.getString("PRODUCT_COUNT");
                        // Rows are appended to whatever activity.orders already holds.
                        activity.orders.add(activity.adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                final OrderAdapter adapter = new OrderAdapter(activity, activity.orders);

                adapter.notifyDataSetChanged();
                activity.recyclerView.setAdapter(adapter);

            } else {
                // An empty cart hides the invoice layout and shows the warning text instead of the
                // card.
                activity.progressBar.setVisibility(View.GONE);
                activity.factorLayout.setVisibility(View.GONE);
                activity.warningText.setVisibility(View.VISIBLE);
                activity.cardView.setVisibility(View.INVISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

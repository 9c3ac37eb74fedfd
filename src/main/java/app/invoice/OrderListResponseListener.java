/*
 * Reconciles the local tak cart with stock figures from the server, then rebuilds the order list.
 * Each server row whose PRODUCT_MOUNT exceeds its COUNT has that product deleted from
 * tbl_order_tak for the activity's shop. The remaining cart is read back, each row becomes a
 * ProductItem appended to the activity's orders list, and a new OrderAdapter shows them; an empty
 * cart shows a warning instead.
 */
package app.invoice;

import com.android.volley.Response;
import android.view.View;

import app.data.model.ProductItem;
import app.invoice.adapter.OrderAdapter;

import com.example.pooshak.tak.ActivityOrderListTak;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
                    // Both values are parsed as integers: PRODUCT_MOUNT 5 against COUNT 3 removes
                    // the product, 3 against 3 keeps it; a non-numeric value throws
                    // NumberFormatException rather than JSONException.
                    if (Integer.valueOf(object.getString("PRODUCT_MOUNT")) > Integer.valueOf(object.getString("COUNT"))) {
                        activity.databaseHelper.deleteOrderTak(object.getString("PRODUCT_ID"), activity.mobileShop);
                    }
                }
            }


            // get content of cart
            final JSONArray cartItems = activity.databaseHelper.getOrdersTak(activity.mobileShop);

            // The cart is read only after the deletions above, so removed products never reach the
            // list; these fields are reset so an empty cart leaves them null.
            activity.orderJson = null;
            activity.orderItem = null;

            if (cartItems.length() > 0) {

                activity.progressBar.setVisibility(View.GONE);
                activity.warningText.setVisibility(View.INVISIBLE);
                activity.cardView.setVisibility(View.VISIBLE);


                for (int i = 0; i < cartItems.length(); i++) {
                    // A row missing any of these keys is skipped by the inner catch and the loop
                    // moves on to the next row.
                    try {

                        activity.orderJson = cartItems.getJSONObject(i);
                        activity.orderItem = new ProductItem();

                        activity.orderItem.id = activity.orderJson.getString("PRODUCT_ID");
                        activity.orderItem.name = activity.orderJson.getString("PRODUCT_NAME");
                        // finalPrice takes the stored PRODUCT_PRICE and orderCount the stored
                        // PRODUCT_MOUNT.
                        activity.orderItem.finalPrice = activity.orderJson.getString("PRODUCT_PRICE");
                        activity.orderItem.orderCount = activity.orderJson.getString("PRODUCT_MOUNT");
                        activity.orderItem.image1 = activity.orderJson.getString("PRODUCT_IMAGE1");
                        activity.orderItem.image2 = activity.orderJson.getString("PRODUCT_IMAGE2");
                        activity.orderItem.image3 = activity.orderJson.getString("PRODUCT_IMAGE3");
                        activity.orderItem.image4 = activity.orderJson.getString("PRODUCT_IMAGE4");
                        activity.orderItem.image5 = activity.orderJson.getString("PRODUCT_IMAGE5");
                        activity.orderItem.material = activity.orderJson.getString("PRODUCT_MATERIAL");
                        activity.orderItem.description = activity.orderJson.getString("PRODUCT_DESCRIPTION");
                        activity.orderItem.size = activity.orderJson.getString("PRODUCT_SIZE");
                        activity.orderItem.productCount = activity.orderJson.getString("PRODUCT_COUNT");
                        activity.orders.add(activity.orderItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A new adapter is built over the whole orders list; setting it on the
                // RecyclerView is what draws the rows.
                final OrderAdapter adapter = new OrderAdapter(activity, activity.orders);

                adapter.notifyDataSetChanged();
                activity.recyclerView.setAdapter(adapter);

            } else {
                // An empty cart hides the invoice layout and card and shows the warning text
                // instead.
                activity.progressBar.setVisibility(View.GONE);
                activity.factorLayout.setVisibility(View.GONE);
                activity.warningText.setVisibility(View.VISIBLE);
                activity.cardView.setVisibility(View.INVISIBLE);
            }

        } catch (JSONException e) {
            // A reply that isn't a JSON array, or an element that isn't an object, stops here
            // before the cart is read.
            e.printStackTrace();
        }
    }
}

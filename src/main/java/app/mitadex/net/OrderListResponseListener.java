/*
 * Reconciles the local order list with the server rows and then displays it. Any server row whose
 * PRODUCT_MOUNT exceeds its ordered COUNT removes that product from the local orders for
 * activity.mobileShop. The remaining orders are then read back through dbHelper, turned into
 * ProductItem objects, appended to activity.items and bound to the recycler view through a new
 * OrderAdapter. When no local orders remain, the list views give way to the warning text.
 */
package app.mitadex.net;

import android.view.View;

import app.adapter.OrderAdapter;
import app.data.model.ProductItem;

import com.android.volley.Response;
import com.example.pooshak.omde.ActivityOrderList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListResponseListener implements Response.Listener<String> {
    public final ActivityOrderList activity;

    public OrderListResponseListener(ActivityOrderList activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray array = new JSONArray(response);

            // An empty server array skips the deletion pass, but the local list is still reloaded
            // and shown.
            if (array.length() > 0) {
                int mount;
                int countOrdered;
                String id;
                for (int idx = 0; idx < array.length(); idx++) {
                    JSONObject object = array.getJSONObject(idx);
                    // Both values arrive as strings. A non-numeric one raises
                    // NumberFormatException, which is not a JSONException and so leaves this
                    // method.
                    mount = Integer.valueOf(object.getString("PRODUCT_MOUNT"));
                    countOrdered = Integer.valueOf(object.getString("COUNT"));

                    // For example, PRODUCT_MOUNT 12 with COUNT 10 deletes the product, while equal
                    // values such as 10 and 10 keep it.
                    if (mount > countOrdered) {
                        id = object.getString("PRODUCT_ID");
                        // Deletion runs before the reload below, so removed products never reach
                        // the adapter.
                        activity.dbHelper.deleteOrder(id, activity.mobileShop);
                    }
                }
            }

            // Reload the order items from the local database
            JSONArray arrayDb = activity.dbHelper.getOrders(activity.mobileShop);
            // The shared working fields are reset before the loop reuses them for each row.
            activity.jsonObject = null;
            activity.selectedItem = null;

            if (arrayDb.length() > 0) {
                activity.progressBar.setVisibility(View.GONE);
                activity.warningTextView.setVisibility(View.INVISIBLE);
                activity.cardView.setVisibility(View.VISIBLE);
                // Each row gets a fresh ProductItem. A row missing any key is logged and skipped,
                // while the rows before and after it still load.
                for (int idx = 0; idx < arrayDb.length(); idx++) {
                    try {
                        activity.jsonObject = arrayDb.getJSONObject(idx);

                        activity.selectedItem = new ProductItem();
                        activity.selectedItem.id = activity.jsonObject.getString("PRODUCT_ID");
                        activity.selectedItem.name = activity.jsonObject.getString("PRODUCT_NAME");
                        activity.selectedItem.price = activity.jsonObject.getString("PRODUCT_PRICE");
                        activity.selectedItem.mount = activity.jsonObject.getString("PRODUCT_MOUNT");
                        activity.selectedItem.image1 = activity.jsonObject.getString("PRODUCT_IMAGE1");
                        activity.selectedItem.image2 = activity.jsonObject.getString("PRODUCT_IMAGE2");
                        activity.selectedItem.image3 = activity.jsonObject.getString("PRODUCT_IMAGE3");
                        activity.selectedItem.image4 = activity.jsonObject.getString("PRODUCT_IMAGE4");
                        activity.selectedItem.image5 = activity.jsonObject.getString("PRODUCT_IMAGE5");
                        activity.selectedItem.material = activity.jsonObject.getString("PRODUCT_MATERIAL");
                        activity.selectedItem.countInJin = activity.jsonObject.getString("PRODUCT_COUNT_JIN");
                        activity.selectedItem.description = activity.jsonObject.getString("PRODUCT_DESCRIPTION");
                        activity.selectedItem.size = activity.jsonObject.getString("PRODUCT_SIZE");
                        activity.selectedItem.count = activity.jsonObject.getString("PRODUCT_COUNT");

                        // Appended to activity.items as it stands; this method does not clear the
                        // list first.
                        activity.items.add(activity.selectedItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A new adapter wraps the shared items list and replaces any earlier adapter on
                // the recycler view.
                OrderAdapter adapter = new OrderAdapter(activity, activity.items);
                adapter.notifyDataSetChanged();
                activity.recyclerView.setAdapter(adapter);
            } else {
                activity.progressBar.setVisibility(View.GONE);
                activity.factorLayout.setVisibility(View.GONE);
                activity.warningTextView.setVisibility(View.VISIBLE);
                activity.cardView.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Handles the server's reply to an order submission. The body is parsed as a JSON array, and any
 * element whose HOZORI value is "1" counts as confirmation. On confirmation, every order stored
 * for the shop is deleted by product id, a success message is shown and the order list screen is
 * finished. If no element carries "1", nothing changes.
 */
package app.adapter;

import app.helper.AppHelper;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderResponseListener implements Response.Listener {
        public final OrderAdapter adapter;

        public OrderResponseListener(OrderAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onResponse(Object result) {
            // StringRequest delivers the body as a String, so the raw listener casts it back.
            String response = (String) result;
            try {
                JSONArray jsonArray = new JSONArray(response);
                
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);

                    // getString throws JSONException when an element lacks HOZORI, which ends the
                    // loop through the catch below.
                    if(jo.getString("HOZORI").equals("1")){


                        JSONArray orderArray = adapter.cartStore.getOrders(adapter.shopMobile);


                        for (int k = 0; k < orderArray.length(); k++) {
                            JSONObject jo_inside = orderArray.getJSONObject(k);


                            adapter.cartStore.deleteOrder(jo_inside.getString("PRODUCT_ID"), adapter.shopMobile);

                        }
                        // once, after the whole cart is cleared
                        AppHelper.showMessage("با موفقیت انجام شد",adapter.activity);
                        adapter.activity.finish();


                    }

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

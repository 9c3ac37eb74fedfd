/*
 * Handles the reply to an order submission, a JSON array whose first object has "result". On "1"
 * it clears this shop's orders from the cart store, removes the stored invoice number, sends a
 * paid-order push, refreshes the order count, queues a ProductInsertRequest and shows a long
 * success message. On "0" it only sends an unpaid-order push. Other values do nothing, and JSON
 * errors are logged.
 */
package app.mitadex.net;

import co.ronash.pushe.Pushe;
import co.ronash.pushe.PusheException;

import com.android.volley.Response;

import com.example.pooshak.omde.ActivityProductOmde;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductOrderResponseListener implements Response.Listener {

    public final ActivityProductOmde activity;

    @Override
    public void onResponse(Object response) {
        String res = (String) response;
        try {
            JSONArray replyArray = new JSONArray(res);
            JSONObject reply = replyArray.getJSONObject(0);
            if (reply.getString("result").equals("1")) {
                JSONArray productArray =  activity.cartStore.getOrders(activity.shopMobile);

                // Each order is deleted by its PRODUCT_ID under the same shop mobile.
                for (int j = 0; j < productArray.length(); j++) {
                    JSONObject jsonObject = productArray.getJSONObject(j);

                    activity.cartStore.deleteOrder(jsonObject.getString("PRODUCT_ID"), activity.shopMobile);
                }

                // Removing INVOICENUMBER ensures later submissions do not reuse this paid invoice.
                activity.preferences.edit().remove("INVOICENUMBER").apply();

                // Push failures are caught here, so the count refresh and follow-up request still
                // run.
                try {
                    String userId = activity.productId;
                    String data = "{ \"title\":\"پیام از فروشگاه\", \"content\":\"سفارش جدید پرداخت شده دریافت شد \" }";
                    Pushe.sendAdvancedNotifToUser(activity, userId, data);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (PusheException e) {

                    e.printStackTrace();
                }

                activity.updateOrderCount();
                // Method 1 is Volley's Request.Method.POST.
                ProductInsertRequest productInsertRequest = new ProductInsertRequest(activity, 1, "https://shop.example/showwallet.php", new ProductOmdeStringListener(activity), new ProductOmdeErrorListener(activity));
                app.helper.AppHelper.getRequestQueue(activity).add(productInsertRequest);

                app.helper.AppHelper.showLongMessage("پرداخت با موفقیت انجام شد...از منو پیگیری سفارش در قسمت فاکتور ها میتوانید سفارش خود را پیگیری کنید.", activity);
            }
            // This is a separate check on the same reply, not an else branch.
            if (reply.getString("result").equals("0")) {

                try {
                    String userId = activity.productId;
                    String data = "{ \"title\":\"پیام از فروشگاه\", \"content\":\"سفارش جدید پرداخت نشده دریافت شد \" }";
                    Pushe.sendAdvancedNotifToUser(activity, userId, data);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (PusheException e) {

                    e.printStackTrace();
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ProductOrderResponseListener(ActivityProductOmde activity) {
        this.activity = activity;
    }
}

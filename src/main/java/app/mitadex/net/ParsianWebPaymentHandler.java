/*
 * Handles the payment confirmation reply. When the reply's first object reports result "1", it
 * clears the shop's local orders and invoice number, pushes a notification and queues a follow-up
 * request. It then closes the payment, factor and order list screens and opens the product screen.
 * Any other result does nothing.
 */
package app.mitadex.net;

import android.content.Intent;

import co.ronash.pushe.Pushe;

import com.example.pooshak.omde.ActivityOrderList;
import com.example.pooshak.omde.ActivityParsianWeb;
import com.example.pooshak.omde.ActivityProductOmde;
import com.example.pooshak.omde.ActivitySendFactor;

import app.helper.AppHelper;

import co.ronash.pushe.PusheException;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParsianWebPaymentHandler implements Response.Listener
 {

public final ActivityParsianWeb activity;

public ParsianWebPaymentHandler(ActivityParsianWeb activity) {
        this.activity = activity;
        }

@Override
public void onResponse(Object response) {
        try {
        JSONArray jsonarray = new JSONArray((String) response);
        JSONObject jsonobject = jsonarray.getJSONObject(0);
        String result = jsonobject.getString("result");
        if (result.equals("1")) {
        // Orders are fetched once and deleted one by one by PRODUCT_ID for this mobileShop.
        // INVOICENUMBER is removed only after every deletion succeeds, so a bad row keeps it.
        JSONArray orders = activity.dbHelper.getOrders(activity.mobileShop);
        try {
        for (int i = 0; i < orders.length(); i++ ) {
        JSONObject order = orders.getJSONObject(i);
        String productId = order.getString("PRODUCT_ID");
        activity.dbHelper.deleteOrder(productId, activity.mobileShop);
        }
        activity.preferences.edit().remove("INVOICENUMBER").apply();
        } catch (JSONException ex) {
        ex.printStackTrace();
        }
        // The notification has its own try, so a failure there does not stop the request, message
        // and navigation below.
        try {
        Pushe.sendAdvancedNotifToUser(activity, activity.productId,
        "{"
        + " \"title\":\"پیام از Examplestore\","
        + " \"content\":\"سفارش جدید پرداخت شده دریافت شد \""
        + " }"
        );
        } catch (JSONException ex) {
        ex.printStackTrace();
        } catch (PusheException ex) {
        ex.printStackTrace();
        }
        // Method 1 is Volley's POST. The request is queued before this activity finishes and
        // reports to its own listeners.
        ParsianWebInsertRequest requestPWInsert = new ParsianWebInsertRequest(activity, 1, "https://examplestore.example/showwallet.php", new ParsianWebResponseListener(activity), new ParsianWebErrorListener(activity));
        AppHelper.getRequestQueue(activity).add(requestPWInsert);
        AppHelper.showLongMessage("پرداخت با موفقیت انجام شد...از منو پیگیری سفارش در قسمت فاکتور ها میتوانید سفارش خود را پیگیری کنید.", activity);
        activity.finish();
        // Both screens are reached through static instance fields, which must be non-null here or
        // finish throws.
        ActivitySendFactor.instance.finish();
        ActivityOrderList.instance.finish();
        // The intent is built with the application context but started from this activity, so no
        // new-task flag is needed.
        Intent intent = new Intent(activity.getApplicationContext(), ActivityProductOmde.class);
        activity.startActivity(intent);
        }
        } catch (JSONException ex) {
        ex.printStackTrace();
        }
        }
        }

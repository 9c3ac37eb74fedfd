/*
 * Handles a successful invoice reply. It reads the invoice number from the JSON, saves it and the
 * price in the activity's preferences editor, and posts price, invoice and mobile to the payment
 * page in the activity's WebView. It then opens ActivityParsianWeb and closes the invoice screen.
 * A reply that is not JSON, or that has no INVOICENUMBER, stops before anything is saved or
 * opened.
 */
package app.mitadex.net;

import android.content.Intent;
import android.webkit.WebView;

import com.example.pooshak.R;
import com.example.pooshak.omde.ActivityParsianWeb;
import com.example.pooshak.omde.ActivitySendFactor;

import app.helper.AppHelper;

import com.android.volley.Response;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SendFactorOmdePaymentHandler implements Response.Listener
 {

public final ActivitySendFactor activity;

public SendFactorOmdePaymentHandler(ActivitySendFactor activity) {
        this.activity = activity;
        }

@Override
public void onResponse(Object response) {
        try {
        // The cast assumes the request delivers a String, as a StringRequest does.
        JSONObject jsonObject = new JSONObject((String) response);
        activity.invoiceNumber = jsonObject.getString("INVOICENUMBER");
        // The price is multiplied by ten before it is saved and posted. A totalPrice of 1500 is
        // stored and sent as 15000.
        activity.editor.putString("PRICE_FACTOR", String.valueOf(activity.totalPrice * 10));
        activity.editor.putString("INVOICENUMBER", activity.invoiceNumber);
        activity.editor.apply();
        AppHelper.showLongMessage("در حال اتصال به درگاه پرداخت اینترنتی ...", activity);
        WebView web_view = activity.findViewById(R.id.WebView);
        String postData = "PRICE=" + String.valueOf(activity.totalPrice * 10) + "&INVOICENUMBER=" + activity.invoiceNumber + "&MOBILE=" + activity.mobile;
        // A failed post is only logged, so the payment activity still starts and this screen still
        // closes.
        try {
        web_view.postUrl("https://examplestore.example/parsianweb/payment.php", EncodingUtils.getBytes(postData, "base64"));
        } catch (Exception exception) {
        exception.printStackTrace();
        }
        activity.startActivity(new Intent(activity, ActivityParsianWeb.class));
        activity.finish();
        } catch (JSONException ex) {
        ex.printStackTrace();
        }
        }
        }

/*
 * Same flow as the OMDE payment handler, except the screen it opens next. It saves the invoice
 * number and ten times the price, posts them with the mobile to the payment page in the WebView,
 * then starts ActivitySadad and closes the invoice screen. A reply that is not valid JSON, or has
 * no INVOICENUMBER, stops everything.
 */
package app.mitadex.net;

import android.content.Intent;
import android.webkit.WebView;

import com.example.pooshak.R;
import com.example.pooshak.omde.ActivitySadad;
import com.example.pooshak.omde.ActivitySendFactor;

import app.helper.AppHelper;

import com.android.volley.Response;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SendFactorTakPaymentHandler implements Response.Listener
 {

public final ActivitySendFactor activity;

public SendFactorTakPaymentHandler(ActivitySendFactor activity) {
        this.activity = activity;
        }

@Override
public void onResponse(Object response) {
        try {
        JSONObject jsonObject = new JSONObject((String) response);
        activity.invoiceNumber = jsonObject.getString("INVOICENUMBER");
        activity.editor.putString("PRICE_FACTOR", String.valueOf(activity.totalPrice * 10));
        activity.editor.putString("INVOICENUMBER", activity.invoiceNumber);
        activity.editor.apply();
        WebView web_view = activity.findViewById(R.id.WebView);
        // Fields are joined with & and not escaped. With totalPrice 1500 and invoice 77, the body
        // starts PRICE=15000&INVOICENUMBER=77&MOBILE=.
        String postData = "PRICE=" + String.valueOf(activity.totalPrice * 10) + "&INVOICENUMBER=" + activity.invoiceNumber + "&MOBILE=" + activity.mobile;
        AppHelper.showLongMessage("در حال اتصال به درگاه پرداخت اینترنتی ...", activity);
        // A failed post is only logged; the next activity still opens.
        try {
        web_view.postUrl("https://examplestore.example/parsianweb/payment.php", EncodingUtils.getBytes(postData, "base64"));
        } catch (Exception exception) {
        exception.printStackTrace();
        }
        // The invoice number and the scaled price go both as extras and through the preferences
        // saved above.
        activity.startActivity(new Intent(activity, ActivitySadad.class).putExtra("INVOICENUMBER", activity.invoiceNumber).putExtra("PRICE_FACTOR", String.valueOf(activity.totalPrice * 10)));
        // finish takes the invoice screen off the back stack, so going back from ActivitySadad
        // does not return to it.
        activity.finish();
        } catch (JSONException ex) {
        ex.printStackTrace();
        }
        }
        }

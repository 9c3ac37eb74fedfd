/*
 * Sends an invoice for the OMDE shop as a Volley StringRequest whose form fields mirror the held
 * ActivitySendFactor. The response and error listeners passed to the constructor decide what
 * follows a reply.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivitySendFactor;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * All values are read from the activity when getParams() runs. OPERATION and SHOP are fixed values that
 * ignore the activity.
 */
public class SendFactorOmdeRequest extends StringRequest {
    public final ActivitySendFactor activity;

    @Override
    public Map<String, String> getParams() {
        // Volley encodes this map as the form body of the request; the keys are the field names
        // the server reads.
        Map<String, String> params = new HashMap<String, String>();

        params.put("OPERATION", "QEYRHOZORI");
        params.put("SHOP", "OMDE");
        params.put("MOBILE_SHOP", activity.shopMobile);
        params.put("price", activity.factorPrice);
        params.put("name", activity.customerName);
        params.put("mobile", activity.mobile);
        params.put("ostan", activity.province);
        params.put("shahr", activity.city);
        params.put("address", activity.address);
        params.put("postway", activity.shippingMethod);
        // postCharge is the only value passed through String.valueOf; the others must already be
        // strings.
        params.put("postprice", String.valueOf(activity.postCharge));
        // orderJson is sent as it is, so it must already hold the encoded order list.
        params.put("order_list", activity.orderJson);

        return params;
    }

    public SendFactorOmdeRequest(ActivitySendFactor activity, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        // The field is set right after super. getParams runs only when Volley builds the body, so
        // the activity is in place by then.
        this.activity = activity;
    }
}

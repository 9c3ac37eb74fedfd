/*
 * Builds a wallet INSERT for the payer from ActivityParsianWeb. It records the wallet sum as a
 * negative amount, with a description that combines the shop name and invoice number in fixed
 * text.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityParsianWeb;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ParsianWebInsertRequest extends StringRequest {
    public final ActivityParsianWeb activity;

    public ParsianWebInsertRequest(ActivityParsianWeb activity, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("MOBILE", activity.mobile);
        params.put("NAME", activity.name);
        // The sum is negated as an int, so sumWallet "5000" sends PRICE "-5000". A null or
        // non-numeric value throws NumberFormatException while the map is built.
        params.put("PRICE", String.valueOf(Integer.valueOf(activity.sumWallet)*-1));
        params.put("DESCRIPTION", "خرید از " + activity.shopName + " به شماره فاکتور " + activity.invoiceNumber);
        params.put("FUNCTION", "INSERT");

        return params;
    }
}

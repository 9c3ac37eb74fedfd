/*
 * Builds a wallet INSERT from the activity's mobile number, name, formatted price and description,
 * which are read when getParams() runs.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityWallet;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class WalletInsertRequest extends StringRequest {
    public final ActivityWallet activity;

    public WalletInsertRequest(ActivityWallet activity, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("MOBILE", activity.mobile);
        params.put("NAME", activity.name);
        // formattedPrice is sent as the activity prepared it; unlike the payment-page insert, no
        // parsing or sign change happens here.
        params.put("PRICE", activity.formattedPrice);
        params.put("DESCRIPTION", activity.description);
        params.put("FUNCTION", "INSERT");

        return params;
    }
}

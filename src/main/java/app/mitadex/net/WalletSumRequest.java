/*
 * POST body for the wallet total, in which only the mobile number identifies whose sum is asked
 * for.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityWallet;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends FUNCTION=SUMWALLET for the activity's mobile number, which is read when getParams() builds the
 * map.
 */
public class WalletSumRequest extends StringRequest {
    public final ActivityWallet activity;

    public WalletSumRequest(ActivityWallet activity, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("FUNCTION", "SUMWALLET");
        // A fresh map is built on each getParams() call, so a changed mobile on the activity is
        // picked up the next time the body is built.
        params.put("MOBILE", activity.mobile);

        return params;
    }
}

/*
 * Volley request for a wallet sum: the body carries FUNCTION SUMWALLET and MOBILE from the
 * order-list activity, read when Volley builds the body rather than at construction.
 */
package app.invoice;

import com.android.volley.Response;
import com.example.pooshak.tak.ActivityOrderListTak;

import java.util.HashMap;
import java.util.Map;

public class WalletRequest extends com.android.volley.toolbox.StringRequest {

    public final ActivityOrderListTak activity;

    public WalletRequest(ActivityOrderListTak activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        final HashMap<String, String> params = app.util.AppUtils.mapOf("FUNCTION", "SUMWALLET");
        params.put("MOBILE", activity.mobile);

        return params;
    }
}

/*
 * Volley string request for the first batch of followers of the user's own shop: it posts the
 * activity's mobile as MOBILE_SHOP, with FUNCTION FOLOWER and REQUSET FIRST.
 */
package app.shop;

import com.example.pooshak.MainActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class FollowerRequest extends StringRequest {
    public final MainActivity activity;

    public FollowerRequest(MainActivity activity, int method, String url,
                          Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Volley reads this when it builds the body, so mobile must already be set.
        params.put("MOBILE_SHOP", activity.mobile);
        params.put("FUNCTION", "FOLOWER");
        params.put("REQUSET", "FIRST");
        return params;
    }
}

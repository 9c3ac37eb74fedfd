/*
 * Supplies the POST body for a StringRequest; the caller chooses the method, URL and listeners,
 * and the activity only provides field values.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityProductOmde;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends FUNCTION=MANAGER with both shopMobile and mobile, which are read from the activity when
 * getParams() runs.
 */
public class ProductManagerRequest extends StringRequest {
    public final ActivityProductOmde activity;

    public ProductManagerRequest(ActivityProductOmde activity, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("FUNCTION", "MANAGER");
        params.put("MOBILE_SHOP", activity.shopMobile);
        // Both numbers are put without any check, and a new map is built on each call.
        params.put("MOBILE", activity.mobile);

        return params;
    }
}

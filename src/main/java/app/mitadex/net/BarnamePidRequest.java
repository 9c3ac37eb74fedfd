/*
 * Supplies the POST fields for a pid lookup keyed by the customer's mobile number, as a
 * StringRequest whose method, URL and listeners come from the caller.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityBarname;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends FUNCTION=PID with the activity's mobileCustomer, which is read when getParams() builds the map.
 */
public class BarnamePidRequest extends StringRequest {
    public final ActivityBarname activity;

    public BarnamePidRequest(ActivityBarname activity, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("FUNCTION", "PID");
        // HashMap accepts a null mobileCustomer as is. The map is rebuilt on each call, so the
        // current value is used.
        params.put("MOBILE", activity.mobileCustomer);

        return params;
    }
}

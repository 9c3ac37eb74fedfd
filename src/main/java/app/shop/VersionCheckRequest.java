/*
 * Form request that posts the user's mobile number and the activity's appVersion to the server,
 * reading both from the activity when Volley builds the body.
 */
package app.shop;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.pooshak.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class VersionCheckRequest extends StringRequest {
    public final MainActivity activity;


    public VersionCheckRequest(MainActivity activity,int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        params.put("MOBILE", activity.mobile);
        params.put("VERSION", activity.appVersion);

        return params;
    }
}

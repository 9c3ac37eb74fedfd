/*
 * Registration request that posts the activity's mobile number, and its pusheId under the key PID.
 * Both are read from the activity when Volley builds the request body, so they must be set before
 * the request is sent.
 */
package app.mitadex.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.pooshak.omde.ActivityRegister;

import java.util.HashMap;
import java.util.Map;

public class RegisterRequest extends StringRequest {
    public final ActivityRegister activity;


    public RegisterRequest(ActivityRegister activity,int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        params.put("MOBILE", activity.mobile);
        params.put("PID",activity.pusheId);

        return params;
    }
}

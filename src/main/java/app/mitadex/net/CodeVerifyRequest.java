/*
 * Builds the verification request for the code-entry screen. It posts the activity's mobile number
 * and the entered code, tagged with FUNCTION=CODEVERIFY, reading both when the body is built.
 */
package app.mitadex.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.pooshak.omde.ActivityCodeSend;

import java.util.HashMap;
import java.util.Map;

public class CodeVerifyRequest extends StringRequest {
    public final ActivityCodeSend activity;


    public CodeVerifyRequest(ActivityCodeSend activity,int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();

        params.put("MOBILE",activity.mobile);
        params.put("code",activity.code);
        params.put("FUNCTION", "CODEVERIFY");

        return params;
    }
}

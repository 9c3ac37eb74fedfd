/*
 * String request for the about screen. The activity passed to the constructor is not stored, and
 * getParams returns an empty map, so the URL and method alone define the call.
 */
package app.mitadex.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.pooshak.omde.ActivityAbout;

import java.util.HashMap;
import java.util.Map;

public class AboutRequest extends StringRequest {

    public AboutRequest(ActivityAbout activity,int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        return params;
    }
}

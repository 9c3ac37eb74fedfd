/*
 * Form body for the follower "seen" call. The request carries only the two fields below, and the
 * method and URL come from the caller.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityFolower;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends FUNCTION=SEENFOLOWER for the activity's shop mobile number, which is read when getParams() builds
 * the map.
 */
public class FolowerSeenRequest extends StringRequest {
    public final ActivityFolower activity;

    public FolowerSeenRequest(ActivityFolower activity, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // A new map is built on every call, so the mobileShop value at that moment goes into the
        // body; HashMap key order is not fixed.
        params.put("MOBILE_SHOP", activity.mobileShop);
        params.put("FUNCTION", "SEENFOLOWER");

        return params;
    }
}

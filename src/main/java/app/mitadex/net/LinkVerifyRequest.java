/*
 * Request that asks the server whether a shop link is free. It posts FUNCTION=VERIFY_LINK with the
 * activity's mobile number and the current link text, reading both when the body is built.
 */
package app.mitadex.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.pooshak.omde.ActivityCreateShop;

import java.util.HashMap;
import java.util.Map;

public class LinkVerifyRequest extends StringRequest {
    public final ActivityCreateShop activity;

    public LinkVerifyRequest(ActivityCreateShop activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("FUNCTION", "VERIFY_LINK");

        params.put("MOBILE", activity.mobile);
        // The text is sent as typed, without trimming, so an empty field is sent as an empty LINK.
        params.put("LINK", activity.linkEdit.getText().toString());

        return params;
    }
}

package app.mitadex.net;

import com.example.pooshak.omde.ActivityParsianWeb;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends OPERATION=STATUSPAY with the activity's invoice number. The number is read when getParams() runs,
 * so it must be set by then.
 */
public class ParsianWebStatusRequest extends StringRequest {
    public final ActivityParsianWeb activity;

    public ParsianWebStatusRequest(ActivityParsianWeb activity, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("INVOICENUMBER", activity.invoiceNumber);
        params.put("OPERATION", "STATUSPAY");

        return params;
    }
}

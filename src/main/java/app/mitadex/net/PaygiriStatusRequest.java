package app.mitadex.net;

import com.example.pooshak.omde.ActivityBarname;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends OPERATION=SHOWPAYGIRI with the activity's invoice number, which is read when getParams() runs and
 * must be set by then.
 */
public class PaygiriStatusRequest extends StringRequest {
    public final ActivityBarname activity;

    public PaygiriStatusRequest(ActivityBarname activity, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("OPERATION", "SHOWPAYGIRI");
        params.put("INVOICENUMBER", activity.invoiceNumber);

        return params;
    }
}

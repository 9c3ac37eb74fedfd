package app.mitadex.net;

import com.example.pooshak.omde.ActivityParsianWeb;

import d.a.b.o.a_2;
import d.a.b.o.b_2;
import d.a.b.u.g_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends OPERATION=STATUSPAY with the activity's invoice number. The number is read when p() runs,
 * so it must be set by then.
 */
public class ParsianWebStatusRequest extends g_2 {
    public final ActivityParsianWeb activity;

    public ParsianWebStatusRequest(ActivityParsianWeb activity, int method, String url, b_2 responseListener, a_2 errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> p() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("INVOICENUMBER", activity.invoiceNumber);
        params.put("OPERATION", "STATUSPAY");

        return params;
    }
}

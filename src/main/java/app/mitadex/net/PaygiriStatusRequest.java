package app.mitadex.net;

import com.example.pooshak.omde.ActivityBarname;

import d.a.b.o.a_2;
import d.a.b.o.b_2;
import d.a.b.u.g_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends OPERATION=SHOWPAYGIRI with the activity's invoice number, which is read when p() runs and
 * must be set by then.
 */
public class PaygiriStatusRequest extends g_2 {
    public final ActivityBarname activity;

    public PaygiriStatusRequest(ActivityBarname activity, int method, String url, b_2 responseListener, a_2 errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> p() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("OPERATION", "SHOWPAYGIRI");
        params.put("INVOICENUMBER", activity.invoiceNumber);

        return params;
    }
}

package app.mitadex.net;

import com.example.pooshak.omde.ActivityParsianWeb;

import d.a.b.o.a_2;
import d.a.b.o.b_2;
import d.a.b.u.g_2;

import java.util.HashMap;
import java.util.Map;

public class ParsianWebInsertRequest extends g_2 {
    public final ActivityParsianWeb activity;

    public ParsianWebInsertRequest(ActivityParsianWeb activity, int method, String url, b_2 responseListener, a_2 errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> p() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("MOBILE", activity.mobile);
        params.put("NAME", activity.name);
        // sumWallet is negated before sending, e.g. "1500" goes out as "-1500". A null or
        // non-numeric value throws NumberFormatException.
        params.put("PRICE", String.valueOf(Integer.valueOf(activity.sumWallet)*-1));
        params.put("DESCRIPTION", "خرید از " + activity.shopName + " به شماره فاکتور " + activity.invoiceNumber);
        params.put("FUNCTION", "INSERT");

        return params;
    }
}

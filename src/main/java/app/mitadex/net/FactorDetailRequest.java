package app.mitadex.net;

import com.example.pooshak.omde.ActivityFactorDetailShop;

import d.a.b.o.a_2;
import d.a.b.o.b_2;
import d.a.b.u.g_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends ORDER=DETAIL with the activity's invoice number, which is read when p() builds the map,
 * not at construction.
 */
public class FactorDetailRequest extends g_2 {
    public final ActivityFactorDetailShop activity;

    public FactorDetailRequest(ActivityFactorDetailShop activity, int method, String url, b_2 responseListener, a_2 errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> p() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ORDER", "DETAIL");
        params.put("INVOICE_NUMBER", activity.invoiceNumber);
        return params;
    }
}

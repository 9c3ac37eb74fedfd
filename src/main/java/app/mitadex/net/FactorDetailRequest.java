package app.mitadex.net;

import com.example.pooshak.omde.ActivityFactorDetailShop;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends ORDER=DETAIL with the activity's invoice number, which is read when getParams() builds the map,
 * not at construction.
 */
public class FactorDetailRequest extends StringRequest {
    public final ActivityFactorDetailShop activity;

    public FactorDetailRequest(ActivityFactorDetailShop activity, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ORDER", "DETAIL");
        params.put("INVOICE_NUMBER", activity.invoiceNumber);
        return params;
    }
}

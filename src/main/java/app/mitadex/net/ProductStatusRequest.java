/*
 * A POST asking the server for the payment status of activity.invoiceNumber, with
 * OPERATION=STATUSPAY. The params are read when Volley builds the body, so it sends the invoice
 * number current at send time.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityProductOmde;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class ProductStatusRequest extends com.android.volley.toolbox.StringRequest {

    public final ActivityProductOmde activity;

    @Override
    public Map<String, String> getParams() {
            HashMap<String, String> map = new HashMap<>();
            map.put("INVOICENUMBER", activity.invoiceNumber);
            map.put("OPERATION", "STATUSPAY");
        return map;
    }


    public ProductStatusRequest(final ActivityProductOmde activity, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

}

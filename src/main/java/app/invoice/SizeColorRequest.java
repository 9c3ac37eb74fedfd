/*
 * Volley request for a product's size and color rows; its body carries FUNCTION SIZE-COLOR and the
 * activity's productId, read when Volley builds the body.
 */
package app.invoice;

import com.android.volley.Response;
import com.example.pooshak.tak.ActivityProductDetailTak;

import java.util.HashMap;
import java.util.Map;

public class SizeColorRequest extends com.android.volley.toolbox.StringRequest {

    public final ActivityProductDetailTak activity;

    public SizeColorRequest(ActivityProductDetailTak activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        final HashMap<String, String> params = app.util.AppUtils.mapOf("FUNCTION", "SIZE-COLOR");
        params.put("ID", activity.productId);


        return params;
    }
}

/*
 * Volley request that posts the order-list screen's productsJson under ORDERLISTMOJODI, read when
 * Volley builds the body; unlike the other requests here it sends no FUNCTION key.
 */
package app.invoice;

import com.android.volley.Response;
import com.example.pooshak.tak.ActivityOrderListTak;

import java.util.HashMap;
import java.util.Map;

public class OrderListRequest extends com.android.volley.toolbox.StringRequest {

    public final ActivityOrderListTak activity;

    public OrderListRequest(ActivityOrderListTak activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("ORDERLISTMOJODI", activity.productsJson);
        return params;
    }
}

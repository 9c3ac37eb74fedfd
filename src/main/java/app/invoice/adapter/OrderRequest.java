/*
 * A Volley POST whose form parameters are read from the adapter's public fields at send time
 * rather than taken when the request is built.
 */
package app.invoice.adapter;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class OrderRequest extends StringRequest {
    public final OrderAdapter adapter;

    public OrderRequest(OrderAdapter adapter, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.adapter = adapter;
    }

    @Override
    public Map<String, String> getParams() {
        // Volley calls getParams when it encodes the body, so the values are whatever the adapter
        // holds then; price is the wallet-adjusted total from updateTotals.
        Map<String, String> params = new HashMap<>();
        params.put("OPERATION", "HOZORI");
        params.put("MOBILE_SHOP", adapter.shopMobile);
        params.put("name", adapter.customerName);
        params.put("price", String.valueOf(adapter.totalPrice));
        params.put("mobile", adapter.mobile);
        params.put("ostan", adapter.province);
        params.put("shahr", adapter.city);
        params.put("address", adapter.address);
        params.put("order_list", adapter.orderListJson);
        return params;
    }
}

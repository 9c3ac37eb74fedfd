/*
 * Volley string request that posts a manual order as form fields, all read from the adapter's
 * public fields.
 */
package app.adapter;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class OrderRequest extends com.android.volley.toolbox.StringRequest {
        public final OrderAdapter adapter;

        public OrderRequest(OrderAdapter adapter, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.adapter = adapter;
        }

        /**
         * Volley calls getParams when it builds the request body, so the values are the ones on
         * the adapter at send time. price is the after-wallet totalPrice, and order_list is the
         * JSON text built in the manual-invoice dialog.
         */
        @Override
        public Map<String, String> getParams() {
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

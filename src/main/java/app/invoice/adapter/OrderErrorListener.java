/*
 * Volley error callback passed with each OrderRequest; the adapter argument is accepted but not
 * stored.
 */
package app.invoice.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class OrderErrorListener implements Response.ErrorListener {
    public OrderErrorListener(OrderAdapter adapter) { }
    @Override
    public void onErrorResponse(VolleyError error) {}
}

/*
 * A Volley string request whose form body is built from the tapped row's item, so each request
 * names that row's invoice.
 */
package app.adapter;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ImageFactorRequest extends StringRequest {
    public final BarnameClickListener clickListener;

    public ImageFactorRequest(BarnameClickListener clickListener, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.clickListener = clickListener;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("INVOICE_NUMBER", this.clickListener.item.getInvoiceNumber());
        params.put("FUNCTION", "IMAGEFACTOR");
        return params;
    }
}

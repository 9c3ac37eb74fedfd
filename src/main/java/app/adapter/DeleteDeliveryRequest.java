/*
 * A Volley string request whose POST form fields name the delete action and the selected delivery
 * item. It reaches those values through the confirm listener and the click listener back to the
 * adapter.
 */
package app.adapter;

import com.android.volley.Response;

import java.util.Map;

public class DeleteDeliveryRequest extends com.android.volley.toolbox.StringRequest {

    public final DeleteConfirmListener confirmListener;

    public DeleteDeliveryRequest(DeleteConfirmListener listener, int method, String url, Response.Listener response, Response.ErrorListener responseError) {
        super(method, url, response, responseError);
        confirmListener = listener;
    }

    @Override
    public Map<String, String> getParams() {
        // Volley calls this when it builds the request body, so the values reflect the adapter's
        // selection at send time, not when the request was created.
        final Map<String, String> params = app.util.AppUtils.mapOf("FUNCTION", "DELETE");
        params.put("MOBILE_SHOP", confirmListener.clickListener.adapter.shopPhone);
        params.put("ID", confirmListener.clickListener.adapter.selectedId);
        params.put("IMAGE", confirmListener.clickListener.adapter.selectedImage);
        return params;
    }

}

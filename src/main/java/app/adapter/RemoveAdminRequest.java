/*
 * A Volley string request that asks the server to remove a shop admin. Volley calls getParams when
 * it builds the body, so the owner's mobileShop and selectedMobile are read at send time, not when
 * the request is created.
 */
package app.adapter;

import com.android.volley.Response;

import java.util.Map;

public class RemoveAdminRequest extends com.android.volley.toolbox.StringRequest {

    public final AdminListAdapter owner;

    public RemoveAdminRequest(AdminListAdapter adapter, int method, String url, Response.Listener response, Response.ErrorListener responseError) {
        super(method, url, response, responseError);
        owner = adapter;
    }

    @Override
    public Map<String, String> getParams() {
        final Map<String, String> params = app.util.AppUtils.mapOf("FUNCTION", "REMOVE");
        params.put("MOBILE_SHOP", owner.mobileShop);
        params.put("MOBILE_ADMIN", owner.selectedMobile);
        return params;
    }
}

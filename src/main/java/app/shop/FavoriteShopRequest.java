/*
 * Volley string request that posts the activity's shop id list as SHOPLIST with FUNCTION set to
 * SHOP_FAVORITE.
 */
package app.shop;

import com.example.pooshak.MainActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class FavoriteShopRequest extends StringRequest {
    public final MainActivity activity;

    public FavoriteShopRequest(MainActivity activity, int method, String url, Response.Listener listener,
                              Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Volley reads this when it builds the body, so shopIdsJson must be set before the queue
        // dispatches the request.
        params.put("SHOPLIST", activity.shopIdsJson);
        params.put("FUNCTION", "SHOP_FAVORITE");
        return params;
    }
}

package app.shop;

import com.example.pooshak.MainActivity;

import net.http.response.ErrorListener;
import net.http.response.ResponseListener;
import net.http.toolbox.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests the favorite shops for the ids stored on the activity.
 */
public class FavoriteShopRequest extends ApiRequest {
    public final MainActivity activity;

    public FavoriteShopRequest(MainActivity activity, int method, String url, ResponseListener listener,
                              ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // shopIdsJson is sent as a single text field, so it must already be serialized when the
        // request runs.
        params.put("SHOPLIST", activity.shopIdsJson);
        params.put("FUNCTION", "SHOP_FAVORITE");
        return params;
    }
}

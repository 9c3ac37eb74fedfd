/*
 * Form request that tells the server which shop list to send. It maps the activity's shopSelect of
 * OMDE or TAK to the SHOP_SELECT values SHOP_OMDE or SHOP_TAK.
 */
package app.shop;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.pooshak.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class ShopSelectRequest extends StringRequest {
    public final MainActivity activity;


    public ShopSelectRequest(MainActivity activity,int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // shopSelect is read at send time and must not be null, since equals is called on it; any
        // other value sends an empty map.
        if (activity.shopSelect.equals("OMDE")){
            params.put("SHOP_SELECT", "SHOP_OMDE");
        }
        if (activity.shopSelect.equals("TAK")){
            params.put("SHOP_SELECT", "SHOP_TAK");
        }
        return params;
    }
}

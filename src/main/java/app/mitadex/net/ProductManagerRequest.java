package app.mitadex.net;

import com.example.pooshak.omde.ActivityProductOmde;

import d.a.b.o.a_2;
import d.a.b.o.b_2;
import d.a.b.u.g_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends FUNCTION=MANAGER with both shopMobile and mobile, which are read from the activity when
 * p() runs.
 */
public class ProductManagerRequest extends g_2 {
    public final ActivityProductOmde activity;

    public ProductManagerRequest(ActivityProductOmde activity, int method, String url, b_2 responseListener, a_2 errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> p() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("FUNCTION", "MANAGER");
        params.put("MOBILE_SHOP", activity.shopMobile);
        params.put("MOBILE", activity.mobile);

        return params;
    }
}

package app.mitadex.net;

import com.example.pooshak.omde.ActivityProductDetailOmde;

import d.a.b.o.a_2;
import d.a.b.o.b_2;
import d.a.b.u.g_2;

import java.util.HashMap;
import java.util.Map;

public class DeleteProductRequest extends g_2 {
    public final ActivityProductDetailOmde activity;

    public DeleteProductRequest(ActivityProductDetailOmde activity, int method, String url, b_2 responseListener, a_2 errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> p() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("FUNCTION", "DELETE");
        params.put("MOBILE_SHOP", activity.shopMobile);
        params.put("ID", activity.productId);
        // The first image name goes with the product ID in the delete. All three values are read
        // from the activity when p() runs.
        params.put("IMAGE", activity.image1);

        return params;
    }
}

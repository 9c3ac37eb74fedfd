package app.mitadex.net;

import com.example.pooshak.omde.ActivityProductDetailOmde;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class DeleteProductRequest extends StringRequest {
    public final ActivityProductDetailOmde activity;

    public DeleteProductRequest(ActivityProductDetailOmde activity, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("FUNCTION", "DELETE");
        params.put("MOBILE_SHOP", activity.shopMobile);
        params.put("ID", activity.productId);
        // The first image name goes with the product ID in the delete. All three values are read
        // from the activity when getParams() runs.
        params.put("IMAGE", activity.image1);

        return params;
    }
}

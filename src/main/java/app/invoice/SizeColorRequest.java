package app.invoice;

import com.example.pooshak.tak.ActivityProductDetailTak;

import java.util.HashMap;
import java.util.Map;

public class SizeColorRequest extends d.a.b.u.g_2 {

    public final ActivityProductDetailTak activity;

    public SizeColorRequest(ActivityProductDetailTak activity, int method, String url, d.a.b.o.b_2 listener, d.a.b.o.a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> p() {
        final HashMap<String, String> params = d.a.a.a.a_2.r("FUNCTION", "SIZE-COLOR");
        // Only ID is added here, taken from activity.productId. No shop or mobile number is
        // included.
        params.put("ID", activity.productId);


        return params;
    }
}

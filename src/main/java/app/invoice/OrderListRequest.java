package app.invoice;

import com.example.pooshak.tak.ActivityOrderListTak;

import java.util.HashMap;
import java.util.Map;

public class OrderListRequest extends d.a.b.u.g_2 {

    public final ActivityOrderListTak activity;

    public OrderListRequest(ActivityOrderListTak activity, int method, String url, d.a.b.o.b_2 listener, d.a.b.o.a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> p() {
        Map<String, String> params = new HashMap<>();
        // Only ORDERLISTMOJODI is added here, taken from activity.productsJson. No FUNCTION key is
        // put in this map.
        params.put("ORDERLISTMOJODI", activity.productsJson);
        return params;
    }
}

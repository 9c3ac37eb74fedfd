package app.invoice;

import com.example.pooshak.tak.ActivityOrderListTak;

import java.util.HashMap;
import java.util.Map;

public class WalletRequest extends d.a.b.u.g_2 {

    public final ActivityOrderListTak activity;

    public WalletRequest(ActivityOrderListTak activity, int method, String url, d.a.b.o.b_2 listener, d.a.b.o.a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> p() {
        final HashMap<String, String> params = d.a.a.a.a_2.r("FUNCTION", "SUMWALLET");
        // MOBILE comes from activity.mobile, not mobileShop as in the order and product requests.
        params.put("MOBILE", activity.mobile);

        return params;
    }
}

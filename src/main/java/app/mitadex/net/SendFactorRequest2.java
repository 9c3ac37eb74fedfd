package app.mitadex.net;

import com.example.pooshak.omde.ActivitySendFactor;

import d.a.b.o.a_2;
import d.a.b.o.b_2;
import d.a.b.u.g_2;

import java.util.HashMap;
import java.util.Map;

/**
 * All values are read from the activity when p() runs. OPERATION and SHOP are fixed values that
 * ignore the activity.
 */
public class SendFactorRequest2 extends g_2 {
    public final ActivitySendFactor activity;

    @Override
    public Map<String, String> p() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("OPERATION", "QEYRHOZORI");
        params.put("SHOP", "OMDE");
        params.put("MOBILE_SHOP", activity.shopMobile);
        params.put("price", activity.factorPrice);
        params.put("name", activity.customerName);
        params.put("mobile", activity.mobile);
        params.put("ostan", activity.province);
        params.put("shahr", activity.city);
        params.put("address", activity.address);
        params.put("postway", activity.shippingMethod);
        // postCharge is the only value passed through String.valueOf; the others must already be
        // strings.
        params.put("postprice", String.valueOf(activity.postCharge));
        params.put("order_list", activity.orderJson);

        return params;
    }

    public SendFactorRequest2(ActivitySendFactor activity, int method, String url, b_2 responseListener, a_2 errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }
}

package app.mitadex.net;

import com.example.pooshak.omde.ActivityWallet;

import d.a.b.o.a_2;
import d.a.b.o.b_2;
import d.a.b.u.g_2;

import java.util.HashMap;
import java.util.Map;

public class WalletInsertRequest extends g_2 {
    public final ActivityWallet activity;

    public WalletInsertRequest(ActivityWallet activity, int method, String url, b_2 responseListener, a_2 errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> p() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("MOBILE", activity.mobile);
        params.put("NAME", activity.name);
        // PRICE is sent as formattedPrice unchanged, with no sign change, unlike
        // ParsianWebInsertRequest.
        params.put("PRICE", activity.formattedPrice);
        params.put("DESCRIPTION", activity.description);
        params.put("FUNCTION", "INSERT");

        return params;
    }
}

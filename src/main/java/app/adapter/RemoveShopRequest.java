package app.adapter;

import java.util.Map;

public class RemoveShopRequest extends d.a.b.u.g_2 {

    public final AdminListAdapter owner;

    public RemoveShopRequest(AdminListAdapter listener, int method, String url, d.a.b.o.b_2 response, d.a.b.o.a_2 responseError) {
        super(method, url, response, responseError);
        owner = listener;
    }

    @Override
    public Map<String, String> p() {
        final Map<String, String> params = d.a.a.a.a_2.r("FUNCTION", "REMOVE");
        params.put("MOBILE_SHOP", owner.mobileShop);
        params.put("MOBILE_ADMIN", owner.selectedMobile);
        return params;
    }
}

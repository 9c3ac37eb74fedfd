package app.mitadex.net;

import com.example.pooshak.omde.ActivityProductOmde;

import java.util.HashMap;
import java.util.Map;

public class ProductStatusRequest extends d.a.b.u.g_2 {

    public final ActivityProductOmde activity;

    @Override
    public Map<String, String> p() {
            HashMap<String, String> map = new HashMap<>();
            map.put("INVOICENUMBER", activity.invoiceNumber);
            map.put("OPERATION", "STATUSPAY");
        return map;
    }


    public ProductStatusRequest(final ActivityProductOmde omdeActivityProduct, int method, String url, d.a.b.o.b_2 responseListener, d.a.b.o.a_2 errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = omdeActivityProduct;
    }

}

package app.mitadex.net;

import com.example.pooshak.omde.ActivityAddDelivery;

import d.a.b.o.a_2;
import d.a.b.o.b_2;
import d.a.b.u.g_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Field values are read from the activity each time p() runs, not at construction, so edits made
 * after building the request are still sent.
 */
public class AddDeliveryRequest extends g_2 {
    public final ActivityAddDelivery activity;

    public AddDeliveryRequest(ActivityAddDelivery activity, int method, String url, b_2 responseListener, a_2 errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> p() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("FUNCTION", activity.function);
        params.put("MOBILE_SHOP", activity.mobileShop);
        params.put("DESCRIPTION", activity.descriptionInput.getText().toString());
        params.put("IMAGE", activity.encodedImage);

        // SHOP is sent only for "OMDE" (0) or "TAK" (1). Any other value leaves the key out, and a
        // null shopSelect throws.
        if (activity.shopSelect.equals("OMDE")) {
            params.put("SHOP", "0");
        }

        if (activity.shopSelect.equals("TAK")) {
            params.put("SHOP", "1");
        }

        params.put("ID", activity.deliveryId);

        return params;
    }
}

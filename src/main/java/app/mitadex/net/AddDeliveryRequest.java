/*
 * Builds the POST form for a delivery record from ActivityAddDelivery: it sends fixed fields, the
 * typed description and a SHOP code picked from the shop selection. Volley reads this map when it
 * sends the body, so the activity's fields must be filled in by then.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityAddDelivery;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Field values are read from the activity each time getParams() runs, not at construction, so edits made
 * after building the request are still sent.
 */
public class AddDeliveryRequest extends StringRequest {
    public final ActivityAddDelivery activity;

    public AddDeliveryRequest(ActivityAddDelivery activity, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("FUNCTION", activity.function);
        params.put("MOBILE_SHOP", activity.mobileShop);
        params.put("DESCRIPTION", activity.descriptionInput.getText().toString());
        params.put("IMAGE", activity.encodedImage);

        // A selection of "OMDE" maps to SHOP=0 and "TAK" to SHOP=1. Any other selection leaves the
        // SHOP key out of the map.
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

/*
 * Sends a tracking registration for the activity's invoice, made of the status chosen with the two
 * radio buttons and the encoded image, all read when getParams() runs.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityBarname;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class PaygiriRegisterRequest extends StringRequest {
    public final ActivityBarname activity;

    public PaygiriRegisterRequest(ActivityBarname activity, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("OPERATION", "PAYGIRIREGISTER");
        params.put("INVOICENUMBER", activity.invoiceNumber);
        // If both radios are checked, the later put wins and sentRadio's status is sent. If
        // neither is checked, STATUS_PAYGIRI is left out of the map.
        if (activity.reviewingRadio.isChecked()) params.put("STATUS_PAYGIRI", "در حال بررسی");
        if (activity.sentRadio.isChecked()) params.put("STATUS_PAYGIRI", "ارسال شد");
        params.put("IMAGE1", activity.encodedImage);

        return params;
    }
}

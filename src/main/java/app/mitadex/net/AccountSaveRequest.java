/*
 * Form request that saves the account details. getParams reads the activity's name, ostan, city,
 * address and mobile fields and posts them, with city sent under the key shahr.
 */
package app.mitadex.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.pooshak.omde.ActivityAccount;

import java.util.HashMap;
import java.util.Map;

public class AccountSaveRequest extends StringRequest {
    public final ActivityAccount activity;

    public AccountSaveRequest(ActivityAccount activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        // Values are read when Volley builds the body, so the activity fields must hold their
        // final values by the time the request is sent.
        Map<String, String> params = new HashMap<>();

        params.put("name", activity.name);
        params.put("ostan", activity.ostan);
        params.put("shahr", activity.city);
        params.put("address", activity.address);
        params.put("mobile", activity.mobile);

        return params;
    }
}

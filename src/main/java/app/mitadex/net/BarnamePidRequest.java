package app.mitadex.net;

import com.example.pooshak.omde.ActivityBarname;

import d.a.b.o.a_2;
import d.a.b.o.b_2;
import d.a.b.u.g_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends FUNCTION=PID with the activity's mobileCustomer, which is read when p() builds the map.
 */
public class BarnamePidRequest extends g_2 {
    public final ActivityBarname activity;

    public BarnamePidRequest(ActivityBarname activity, int method, String url, b_2 responseListener, a_2 errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> p() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("FUNCTION", "PID");
        params.put("MOBILE", activity.mobileCustomer);

        return params;
    }
}

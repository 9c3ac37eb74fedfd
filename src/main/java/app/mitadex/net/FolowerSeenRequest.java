package app.mitadex.net;

import com.example.pooshak.omde.ActivityFolower;

import d.a.b.o.a_2;
import d.a.b.o.b_2;
import d.a.b.u.g_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends FUNCTION=SEENFOLOWER for the activity's shop mobile number, which is read when p() builds
 * the map.
 */
public class FolowerSeenRequest extends g_2 {
    public final ActivityFolower activity;

    public FolowerSeenRequest(ActivityFolower activity, int method, String url, b_2 responseListener, a_2 errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> p() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("MOBILE_SHOP", activity.mobileShop);
        params.put("FUNCTION", "SEENFOLOWER");

        return params;
    }
}

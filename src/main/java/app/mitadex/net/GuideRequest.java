package app.mitadex.net;

import com.example.pooshak.omde.ActivityGuide;

import d.a.b.o.a_2;
import d.a.b.o.b_2;
import d.a.b.u.g_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an empty parameter map, and the activity argument is not kept.
 */
public class GuideRequest extends g_2 {
    public GuideRequest(ActivityGuide activity, int method, String url, b_2 responseListener, a_2 errorListener) {
        super(method, url, responseListener, errorListener);
    }

    @Override
    public Map<String, String> p() {
        Map<String, String> params = new HashMap<String, String>();
        return params;
    }
}

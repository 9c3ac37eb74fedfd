package app.mitadex.net;

import com.example.pooshak.omde.ActivityHarimKhosoi;

import d.a.b.o.a_2;
import d.a.b.o.b_2;
import d.a.b.u.g_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an empty parameter map, and the activity argument is not kept.
 */
public class HarimKhosoiRequest extends g_2 {
    public HarimKhosoiRequest(ActivityHarimKhosoi activity, int method, String url, b_2 responseListener, a_2 errorListener) {
        super(method, url, responseListener, errorListener);
    }

    @Override
    public Map<String, String> p() {
        Map<String, String> params = new HashMap<String, String>();
        return params;
    }
}

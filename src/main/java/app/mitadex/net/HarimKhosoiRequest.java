/*
 * Request for the harimkhososi text that sends no form fields. The activity argument is not
 * stored, and getParams() returns a fresh empty map each time.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityHarimKhosoi;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class HarimKhosoiRequest extends StringRequest {
    public HarimKhosoiRequest(ActivityHarimKhosoi activity, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        return params;
    }
}

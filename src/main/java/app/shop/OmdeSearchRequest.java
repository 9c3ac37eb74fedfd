/*
 * Volley request for the SEARCH_OMDE search. Its body carries the search box text as SHOPNAME and
 * the activity's current page, both read when Volley builds the body.
 */
package app.shop;

import com.example.pooshak.MainActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.util.AppUtils;

import java.util.Map;

public class OmdeSearchRequest extends StringRequest {
    public final MainActivity activity;

    public OmdeSearchRequest(MainActivity activity, int method, String url, Response.Listener pageListener,
                      Response.ErrorListener omdeSearchErrorListener) {
        super(method, url, pageListener, omdeSearchErrorListener);
        this.activity = activity;
    }

    @Override public Map<String, String> getParams() {
        // The map made here is what Volley encodes as the form body.
        Map<String, String> map = AppUtils.mapOf("FUNCTION", "SEARCH_OMDE");
        AppUtils.putText(activity.searchEdit, map, "SHOPNAME");
        // requested page of results
        map.put("PAGE", String.valueOf(activity.page));
        return map;
    }
}

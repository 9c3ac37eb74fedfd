/*
 * Volley request for the SEARCH_TAK search that posts only the search box text as SHOPNAME, read
 * when Volley builds the body. Unlike the paged search, it sends no PAGE.
 */
package app.shop;

import com.example.pooshak.MainActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.util.AppUtils;

import java.util.Map;

public class TakSearchRequest extends StringRequest {
    public final MainActivity activity;

    public TakSearchRequest(MainActivity activity, int method, String url,
                           Response.Listener pageListener, Response.ErrorListener searchErrorListener) {
        super(method, url, pageListener, searchErrorListener);
        this.activity = activity;
    }

    @Override public Map<String, String> getParams() {
        Map<String, String> map = AppUtils.mapOf("FUNCTION", "SEARCH_TAK");
        AppUtils.putText(activity.searchEdit, map, "SHOPNAME");
        return map;
    }
}

package app.shop;

import com.example.pooshak.MainActivity;

import net.http.response.ErrorListener;
import net.http.response.ResponseListener;
import net.http.toolbox.ApiRequest;
import net.support.util.AppUtils;

import java.util.Map;

public class TakSearchRequest extends ApiRequest {
    public final MainActivity activity;

    public TakSearchRequest(MainActivity activity, int method, String url,
                           ResponseListener pageListener, ErrorListener searchErrorListener) {
        super(method, url, pageListener, searchErrorListener);
        this.activity = activity;
    }

    /**
     * Same fields as OmdeSearchRequest but with function SEARCH_TAK and no PAGE, so this request
     * is not paged.
     */
    @Override public Map<String, String> getParams() {
        Map<String, String> map = AppUtils.mapOf("FUNCTION", "SEARCH_TAK");
        AppUtils.putText(activity.searchEdit, map, "SHOPNAME");
        return map;
    }
}

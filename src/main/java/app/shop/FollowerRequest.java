package app.shop;

import com.example.pooshak.MainActivity;

import net.http.response.ErrorListener;
import net.http.response.ResponseListener;
import net.http.toolbox.ApiRequest;

import java.util.HashMap;
import java.util.Map;

public class FollowerRequest extends ApiRequest {
    public final MainActivity activity;

    public FollowerRequest(MainActivity activity, int method, String url,
                          ResponseListener listener, ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    /**
     * Sent verbatim. Keep the "FOLOWER" and "REQUSET" spellings as they are, since ActivityFolower
     * also receives a "REQUSET" extra with the same value.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("MOBILE_SHOP", activity.mobile);
        params.put("FUNCTION", "FOLOWER");
        params.put("REQUSET", "FIRST");
        return params;
    }
}

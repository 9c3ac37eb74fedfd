/*
 * Sends a POST form request whose body is built from the owning adapter's fields when Volley asks
 * for params, so it sends whatever those fields hold at that moment.
 */
package app.adapter;

import com.android.volley.Response;

import java.util.Map;

public class FollowerRequest extends com.android.volley.toolbox.StringRequest
{

    public final FollowerAdapter owner;

    @Override
    public Map<String, String> getParams() {
        // FUNCTION selects the server operation. The other three values are null if the adapter
        // never set them.
        Map<String, String> param = app.util.AppUtils.mapOf("FUNCTION", "FOLOWER_REGISTER");
        param.put("MOBILE_SHOP", owner.mobile);
        param.put("MOBILE_FOLOWER", owner.followerMobile);
        param.put("FOLOWER", owner.followerState);
        return param;
    }

    public FollowerRequest(FollowerAdapter followerAdapter, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = followerAdapter;
    }
}
